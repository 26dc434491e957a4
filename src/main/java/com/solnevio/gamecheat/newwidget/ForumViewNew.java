/*
 * Shows a web page in a panel sized for the screen orientation, with a placeholder layout and
 * spinner visible until the page finishes loading. The chrome client watches load progress and, at
 * completion, posts to a handler that shows the web view and hides the placeholder. Link taps
 * inside the page do not navigate the view: the host listener is told to hide, and the URL is
 * handed to the game-loading helper. The back key steps back through the page history before
 * falling through to the default handling.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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

public class ForumViewNew extends BaseViewNew {
	private LinearLayout linLayout;
	private ProgressBar gressBar;
	private IViewAction listener=null;
	private Button loadBtn;
	private WebView webview=null;
	@Override
	public void onClick(View v) {
		
	}
	public ForumViewNew(Context context, IViewAction Listener) {
		super(context);
		View v=LayoutInflater.from(context).inflate(R.layout.view_recommend_foryou, null);
		LinearLayout.LayoutParams linParams=null;
		// In landscape the height is the screen height minus an integer resource, so the panel
		// fills what is left of the screen; in portrait it uses a fixed dimension instead.
		boolean sc=APKUtils.isScreenChange(context);
		int sh=APKUtils.getScreenHeight(context);
		if(sc)//横屏
			linParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sh-context.getResources().getInteger(R.integer.sz_big_h));
		else
			linParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)context.getResources().getDimension(R.dimen.view_height));
		addView(v, linParams);
		listener=Listener;
		// init has to run after addView, because every lookup in it goes through findViewById on
		// the layout just added.
		init();
	}
	private void init(){
		webview = (WebView)findViewById(R.id.webViewID);
		// The web view starts hidden and the placeholder starts shown, so the spinner is what the
		// user sees until the handler swaps them.
		webview.setVisibility(View.GONE);
		linLayout = (LinearLayout)findViewById(R.id.linearLayout1);
		linLayout.setVisibility(View.VISIBLE);
		gressBar=(ProgressBar)findViewById(R.id.loading_view_progress);
		loadBtn=(Button)findViewById(R.id.okBtn);
		loadBtn.setOnClickListener(this);
		loadBtn.setVisibility(View.GONE);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.requestFocus();
		webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webview.loadUrl(Const.getFV);
		webview.setWebViewClient(new HelloWebViewClient ());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Intermediate progress values are ignored; only reaching 100 triggers the swap.
				if(progress==100){
					// Going through the handler runs the visibility change on the looper the
					// handler was bound to, not inside the client callback.
					hd.sendEmptyMessage(0);
				}
				super.onProgressChanged(view, progress);
			}
			});
	}
	/**
	 * Created during field initialisation, so a no-argument Handler binds to the looper of the
	 * thread that constructs this view.
	 */
	Handler hd=new Handler() {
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
			}}
	};
	private class HelloWebViewClient extends WebViewClient {
		 @Override
		 public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true keeps the web view from loading the URL itself; the host is hidden
			// first, then the URL goes to loadGame with this view's context.
			listener.showOrHidden(false);
			APKUtils.loadGame(url, context);
		 	return true; 
		 }
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only when there is history to go back to; otherwise it goes to the
		// superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK&&webview.canGoBack()){
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void setData(CMessage cMessage) {
		
	}
}
