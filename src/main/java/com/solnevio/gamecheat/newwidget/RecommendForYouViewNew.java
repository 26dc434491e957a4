/*
 * Shows the web page at Const.getTG in a WebView inside a panel, with a loading layout in its
 * place until the page reports full progress. The progress callback posts to the handler, which
 * swaps the WebView into view and hides the loading layout. A tapped link is never followed inside
 * the WebView: it hides the panel through the listener and passes the URL to APKUtils.loadGame.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.gamecheat.utils.Const;
import com.solnevio.youxia.R;

public class RecommendForYouViewNew extends BaseViewNew {

	private IViewAction listener;
	private WebView webview;
	private ProgressBar gressBar;
	private LinearLayout linLayout;
	private Button loadBtn;

	/**
	 * Bound to the looper of the thread that builds the view, so the progress callback can change
	 * visibility through it.
	 */
	Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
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
		};
	};

	public RecommendForYouViewNew(Context context, IViewAction listener) {
		super(context);
		this.listener = listener;
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_recommend_foryou, null);
		LinearLayout.LayoutParams params = null;
		// When isScreenChange is true the height is the screen height less the integer resource
		// sz_big_h, e.g. 1920 - 300 = 1620 pixels; otherwise it is the fixed dimen view_height.
		if (APKUtils.isScreenChange(context)) {
			int height = APKUtils.getScreenHeight(context);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height
					- context.getResources().getInteger(R.integer.sz_big_h));
		} else {
			int height = (int) context.getResources().getDimension(
					R.dimen.view_height);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		}
		addView(view, params);
		// Must follow addView, because the findViewById calls in init search the children just
		// added.
		init();
	}

	private void init() {
		webview = (WebView) findViewById(R.id.webViewID);
		// The WebView stays hidden and the loading layout stays visible until the page reaches
		// full progress.
		webview.setVisibility(View.GONE);
		linLayout = (LinearLayout) findViewById(R.id.linearLayout1);
		linLayout.setVisibility(View.VISIBLE);
		gressBar = (ProgressBar) findViewById(R.id.loading_view_progress);
		loadBtn = (Button) findViewById(R.id.okBtn);
		loadBtn.setOnClickListener(this);
		// The button starts hidden, and onClick is empty, so a tap does nothing.
		loadBtn.setVisibility(View.GONE);
		WebSettings webviewSettings = webview.getSettings();
		webviewSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webviewSettings.setJavaScriptEnabled(true);
		webview.requestFocus();
		webview.loadUrl(Const.getTG);
		webview.setWebViewClient(new HelloWebViewClient());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 100 is full progress; message 0 shows the WebView and hides the loading layout,
				// and a later load reaching 100 sends it again.
				if (newProgress == 100) {
					hd.sendEmptyMessage(0);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	public void setData(CMessage cMessage) {
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Returning true keeps the WebView from loading the URL itself, so every link goes to loadGame
	 * after the panel is hidden.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			listener.showOrHidden(false);
			APKUtils.loadGame(url, context);
			return true;
		}
	}
}
