/*
 * Shows a help panel opened from a FuckDialog, with a disclaimer, an about box, a share action, a
 * forum link and an update check. The constructor binds the views, registers this dialog as click
 * listener for six buttons, then at once asks the update endpoint for the latest release. A
 * successful reply fills the shared `update` field and the version label. The check-update button
 * acts only once that field holds a version code newer than the installed one. Actions that hand
 * off to another activity cancel both this dialog and its parent.
 */
package com.solnevio.gamecheat.dialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solnevio.gamecheat.dialog.base.BaseDialogNotoolTip;
import com.solnevio.gamecheat.model.Update;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.gamecheat.utils.DialogUtils;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.youxia.R;

import org.apache.http.Header;
import org.json.JSONObject;

public class HelpDialog extends BaseDialogNotoolTip implements View.OnClickListener {

	/**
	 * Parent dialog, cancelled together with this one when the share or forum action leaves the
	 * app; the click handler checks it for null first.
	 */
	private FuckDialog dialog;
	private TextView zuixingbanben;
	private ProgressBar update_progressBar;

	private AsyncHttpClient client;
	/**
	 * Stays null until a reply parses; the jianchagengxin click reads it, so it does nothing
	 * before the request succeeds.
	 */
	private Update      update;

	public HelpDialog(FuckDialog dialog) {
		super(dialog.getContext());
		this.dialog = dialog;
		setContentView(R.layout.dialog_help);
		findView();
		setListener();

		// The client must exist before fetchData runs, because fetchData uses it straight away.
		client = new AsyncHttpClient();
		fetchData();
	}

	private void fetchData(){
		// The spinner stays up until either callback hides it and reveals the version label in its
		// place.
		update_progressBar.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams();
		params.put("product", "solnevio_youxia");
		client.get("http://install.api.vendor.example/updateInstaller.html", params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				update_progressBar.setVisibility(View.GONE);
				zuixingbanben.setVisibility(View.VISIBLE);
				// A null body leaves the label visible with its layout text; a non-JSON body makes
				// the JSONObject constructor throw, and `update` is left unset.
				if (responseString != null) {
					try {
						JSONObject job = new JSONObject(responseString);
						update = new Update();
						// optString and optInt return "" and 0 for missing keys, so a reply
						// without versionCode compares as 0.
						update.setDownUrl(job.optString("downUrl"));
						update.setFileSize(job.optString("fileSize"));
						update.setReleaseDate(job.optString("releaseDate"));
						update.setUpdateInfo(job.optString("updateInfo"));
						update.setVersionCode(job.optInt("versionCode"));
						update.setVersionName(job.optString("versionName"));
						// Example: server versionCode 12 against installed 10 shows the
						// has_new_version text with versionName; 10 against 10 shows
						// is_latest_version.
						if (update.getVersionCode() > APKUtils.getVersionCode(getContext(), getContext().getPackageName())) {
							zuixingbanben.setTextColor(Color.parseColor("#ff222222"));
							zuixingbanben.setText(String.format(getContext().getString(R.string.has_new_version), update.getVersionName()));
						} else {
							zuixingbanben.setText(R.string.is_latest_version);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// On failure only the spinner is swapped for the label; its text and `update` stay
				// unchanged.
				super.onFailure(statusCode, headers, responseString, throwable);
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
		findViewById(R.id.luntanjiaocheng).setOnClickListener(this);
		findViewById(R.id.dialog_help_hide_button).setOnClickListener(this);
	}

	protected void findView() {
		zuixingbanben = (TextView) findViewById(R.id.zuixingbanben);
		update_progressBar = (ProgressBar) findViewById(R.id.update_progressBar);
		TextView ver_textView = (TextView) findViewById(R.id.setting_ver_textView);
		// Fills the version label from the installed package's version name, independent of the
		// network check.
		ver_textView.setText(String.format(getContext().getString(R.string.setting_ver), APKUtils.getVersionName(getContext(), getContext().getPackageName())));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_help_hide_button:
				cancel();
				break;
			case R.id.luntanjiaocheng:
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// FLAG_ACTIVITY_NEW_TASK allows starting the browser from a context that is not an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setData(Uri.parse("http://user.api.vendor.example/jump.php?to=youxia"));
				getContext().startActivity(intent);
				Loger.e("luntanjiaocheng");
				if (dialog != null) {
					Loger.e("dialog.cancel");
					dialog.cancel();
				}
				cancel();
				break;
			case R.id.mianzeshengming:
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle(R.string.setting_declare);
				builder.setMessage(R.string.notice);
				builder.setPositiveButton("知道了", null);
				android.app.AlertDialog ad = builder.create();
				// TYPE_SYSTEM_ALERT makes the disclaimer window show above other apps rather than
				// inside an activity window.
				ad.getWindow().setType(android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				ad.setCanceledOnTouchOutside(true);
				ad.show();
				break;
			case R.id.guanyuwomen:
				AlertDialog.Builder aboutBuilder = new AlertDialog.Builder(getContext());
				aboutBuilder.setTitle(R.string.setting_about);
				aboutBuilder.setMessage(R.string.about_us);
				AlertDialog aboutDialog = aboutBuilder.create();
				aboutDialog.getWindow().setType(android.view.WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				aboutDialog.setCanceledOnTouchOutside(true);
				aboutDialog.show();
				break;
			case R.id.tuijianpengyou:

				Intent intent_share = new Intent(Intent.ACTION_SEND);
				intent_share.setType("text/plain");
				intent_share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent_share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent_share.putExtra(Intent.EXTRA_SUBJECT, "推荐");
				intent_share.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.share_content));
				getContext().startActivity(intent_share);
				if (dialog != null) {
					Loger.e("dialog.cancel");
					dialog.cancel();
				}
				cancel();
				break;
			case R.id.jianchagengxin:
				// Same comparison as onSuccess; if no newer update is loaded, the click is ignored
				// and the dialog stays open.
				if (null != update &&  update.getVersionCode() > APKUtils.getVersionCode(getContext(), getContext().getPackageName()))  {
					DialogUtils.showUpdate(getContext(), update);
					cancel();
				}
				break;
			default:
				break;
		}

	}

}
