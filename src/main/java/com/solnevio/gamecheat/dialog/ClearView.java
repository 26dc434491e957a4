package com.solnevio.gamecheat.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevio.gamecheat.clear.Clear;
import com.solnevio.youxia.R;

public class ClearView extends LinearLayout implements View.OnClickListener {

	private Button downloadButton;
	private TextView tipsTextView;
	private Button doButton;
	private ImageView loading;

	private Animation animRotate;

	private Clear clear;
	private Thread clearThread;

	private String uriString = "http://files.example/soft/hezuo/360safe.apk";

	// Runs the clean-up off the UI thread and reports progress through the handler
	class ClearThread extends Thread {
		/**
		 * The no-argument Handler binds to the looper of the thread that builds ClearThread.
		 * doClear runs from onClick on the UI thread, so these view updates land on the UI thread.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Message 0 shows the spinner. Message 1 carries the clean-up result in obj as
				// HTML and hides the spinner.
				case 0:
					loading.setVisibility(View.VISIBLE);
					loading.startAnimation(animRotate);
					break;
				case 1:
					if (msg.obj != null) {
						String result = msg.obj.toString();
						tipsTextView.setText(Html.fromHtml(result));
					} else {
						tipsTextView.setText("未知错误");
					}
					loading.clearAnimation();
					loading.setVisibility(View.GONE);
					break;
				}
			};
		};

		public void run() {
			// The spinner is queued before clearProcess blocks, so it shows for the whole run.
			handler.sendEmptyMessage(0);
			String msg = clear.clearProcess();
			handler.sendMessage(Message.obtain(handler, 1, msg));
		}
	};

	public ClearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(
				R.layout.fuck_clear, null);
		// The inflated layout is added with a null root, so its params are set here.
		removeAllViews();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		addView(view, params);

		clear = new Clear(context);
		bindView();
	}

	public void bindView() {
		downloadButton = (Button) findViewById(R.id.clear_download_button);
		downloadButton.setOnClickListener(this);
		tipsTextView = (TextView) findViewById(R.id.clear_tips_textView);
		doButton = (Button) findViewById(R.id.clear_button);
		doButton.setOnClickListener(this);
		loading = (ImageView) findViewById(R.id.clear_loading_imageView);
		animRotate = AnimationUtils.loadAnimation(getContext(),
				R.anim.rotate);
		
		LinearInterpolator lir = new LinearInterpolator();
		animRotate.setInterpolator(lir);

		// The cleaner is bound only when supported. Otherwise the download button is the only
		// action offered.
		if (clear.isSupport()) {
			clear.bind();
			tipsTextView.setText(R.string.clear_tips_default);
			downloadButton.setVisibility(View.GONE);
		} else {
			tipsTextView.setText(R.string.clear_tips_un_support);
			downloadButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_download_button:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The context may not be an Activity, so a new task is needed to start one.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse(uriString));
			getContext().startActivity(intent);
			break;
		case R.id.clear_button:
			if (clear.isSupport())
				doClear();
			break;
		}
	}

	private void doClear() {
		// Only one clean-up runs at a time. Taps while a run is alive are ignored.
		if (clearThread == null || !clearThread.isAlive()) {
			clearThread = new ClearThread();
			clearThread.start();
		}
	}
}
