/*
 * Builds the "more" dialog: a version label, links, a share action, an update check and an exit
 * button. Building the dialog starts an HTTP request. A successful reply is parsed into an Update,
 * which sets the update label's text and is kept for the update-check tap. The exit flag is shared
 * between onClick and the cancel listener. Every cancel sends ACTION_HIDE to the service except
 * the Exit button's, which stops the service and clears the flag first.
 */
package com.solnevio.gamecheat.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solnevio.gamecheat.service.FuckService;
import com.solnevio.youxia.R;
import com.solnevio.youxia.model.Update;
import com.solnevio.youxia.utils.APKUtils;
import com.solnevio.youxia.utils.DialogUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class MoreDialog extends Dialog implements View.OnClickListener {

	public MoreDialog(Context context) {
		super(context);
	}

	public MoreDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		setContentView(R.layout.activity_setting);
		// findView must run before fetchData, which shows update_progressBar right away, and
		// client must exist before fetchData uses it.
		findView();
		setListener();
		client = new AsyncHttpClient();
		fetchData();
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// exit is false only after the Exit button has stopped the service. Skipping
				// startService then keeps the service from being started again.
				if(exit){
					Intent intent = new Intent(getContext(), FuckService.class);
					intent.setAction("com.solnevio.gamecheat.ACTION_HIDE");
					getContext().startService(intent);
				}
			}
		});
	}

	public MoreDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	private TextView head_name;
	private Button head_hide_button;
	private TextView zuixingbanben;
	private ProgressBar update_progressBar;
	private AsyncHttpClient client;
	private Update update;
	/**
	 * Starts true, so outside touches and back presses send the hide intent.
	 */
	private boolean exit = true;
	
	/**
	 * The progress bar stays visible until the request finishes. Both callbacks hide it and reveal
	 * the update label.
	 */
	private void fetchData() {
		update_progressBar.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.put("product", "solnevio_youxia");
		client.get("http://install.api.gamehelper.example/updateInstaller.html", params,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						update_progressBar.setVisibility(View.GONE);
						zuixingbanben.setVisibility(View.VISIBLE);
						// With a null body, the label keeps its layout text and update stays null.
						if(responseString!=null){
							try{
								JSONObject jsondata = new JSONObject(responseString);
								update = new Update();
								// optString and optInt return "" or 0 for missing keys. So a reply
								// without versionCode gives 0, which is never above the installed
								// code, and the label shows the latest-version text.
								update.setDownUrl(jsondata.optString("downUrl"));
								update.setFileSize(jsondata.optString("fileSize"));
								update.setReleaseDate(jsondata.optString("releaseDate"));
								update.setUpdateInfo(jsondata.optString("updateInfo"));
								update.setVersionCode(jsondata.optInt("versionCode"));
								update.setVersionName(jsondata.optString("versionName"));
								// Example: a reply code of 12 against an installed code of 10
								// shows has_new_version formatted with versionName. A reply code
								// of 10 shows is_latest_version.
								if(update.getVersionCode()>APKUtils.getVersionCode(getContext(), getContext().getPackageName())){
									zuixingbanben.setTextColor(Color.parseColor("#ff222222"));
									zuixingbanben.setText(String.format(getContext().getString(R.string.has_new_version),update.getVersionName()));
								}else{
									zuixingbanben.setText(R.string.is_latest_version);
								}
							}catch(Exception e){
								// If the JSON fails to parse, update is not assigned and the label
								// stays unchanged.
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						// After a failure, update stays as it was, so tapping jianchagengxin does
						// nothing if no reply has succeeded.
						update_progressBar.setVisibility(View.GONE);
						zuixingbanben.setVisibility(View.VISIBLE);
					}
				});
	}

	protected void setListener() {
		findViewById(R.id.mianzeshengming).setOnClickListener(this);
		findViewById(R.id.guanyuwomen).setOnClickListener(this);
		findViewById(R.id.tuijianpengyou).setOnClickListener(this);
		findViewById(R.id.jianchagengxin).setOnClickListener(this);
		findViewById(R.id.head_hide_button).setOnClickListener(this);
		findViewById(R.id.luntanjiaocheng).setOnClickListener(this);
		findViewById(R.id.exit).setOnClickListener(this);
		head_name = (TextView) findViewById(R.id.head_name);
		head_name.setText(R.string.more);
	}

	protected void findView() {
		zuixingbanben = (TextView) findViewById(R.id.zuixingbanben);
		update_progressBar = (ProgressBar) findViewById(R.id.update_progressBar);
		TextView setting_ver_textView = (TextView)findViewById(R.id.setting_ver_textView);
		// Inserts the installed package's version name into the setting_ver format string.
		setting_ver_textView.setText(String.format(getContext().getString(R.string.setting_ver),APKUtils.getVersionName(getContext(), getContext().getPackageName())));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.luntanjiaocheng:
			intent = new Intent(Intent.ACTION_VIEW);
			// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not
			// an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse("http://user.api.gamehelper.example/jump.php?to=youxia"));
			getContext().startActivity(intent);
			cancel();
			break;
		case R.id.mianzeshengming:
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.setting_declare);
			builder.setMessage(R.string.notice);
			builder.setPositiveButton("知道了", null);
			AlertDialog ad = builder.create();
			// The child alert dialogs also need the system-alert type to appear from this context.
			// This dialog stays open beneath them.
			ad.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			ad.show();
			break;
		case R.id.guanyuwomen:
			builder = new AlertDialog.Builder(getContext());
			builder.setTitle(R.string.setting_about);
			builder.setMessage(R.string.about_us);
			ad = builder.create();
			ad.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			ad.show();
			break;
		case R.id.tuijianpengyou:
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(Intent.EXTRA_SUBJECT, "推荐");
			intent.putExtra(Intent.EXTRA_TEXT,
					getContext().getString(R.string.share_content));
			getContext().startActivity(intent);
			// Only the Exit case sets exit to false, so it is set true again here before
			// cancelling.
			exit = true;
			cancel();
			break;
		case R.id.jianchagengxin:
			// update is null until a fetch succeeds. If no newer version is known, the tap leaves
			// the dialog open.
			if(update!=null && update.getVersionCode()>APKUtils.getVersionCode(getContext(), getContext().getPackageName())){
				DialogUtils.showUpdate(getContext(),update);
				exit = true;
				cancel();
			}
			break;
		case R.id.exit:
			intent = new Intent(getContext(), FuckService.class);
			getContext().stopService(intent);
			// Clearing exit before cancel() stops the listener from sending an intent to the
			// service that was just stopped.
			exit = false;
			cancel();
			break;
		case R.id.head_hide_button:
			intent = new Intent(getContext(), FuckService.class);
			intent.setAction("com.solnevio.gamecheat.ACTION_HIDE");
			getContext().startService(intent);
			cancel();
			break;
		}
	}
}
