/*
 * Shows a dialog with one button that fetches a download address from the server and opens it with
 * a VIEW intent. A click records an analytics event, shows a wait toast and sends an asynchronous
 * GET through the shared AsyncHttpClient. The response callbacks post to the handler: message 0 on
 * failure, and message 1 with the response text as the address. On message 1 the handler closes
 * the dialog and starts a VIEW intent for that text.
 */
package com.solnevio.gamecheat.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solnevio.gamecheat.dialog.base.BaseDialog;
import com.solnevio.gamecheat.utils.Const;
import com.solnevio.youxia.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

import org.apache.http.Header;

public class RootDialog extends BaseDialog implements View.OnClickListener{

	private Button root_btn;
	private Context context;
	/**
	 * One client serves every click of the button.
	 */
	AsyncHttpClient client = new AsyncHttpClient();
	RequestParams params = new RequestParams();

	public RootDialog(Context context, MyFloatView floatView,
			WindowManager.LayoutParams wmParams, Process mProcess) {
		super(context, floatView, wmParams);
		setContentView(R.layout.root_dialog);
		this.context = context;
		findView();
		setListener();
	}

	@Override
	public void onShow(DialogInterface dialog) {
		super.onShow(dialog);
	}

	private void findView() {
		root_btn = (Button)findViewById(R.id.root);
	}
	
	private void setListener() {
		root_btn.setOnClickListener(this);
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the dialog, so
	 * handleMessage runs there and may show toasts and start activities.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Only message 1 sets obj; for message 0 msgStr is null.
			String msgStr=(String)msg.obj;
			switch (msg.what) {
			case 0:
				// Toast recognises only LENGTH_SHORT (0) and LENGTH_LONG (1); 10 is not
				// LENGTH_LONG, so this shows as a short toast.
				Toast.makeText(context, "加载失败！", 10).show();
				break;
			case 1:
				/** 地址加载成功，打开返回的下载地址 */
				cancel();
				Toast.makeText(context, "地址加载成功，正在跳转", 10).show();
				Intent intent = new Intent();
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            intent.setAction("android.intent.action.VIEW");
	            // The whole response body is used as the URI, so the server must return only the
	            // address text.
	            Uri content_url = Uri.parse(msgStr);
	            intent.setData(content_url);
	            context.startActivity(intent);
				
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.root:
			/** 点击一键Root统计次数 */
			MobclickAgent.onEvent(getContext() , "onClick" , "下载一键root点击次数");
			Toast.makeText(context, "正在加载下载地址中，请稍后...", 20).show();
			// nextInt(99)+300 gives a number from 300 to 398, added as a bare query string such as
			// "?317", so repeated clicks usually request different URLs.
			int i=new Random().nextInt(99)+300;
			client.get(Const.getRootLoad+"?"+i, new TextHttpResponseHandler() {

				@Override
				public void onFailure(String responseBody, Throwable error) {
					super.onFailure(responseBody, error);
					// Going through the handler moves the toast and intent work onto the handler's
					// thread.
					handler.sendEmptyMessage(0);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String responseBody) {
					super.onSuccess(statusCode, headers, responseBody);
					String loadURLStr=responseBody;
					System.out.println("----返回的地址："+loadURLStr);
					Message msg = new Message();
					msg.obj=loadURLStr;
					msg.what=1;
					handler.sendMessage(msg);
				}
			});

			break;

		default:
			break;
		}

	}
}
