/*
 * Shows a detail page for an article or game. The launching Intent's extras supply a page URL, an
 * optional app to download and the current like/dislike state. onCreate binds the views, reads
 * those extras, shows the download-task count and loads the page into a WebView. onClick then
 * starts downloads through DownloadUtils, opens the download list, or sends a like or dislike
 * request through BaseService. The vote result is kept in fields and handed back to the caller as
 * the "oper_staus" extra when the screen is left by the back button or back key, while the
 * WebView's chrome client serves page file pickers through onActivityResult.
 */
package com.solnevio.youxia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obsalor.YouXiaApplication;
import com.solnevio.gamecheat.utils.Const;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.gamecheat.utils.ToastUtils;
import com.solnevio.httpnew.http.server.BaseService;
import com.solnevio.httpnew.http.server.IServicObject;
import com.solnevio.imageLoad.ImageLoader;
import com.solnevio.youxia.R;
import com.solnevio.youxia.bean.CourseBean;
import com.solnevio.youxia.dialog.BaseDialog;
import com.solnevio.youxia.download.DownloadListActivity;
import com.solnevio.youxia.downloadmanager.DownloadUtils;
import com.solnevio.youxia.utils.HintDiaogUtils;
import com.solnevio.youxia.utils.MyWebViewDownLoadListener;
import com.solnevio.youxia.utils.UDIDUtil;

/**
 * 文章和游戏详情
 */
