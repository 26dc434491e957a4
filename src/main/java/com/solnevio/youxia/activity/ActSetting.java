/*
 * Settings screen that shows the installed version, asks the update endpoint for the newest
 * release as soon as it opens, and reports the result in a label beside a spinner. The parsed
 * response is kept in the update field, which the check-update row reads later to decide whether
 * to show the update dialog. The other rows open a disclaimer dialog, an about dialog, or the
 * system share chooser. fetchData runs from onCreate and uses views assigned in findView, so those
 * fields must be set before it runs.
 */
package com.solnevio.youxia.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnevio.youxia.R;
import com.solnevio.youxia.activity.base.BaseActivity;
import com.solnevio.youxia.model.Update;
import com.solnevio.youxia.utils.APKUtils;
import com.solnevio.youxia.utils.DialogUtils;

import org.json.JSONObject;

public class ActSetting extends BaseActivity implements View.OnClickListener{
	private AsyncHttpClient client;
	private TextView zuixingbanben;
	private ProgressBar update_progressBar;
	/**
	 * Set only by a successful, parseable update response. It stays null after a failed request or
	 * a bad body, and then tapping check-update does nothing.
	 */
	private Update update;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_setting);
		client = new AsyncHttpClient();
		fetchData();
	}
	
	/**
	 * Shows the spinner and sends a GET with the product name. On either outcome the spinner is
	 * swapped for the version label, but only a parsed success changes the label's text.
	 */
	private void fetchData() {
		update_progressBar.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.put("product", "solnevio_youxia");
		client.get("http://install.api.gamevendor.example/updateInstaller.html", params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String response) {
				super.onFailure(error, response);
				update_progressBar.setVisibility(View.GONE);
				zuixingbanben.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onSuccess(int what, String response) {
				super.onSuccess(what, response);
				update_progressBar.setVisibility(View.GONE);
				zuixingbanben.setVisibility(View.VISIBLE);
				if (response!=null) {
					try {
						// A body that is not a JSON object throws here and is caught below,
						// leaving update null and the label text unchanged. The opt getters give
						// defaults for missing keys, so a missing versionCode becomes 0 and reads
						// as up to date.
						JSONObject job=new JSONObject(response);
						update=new Update();
						update.setDownUrl(job.optString("downUrl"));
						update.setFileSize(job.optString("fileSize"));
						update.setReleaseDate(job.optString("releaseDate"));
						update.setUpdateInfo(job.optString("updateInfo"));
						update.setVersionCode(job.optInt("versionCode"));
						update.setVersionName(job.optString("versionName"));
						
						// Example: server versionCode 12 against installed 10 darkens the label
						// and fills in the server's versionName. An equal or lower code shows the
						// latest-version text.
						if(update.getVersionCode() > APKUtils.getVersionCode(ActSetting.this, getPackageName())) {
		    				zuixingbanben.setTextColor(Color.parseColor("#ff222222"));
		    				zuixingbanben.setText(String.format(getString(R.string.has_new_version), update.getVersionName()));
		    			}else{
		    				zuixingbanben.setText(R.string.is_latest_version);
		    			}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		// The home case still falls through to the superclass handler after finish().
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		findViewById(R.id.mianzeshengming).setOnClickListener(this);
		findViewById(R.id.guanyuwomen).setOnClickListener(this);
		findViewById(R.id.tuijianpengyou).setOnClickListener(this);
		findViewById(R.id.jianchagengxin).setOnClickListener(this);
	}

	@Override
	protected void findView() {
		zuixingbanben=(TextView) findViewById(R.id.zuixingbanben);
		update_progressBar=(ProgressBar) findViewById(R.id.update_progressBar);
		((TextView) findViewById(R.id.setting_ver_textView)).setText(String.format(getString(R.string.setting_ver), APKUtils.getVersionName(this, getPackageName())));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mianzeshengming:
			// Disclaimer dialog with a single dismiss button. The about dialog below has no
			// buttons and is closed with back.
			new AlertDialog.Builder(this)
			.setTitle(R.string.setting_declare)
			.setMessage(R.string.notice)
			.setPositiveButton("知道了", null)
			.show();
			break;
		case R.id.guanyuwomen:
			new AlertDialog.Builder(this)
			.setTitle(R.string.setting_about)
			.setMessage(R.string.about_us)
			.show();
			break;
		case R.id.tuijianpengyou:
			// Shares the share_content string as plain text through the system chooser.
			ShareCompat.IntentBuilder.from(this).setType("text/plain").setChooserTitle("推荐").setText(getString(R.string.share_content)).startChooser();
			break;
		case R.id.jianchagengxin:
			// Repeats the version comparison instead of relying on the label. A tap before the
			// response arrives, or after a failed request, shows nothing.
			if (update!=null&&update.getVersionCode() > APKUtils.getVersionCode(this, getPackageName())) {
				DialogUtils.showUpdate(this, update);
			}
			break;
		default:
			break;
		}
	}

}
