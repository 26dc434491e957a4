/*
 * Shows the installed version name, an update-check status and a quit control. On construction it
 * requests update info over HTTP with an asynchronous client, and a spinner replaces the status
 * text until the request succeeds or fails. A successful JSON reply fills an Update model. If that
 * model's versionCode exceeds the installed one, the status names the new version; otherwise it
 * says the app is current. Tapping the status opens the update dialog only when a newer version
 * was found. The quit control logs an analytics event and asks the listener to exit.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.model.Update;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.gamecheat.utils.DialogUtils;
import com.solnevio.youxia.R;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONObject;

public class HelpViewNew extends BaseViewNew{
	private IViewAction listener;
	private TextView check_update;
	private TextView version_number;
	private ImageView quitbtn;
	private Button btn;
	private Context context;
	private ProgressBar update_progressBar;
	private AsyncHttpClient client;
	private Update update;
	private ImageView helpBtn;
	private ImageView backBtn;
	public HelpViewNew(Context context, IViewAction Listener) {
		super(context);
		// Kept for the analytics calls in onClick.
		this.context=context;
		listener=Listener;
		View v=LayoutInflater.from(context).inflate(R.layout.view_help, null);
		LinearLayout.LayoutParams mParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.small_dialog_height));
		addView(v,mParams);
		// findView must come before setListener, which attaches to quitbtn.
		findView();
		setListener();
		// The client must exist before fetchData, which uses it immediately.
		client = new AsyncHttpClient();
		fetchData();
	}
	private void fetchData() {
		update_progressBar.setVisibility(View.VISIBLE);
		check_update.setVisibility(View.GONE);
		RequestParams params = new RequestParams();
        params.put("product", "solnevio_youxia");
        String url = "http://install.api.updates.example/updateInstaller.html?product=solnevio_youxia";
        client.get(url, params, new TextHttpResponseHandler() {
        	@Override
        	public void onSuccess(int statusCode, Header[] headers, String string) {
        		super.onSuccess(statusCode, headers, string);
        		update_progressBar.setVisibility(View.GONE);
        		check_update.setVisibility(View.VISIBLE);
        		// A null body leaves the status visible with its layout text unchanged and update
        		// still null.
        		if (string != null) {
        			System.out.println("-----------这里可以？？"+string);
        			try {
        				// If the body is not valid JSON the constructor throws before update is
        				// assigned, so update stays null and taps on the status do nothing.
        				JSONObject job = new JSONObject(string);
        				update = new Update();
        				// The opt getters return defaults for missing keys: an empty string, or 0
        				// for versionCode. A reply without versionCode therefore compares as 0.
        				update.setDownUrl(job.optString("downUrl"));
        				update.setFileSize(job.optString("fileSize"));
        				update.setReleaseDate(job.optString("releaseDate"));
        				update.setUpdateInfo(job.optString("updateInfo"));
        				update.setVersionCode(job.optInt("versionCode"));
        				update.setVersionName(job.optString("versionName"));
        				// For example, a server code of 12 against an installed 10 shows the
        				// new-version text filled with versionName; 10 against 10 shows the
        				// latest-version text.
        				if(update.getVersionCode()>APKUtils.getVersionCode(getContext(), getContext().getPackageName())){
        					check_update.setTextColor(Color.parseColor("#ff222222"));
        					check_update.setText(String.format(getContext().getString(R.string.has_new_version), update.getVersionName()));
        				} else {
        					check_update.setText(R.string.is_latest_version);
        				}
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
        		}
        	}
        	@Override
        	public void onFailure(int statusCode, Header[] headers, String string, Throwable t) {
        		super.onFailure(statusCode, headers, string, t);
        		// On failure only the spinner is swapped back; update keeps its previous value.
        		update_progressBar.setVisibility(View.GONE);
        		check_update.setVisibility(View.VISIBLE);
        	}
        });
	}
	protected void setListener(){
		// This is the same view as check_update, so the status text itself acts as the update
		// button.
		findViewById(R.id.update_button).setOnClickListener(this);
		quitbtn.setOnClickListener(this);
	}
	protected void findView(){
		version_number=(TextView)findViewById(R.id.version_number);
		check_update = (TextView)findViewById(R.id.update_button);
		quitbtn = (ImageView)findViewById(R.id.quit_button);
		update_progressBar = (ProgressBar)findViewById(R.id.update_progressBar);
		((TextView)findViewById(R.id.version_number)).setText(String.format(getContext().getString(R.string.setting_ver), APKUtils.getVersionName(getContext(), getContext().getPackageName())));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.update_button:
				MobclickAgent.onEvent(context, "onClick", "检查更新点击次数");
				// The comparison is repeated here, so a tap before any reply, after a failure, or
				// when no newer version exists does nothing.
				if(update!=null&&update.getVersionCode()>APKUtils.getVersionCode(getContext(), getContext().getPackageName()))
					DialogUtils.showUpdate(getContext(), update, listener);
				break;
			case R.id.quit_button:
				MobclickAgent.onEvent(context, "onClick", "退出点击次数");
				// Exiting is left to the host listener; this panel only reports the tap.
				listener.exit();
				break;
		}
	}
	@Override
	public void setData(CMessage cMessage) {
		
	}
}
