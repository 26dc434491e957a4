/*
 * Shows the community page from Const.communityInterface in a WebView, under the title 互动社区. The
 * web view starts hidden behind a loading layout. When the page's load progress reaches 100, the
 * chrome client sends an empty message to the handler, which swaps the loading layout for the web
 * view. Links open inside the same view, and the back key steps back through its history before it
 * leaves the activity. When a page asks for a file upload, a system chooser opens, and its result
 * comes back in onActivityResult through the stored callback mUploadMessage.
 */
package com.solnevio.youxia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obsalor.YouXiaApplication;
import com.solnevio.gamecheat.utils.Const;
import com.solnevio.youxia.R;
import com.solnevio.youxia.utils.MyWebViewDownLoadListener;

public class CommunityActivity extends PJBaseActivity implements View.OnClickListener {

	private WebView webview = null;
	private TextView titleTXT;
	private Context context = this;
	private ProgressBar gressBar;
	private LinearLayout linLayout;
	private ImageView addHeart;
	private LinearLayout backBtn;
	private Button loadBtn;
	/**
	 * Used as the request code when the file chooser starts, and matched again in
	 * onActivityResult.
	 */
	private static final int FILECHOOSER_RESULTCODE = 1;
	/**
	 * The page's pending upload callback: set when a chooser opens, and cleared once a value has
	 * been delivered.
	 */
	private ValueCallback<Uri> mUploadMessage;

	/**
	 * Bound to the looper of the thread that builds the activity, normally the main thread, so its
	 * message handling may touch the views.
	 */
	Handler hd = new Handler() {

		public void handleMessage(Message msg) {
			// Always shows the web view, whatever message arrives
			switch (0) {
			case 0:
				webview.setVisibility(View.VISIBLE);
				linLayout.setVisibility(View.GONE);
				break;

			case 1:
				webview.setVisibility(View.GONE);
				linLayout.setVisibility(View.VISIBLE);
				loadBtn.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.community);
		((YouXiaApplication)getApplication()).activity= CommunityActivity.this;
			initView();

	}

	private void initView() {
		
		addHeart = (ImageView)findViewById(R.id.addHeart);
		addHeart.setVisibility(View.INVISIBLE);
		backBtn = (LinearLayout) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		webview = (WebView) findViewById(R.id.webViewID);
		titleTXT = (TextView) findViewById(R.id.titleTXT);
		titleTXT.setText("互动社区");
		webview = (WebView) findViewById(R.id.webViewID);
		// The page stays hidden and the loading layout shows until the load reaches 100 percent.
		webview.setVisibility(View.GONE);
		linLayout = (LinearLayout) findViewById(R.id.linearLayout1);
		linLayout.setVisibility(View.VISIBLE);
		gressBar = (ProgressBar) findViewById(R.id.loading_view_progress);
		loadBtn = (Button) findViewById(R.id.okBtn);
		loadBtn.setOnClickListener(this);
		loadBtn.setVisibility(View.GONE);
		WebSettings s = webview.getSettings();
		s.setJavaScriptEnabled(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBlockNetworkImage(false);
		webview.requestFocus();
		webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webview.loadUrl(Const.communityInterface);
		// Link clicks go through HelloWebViewClient, so pages open in this view and not in an
		// outside browser.
		webview.setWebViewClient(new HelloWebViewClient());
		
		
		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				 // Only a finished load switches the views; progress values below 100 are ignored.
				 if(progress == 100){
                     
                   hd.sendEmptyMessage(0);
                   }
                super.onProgressChanged(view, progress);
			}

			// These openFileChooser overloads carry no @Override because older WebView versions
			// look them up by name, each with its own argument list. Every overload stores the
			// callback and starts a chooser for openable content; this one and the three-argument
			// form ask for images.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				CommunityActivity.this.startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE);

			}

			// This two-argument form ignores acceptType and lets any file type be picked.
			public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				CommunityActivity.this.startActivityForResult(
						Intent.createChooser(i, "File Browser"),
						FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				CommunityActivity.this.startActivityForResult(
						Intent.createChooser(i, "File Chooser"),
						CommunityActivity.FILECHOOSER_RESULTCODE);

			}
		});
		
		

		// Downloads that a page starts are passed to MyWebViewDownLoadListener, with this activity
		// as its context.
		webview.setDownloadListener(new MyWebViewDownLoadListener(context));
	}

	private class HelloWebViewClient extends WebViewClient {
		/**
		 * Loading the URL here and returning true keeps each navigation inside this WebView.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);

			return true;
		}

	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			// With no pending callback there is nothing to answer, so the result is dropped.
			if (null == mUploadMessage)
				return;
			// A cancelled pick or a missing intent answers null, which tells the page that no file
			// was chosen.
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			// Cleared so that the same callback is answered no more than once.
			mUploadMessage = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back goes to the previous page while history exists; only on the first page does the
		// normal back handling close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back layout in the header closes the activity directly, without stepping through the
		// web history.
		case R.id.backBtn:
			finish();
			break;
		default:
			break;
		}
	}

}