public class CourseItemInfoAllActivity extends PJBaseActivity implements
		View.OnClickListener {
	private LinearLayout mBackLayout;
	private Bundle bundle;
	private Intent intent;
	private WebView webView;
	/** 获取到系统的下载数量 */
	private int downloadNumberSum = 0;
	/** 文章是否被赞 或是否被喷，0为没赞过，1表示赞过，2表示踩过，从外到里面传递过来的 */
	private int oper_staus = 0;
	/** 赞或是踩返回数据，返回给以前的界面数据的 */
	private int return_Oper_staus = 0;
	/** 文章id */
	private int data_id;
	private ImageView zanImg, chaiImg, downloadListImg, closeImg, icoImg;
	private LinearLayout mLayoutItem;
	private TextView mDowloadNumbTxt, mDownloadTxt, mSoftNameTxt,
			mSoftSizeTxt;
	private LinearLayout linearLayout1;
	/** 加载图片类 */
	private ImageLoader imageLoader;
	/**
	 * Filled from the extras in getBundlerData; soft_url, soft_img and soft_name feed both the
	 * download button and the WebView download listener, and returnData resets them.
	 */
	private String soft_name = null,soft_img,soft_url = null,soft_size = null,course_url = null;
	private String UDID;
	/** 用户点赞、踩 */
	private BaseService<CourseBean> mBaseService;
	private Context context = this;
	/**
	 * Request code that ties the file chooser started from the page to its answer in
	 * onActivityResult.
	 */
	private static final int FILECHOOSER_RESULTCODE = 1;
	/**
	 * Pending callback of the page's file picker; it is set when a chooser opens and cleared once
	 * a result is passed back, so each request is answered once.
	 */
	private ValueCallback<Uri> mUploadMessage;
	// 网页加载完成后显示webview，隐藏linearLayout1
	Handler hd = new Handler() {
		// Runs on the main thread, since the handler is created with the activity;
		// onProgressChanged posts to it when loading reaches 100 so the page is shown in place of
		// linearLayout1.
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (0) {
			case 0:
				webView.setVisibility(View.VISIBLE);
				linearLayout1.setVisibility(View.GONE);
				break;

			case 1:
				webView.setVisibility(View.GONE);
				linearLayout1.setVisibility(View.VISIBLE);
				break;

			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acourseinfo);
		((YouXiaApplication) getApplication()).activity = this;
		// initAll must run before getBundlerData, because it binds the views and puts the Intent
		// extras into bundle, which getBundlerData reads.
		initAll();
		getBundlerData();
		// The count is read before dowloadBntViewStatus so the toolbar shows the number of
		// existing tasks from the start.
		downloadNumberSum = DownloadUtils.getDownloadTaskNumber(context);
		imageLoader =ImageLoader.getInstance(context);
		dowloadBntViewStatus();// 下载数量
		imageLoader.displayImage(soft_img, icoImg);
		// Runs after getBundlerData so course_url, soft_name and soft_img are already set when the
		// page and its download listener are configured.
		getWebNet();
	}

	/**
	 * 初始化所有数据和控件
	 */
	private void initAll() {
		initView();
		initListener();
		UDID = UDIDUtil.getUDID(context);
		bundle = new Bundle();
		intent = new Intent();
		mBaseService = new BaseService<CourseBean>(context, CourseBean.class);
		// The empty Bundle made above is replaced by the Intent's extras, which are null when the
		// activity is started without any; getBundlerData checks for that case.
		bundle.clear();
		bundle = getIntent().getExtras();

	}

	/**
	 * 获得传递过来的值，赋值
	 */
	private void getBundlerData() {
		if (bundle != null) {
			Loger.i("有数组值传过来");
			soft_name = bundle.getString("soft_name");
			soft_img = bundle.getString("soft_img");
			soft_url = bundle.getString("soft_url");
			soft_size = bundle.getString("soft_size");
			
			mSoftNameTxt.setText(bundle.getString("soft_name"));
			mSoftSizeTxt.setText(bundle.getString("soft_size"));
			// With no app name the download bar is hidden, so a plain article shows only the page.
			if(soft_name == null || soft_name.isEmpty()){
				mLayoutItem.setVisibility(View.GONE);
			}
			course_url = bundle.getString("course_url");

			// Missing keys default to 0, meaning no vote yet and a data_id of 0.
			oper_staus = bundle.getInt("oper_staus", 0);
			data_id = bundle.getInt("data_id", 0);
		}else{
			Loger.i("没有数组值传过来");
		}
	}

	/**
	 * 初始化所有的控制
	 */
	private void initView() {
		mBackLayout = (LinearLayout) findViewById(R.id.backBtn);// 返回
		zanImg = (ImageView) findViewById(R.id.zan);// 赞
		chaiImg = (ImageView) findViewById(R.id.chai);// 踩
		downloadListImg = (ImageView) findViewById(R.id.downloadListBtn);// 下载列表
		mDowloadNumbTxt = (TextView) findViewById(R.id.dowloadNumb);// 下载数字
		linearLayout1 =(LinearLayout) findViewById(R.id.linearLayout1);
		closeImg = (ImageView) findViewById(R.id.close);// 关闭下载框
		mDownloadTxt = (TextView) findViewById(R.id.downloadBtn);// 下载按钮
		webView = (WebView) findViewById(R.id.webViewID);// 显示文章网页

		mLayoutItem = (LinearLayout) findViewById(R.id.layout1);// 链接数据内容
		icoImg = (ImageView) findViewById(R.id.imgIco);// app图片
		mSoftNameTxt = (TextView) findViewById(R.id.soft_name);// app名称
		mSoftSizeTxt = (TextView) findViewById(R.id.soft_size);// app大小

	}

	/**
	 * 初始化所有监听
	 */
	private void initListener() {
		mBackLayout.setOnClickListener(this);
		zanImg.setOnClickListener(this);
		chaiImg.setOnClickListener(this);
		closeImg.setOnClickListener(this);// 关闭按钮
		mDownloadTxt.setOnClickListener(this);// 下载按钮

		downloadListImg.setOnClickListener(this);
		mDowloadNumbTxt.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:// 返回按钮
			returnData();
			break;

		case R.id.close:// 关闭按钮
			mLayoutItem.setVisibility(View.GONE);

			break;

		case R.id.downloadBtn:// 下载按钮
			Loger.i("查看下载地址：" + soft_url);
			// Nothing happens without a download URL; a missing name is replaced with a
			// placeholder so the task still gets a title.
			if (soft_url != null) {
				if (soft_name == null) {
					soft_name = "暂无应用名";
				}
				Loger.i("查看下载地址：" + soft_url);
				// A true result leads to the dialog asking whether to download the existing task
				// again; false means a new download started, so the bar is hidden and a toast is
				// shown.
				boolean loadResult = DownloadUtils.downloadForUrl(context,
						soft_url, soft_img, soft_name);// 执行下载
				if (loadResult) {
					Loger.i("是否重新下载：" + soft_url);
					showDialog();
				} else {
					Loger.i("下载：" + soft_url);
					mLayoutItem.setVisibility(View.GONE);
					ToastUtils.showCenterToast(context, "开始下载，请稍后！");
				}
				// The task count is read again after either path so the toolbar badge follows the
				// new number.
				downloadNumberSum = DownloadUtils
						.getDownloadTaskNumber(context);
				dowloadBntViewStatus();
			}

			break;

		// Both the list icon and the count badge open the download list; dowloadBntViewStatus
		// keeps only one of them visible at a time.
		case R.id.downloadListBtn:
			intent.setClass(context, DownloadListActivity.class);
			startActivity(intent);
			break;
		case R.id.dowloadNumb:
			intent.setClass(context, DownloadListActivity.class);
			startActivity(intent);
			break;
		// 1 is a like and 2 a dislike, the same codes that oper_staus stores.
		case R.id.zan:
			zanAndChaiStatus(1);
			break;
		case R.id.chai:
			zanAndChaiStatus(2);
			break;
		default:
			break;
		}

	}

	/**
	 * 获得网络数据
	 */
	private void getWebNet() {
		// JavaScript is enabled so page scripts run; downloads started from links in the page go
		// to MyWebViewDownLoadListener with this screen's app name and icon.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.setDownloadListener(new MyWebViewDownLoadListener(context,soft_name,soft_img));
		if (course_url != null) {
			webView.loadUrl(course_url);
		}
		webView.setWebViewClient(new HelloWebViewClient());

		webView.setWebChromeClient(new WebChromeClient() {

			// 文件选择回调不属于公开API，所以没有@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {

				// Each openFileChooser overload stores the callback and starts a chooser under
				// FILECHOOSER_RESULTCODE; the two-argument one accepts any file type, the others
				// only images.
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				CourseItemInfoAllActivity.this.startActivityForResult(
						Intent.createChooser(i, "File Chooser"),
						FILECHOOSER_RESULTCODE);

			}

			public void openFileChooser(ValueCallback uploadMsg,
					String acceptType) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				CourseItemInfoAllActivity.this.startActivityForResult(
						Intent.createChooser(i, "File Browser"),
						FILECHOOSER_RESULTCODE);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				CourseItemInfoAllActivity.this.startActivityForResult(
						Intent.createChooser(i, "File Chooser"),
						FILECHOOSER_RESULTCODE);

			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only the final progress value triggers the handler, so partial loads leave the
				// views as they are.
				if (newProgress == 100) {
					hd.sendEmptyMessage(0);// 发消息到主线程
				}
				super.onProgressChanged(view, newProgress);

			}

		});

	}

	/**
	 * Returning true after loading the URL itself keeps every link navigation inside this WebView
	 * instead of handing it to another app.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * 系统都回退键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; only when there is no earlier page does it leave
		// through returnData, so the vote result is still sent back. The key is consumed in both
		// cases.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				returnData();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showDialog() {
		// Cancel only hides the download bar; confirm restarts the task through
		// againDownloadForUrl, shows a toast, then hides the bar.
		HintDiaogUtils.messageDialog(context, "任务已存在，是否需要重新下载？",
				new BaseDialog.BaseDialogOnclick() {

					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.base_dialog_message_cancel_btn:
							mLayoutItem.setVisibility(View.GONE);

							break;
						case R.id.base_dialog_message_sure_btn:
							DownloadUtils.againDownloadForUrl(context, soft_url,
									soft_img, soft_name);
							ToastUtils.showCenterToast(context, "开始下载，请稍后...");

							mLayoutItem.setVisibility(View.GONE);

							break;
						}

					}
				});
	}

	/**
	 * 点赞或踩
	 * 
	 * @param statusFlag
	 *            statusFlag 赞为1 踩为2
	 */
	private void zanAndChaiStatus(int statusFlag) {
		// A request is sent only while oper_staus is 0; once a vote is recorded, here or by the
		// caller, further taps only show a toast.
		if (oper_staus == 1 || oper_staus == 2) {
			if (oper_staus == 1) {
				ToastUtils.showCenterToast(context, "你已经赞过了");
			} else {
				ToastUtils.showCenterToast(context, "你已经踩过了");

			}
		} else if (oper_staus == 0) {

			String url = "";
			// For example, a UDID of abc and data_id 42 with statusFlag 1 give Const.GOOD +
			// "?imei=abc&data_id=42".
			String lastStr = "imei=" + UDID + "&data_id=" + data_id;
			if (statusFlag == 1) {
				url = Const.GOOD;
			}
			if (statusFlag == 2) {
				url = Const.BED;
			}
			url = url + "?" + lastStr;
			Loger.i("猪脚点：" + url);
			mBaseService.get(url, new IServicObject<CourseBean>() {

				@Override
				public void Succes(CourseBean t) {
					// Only a reply status of 1 records the vote; any other status changes nothing
					// and shows no message, so the user may tap again.
					if (t.getStatus() == 1) {
						if (statusFlag == 1) {
							Loger.i("zan成功返回");
							ToastUtils.showCenterToast(context, "赞+1");
							oper_staus = 1;
							return_Oper_staus = 1;
						}
						if (statusFlag == 2) {
							Loger.i("chai成功返回");
							ToastUtils.showCenterToast(context, "踩+1");
							oper_staus = 2;
							return_Oper_staus = 2;
						}
					}
				}

				// On a failed request oper_staus stays 0, so another tap retries.
				@Override
				public void Error() {
					Toast.makeText(context, "操作失败，网络错误！", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 返回数据
	 */
	private void returnData() {
		Loger.i("查看返回值" + oper_staus);
		// return_Oper_staus is what goes back, and it changes only when a vote succeeds here; a
		// screen opened with oper_staus 1 and left without a new vote returns 0.
		intent.putExtra("oper_staus", return_Oper_staus);
		((Activity) context).setResult(Activity.RESULT_OK, intent);
		soft_name = "";
		soft_url = null;
		soft_size = null;
		course_url = null;
		bundle.clear();
		bundle = null;
		finish();
	}

	/**
	 * 更新下载的数量提示
	 */
	private void dowloadBntViewStatus() {
		// For example, 3 tasks hide the list icon and show "3" in its place, while 0 shows the
		// plain icon.
		if (downloadNumberSum == 0) {
			mDowloadNumbTxt.setVisibility(View.GONE);
			downloadListImg.setVisibility(View.VISIBLE);
		} else {
			mDowloadNumbTxt.setVisibility(View.VISIBLE);
			downloadListImg.setVisibility(View.GONE);

			mDowloadNumbTxt.setText(String.valueOf(downloadNumberSum));
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only the file chooser's answer is handled here, and only while a callback is waiting.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			// A cancelled chooser, or one returning no Intent, passes null, which tells the page
			// no file was picked; the callback is then cleared so it is never called twice.
			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		}
	}
}
