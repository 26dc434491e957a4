/*
 * Main screen. On first launch it adds a home-screen shortcut, checks the update endpoint, and
 * pops an update dialog when the server's versionCode is newer. It also runs a background root
 * check that, on failure, repoints the open button to a help page. onClick sends one of three
 * action strings to FuckService, opens the image and video screens or browser pages, and drives a
 * hidden activity panel. That panel is revealed by three quick taps on the product label and can
 * save a screenshot when its text field has content.
 */
package com.solnevio.youxia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.solnevio.gamecheat.service.FuckService;
import com.solnevio.gamecheat.share.Info;
import com.solnevio.gamecheat.utils.DensityUtil;
import com.solnevio.gamecheat.utils.RootUtils;
import com.solnevio.youxia.R;
import com.solnevio.youxia.activity.base.BaseActivity;
import com.solnevio.youxia.model.Update;
import com.solnevio.youxia.utils.APKUtils;
import com.solnevio.youxia.utils.DialogUtils;
import com.solnevio.youxia.utils.FileUtils;
import com.solnevio.youxia.utils.ScreenUtils;
import com.solnevio.youxia.utils.WebUtils;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener{
	private View openButton;
	private ImageButton videoButton;
	private ImageButton bbsButton;
	private ImageButton image_textView;
	private TextView qqunTextView;
	private TextView gate_textView;
	private TextView open_textView;
	private TextView clear_textview;
	private TextView product_textView;
	
	private Button activity_back_button;
	private Button activity_action_button;
	private EditText activity_content_editText;
	
	private Update update;
	private AsyncHttpClient client;
	
	/**
	 * Time of the last counted tap on the product label. Together with activity_count it forms the
	 * triple-tap detector in onClick.
	 */
	private long activity_count_time;
	private int activity_count=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new DensityUtil(this);
		setContentView(R.layout.activity_main);
		// Creates the shortcut only once. The flag stored afterwards stops later launches from
		// adding duplicates.
		if (!Info.getBoolean(this, "com.solnevio.gamecheat.share.KEY_SHOTCUT")) {
			APKUtils.createShortCut(this);
			Info.putObject(this, "com.solnevio.gamecheat.share.KEY_SHOTCUT", true);
		}
		
		client = new AsyncHttpClient();
		fetchData();
	}

	@Override
	protected void initData() {
		// The root check runs off the main thread. onPostExecute then gets the result on the UI
		// thread, where views can be changed.
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// Without root, this replaces openButton's click listener, so it opens a help page
				// in the browser instead of sending the show action to the service. It also
				// reveals the two no-root notice views.
				if (!result) {
					open_textView.setText(R.string.open_root_help);
					openButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							WebUtils.toBroswer(MainActivity.this, "http://user.api.gamevendor.example/jump.php?to=youxia_root");
						}
					});
					findViewById(R.id.no_root_msg).setVisibility(View.VISIBLE);
					findViewById(R.id.advice_root).setVisibility(View.VISIBLE);
				}
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				return RootUtils.isRoot();
			}
		}.execute();
	}

	
	/**
	 * Same update request as the settings screen, but silent: failures are ignored, and a newer
	 * version opens the update dialog directly instead of updating a label.
	 */
	private void fetchData() {
		RequestParams params = new RequestParams();
		params.put("product", "solnevio_youxia");
		client.get("http://install.api.gamevendor.example/updateInstaller.html", params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable error, String response) {
				super.onFailure(error, response);
			}
			
			@Override
			public void onSuccess(int what, String response) {
				super.onSuccess(what, response);
				if (response!=null) {
					try {
						JSONObject job=new JSONObject(response);
						update=new Update();
						update.setDownUrl(job.optString("downUrl"));
						update.setFileSize(job.optString("fileSize"));
						update.setReleaseDate(job.optString("releaseDate"));
						update.setUpdateInfo(job.optString("updateInfo"));
						update.setVersionCode(job.optInt("versionCode"));
						update.setVersionName(job.optString("versionName"));
						// A missing versionCode parses as 0, which never exceeds a non-negative
						// installed code, so no dialog appears.
						if (update!=null && update.getVersionCode() > APKUtils.getVersionCode(MainActivity.this, getPackageName())) {
							DialogUtils.showUpdate(MainActivity.this, update);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_settings:
			Intent intent = new Intent(MainActivity.this, ActSetting.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void setListener() {
		openButton.setOnClickListener(this);
		videoButton.setOnClickListener(this);
		bbsButton.setOnClickListener(this);
		gate_textView.setOnClickListener(this);
		clear_textview.setOnClickListener(this);
		image_textView.setOnClickListener(this);
		product_textView.setOnClickListener(this);
		activity_back_button.setOnClickListener(this);
		activity_action_button.setOnClickListener(this);
		// The go-to button has no field, so it is looked up directly here.
		findViewById(R.id.activity_go_to_button).setOnClickListener(this);
	}

	@Override
	protected void findView() {
		openButton = findViewById(R.id.toggleButton);
		videoButton = (ImageButton) findViewById(R.id.video_textView);
		bbsButton = (ImageButton) findViewById(R.id.bbs_textView);
		qqunTextView = (TextView) findViewById(R.id.qqun_textView);
		gate_textView = (TextView) findViewById(R.id.gate_textView);
		clear_textview = (TextView) findViewById(R.id.clear_textView);
		image_textView = (ImageButton) findViewById(R.id.image_textView);
		product_textView = (TextView) findViewById(R.id.product_textView);
		activity_back_button = (Button) findViewById(R.id.activity_back_button);
		activity_action_button = (Button) findViewById(R.id.activity_action_button);
		activity_content_editText = (EditText) findViewById(R.id.activity_content_editText);
		open_textView = (TextView) findViewById(R.id.open_textView);
		
		((TextView) findViewById(R.id.product_textView)).setText(String.format(getString(R.string.product), APKUtils.getVersionName(this, getPackageName())));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The three service cases differ only in the action string given to the same service.
		case R.id.toggleButton:
			intent = new Intent(MainActivity.this, FuckService.class);
			intent.setAction("com.solnevio.gamecheat.ACTION_SHOW");
			startService(intent);
			break;
		case R.id.gate_textView:
			intent = new Intent(MainActivity.this, FuckService.class);
			intent.setAction("com.solnevio.gamecheat.ACTION_TO_GATE");
			startService(intent);
			break;
		case R.id.clear_textView:
			intent = new Intent(MainActivity.this, FuckService.class);
			intent.setAction("com.solnevio.gamecheat.ACTION_TO_CLEAR");
			startService(intent);
			break;
		case R.id.activity_back_button:
			hideActivity();
			break;
		case R.id.activity_go_to_button:
			Intent activityIntent = new Intent("android.intent.action.VIEW");
	        activityIntent.setData(Uri.parse("http://user.api.gamevendor.example/jump.php?to=youxia_activity"));
	        startActivity(activityIntent);
			break;
		case R.id.activity_action_button:
			// The screenshot is taken first in every case. It is saved only when external storage
			// is available and the edit text holds at least one character. With storage but empty
			// text, nothing is saved and no message appears.
			Bitmap b = ScreenUtils.takeScreenShot(this);
			if (FileUtils.avaiableMedia()) {
				if (activity_content_editText.length()!=0) {
					// The file name is the current time in milliseconds plus .png, placed in the
					// directory FileUtils resolves.
					String fileName = FileUtils.getImagesDirectory(System.currentTimeMillis()+".png");
					ScreenUtils.savePic(b,fileName);
					Toast.makeText(this, "截图保存在"+fileName, Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(this, "没有内存卡，无法保存截图", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.image_textView:
			intent = new Intent(MainActivity.this, ActImage.class);
			startActivity(intent);
			break;
		case R.id.video_textView:
			intent = new Intent(MainActivity.this, ActVideo.class);
			startActivity(intent);
			break;
		case R.id.bbs_textView:
			Intent bbsIntent = new Intent("android.intent.action.VIEW");
	        bbsIntent.setData(Uri.parse("http://user.api.gamevendor.example/jump.php?to=youxia"));
	        startActivity(bbsIntent);
			break;
		case R.id.product_textView:
			// three taps within 500 ms of each other reveal the activity view
			if (activity_count == 0) {
				activity_count ++;
				activity_count_time = System.currentTimeMillis();
			}else if (System.currentTimeMillis() - activity_count_time < 500) {
				activity_count ++;
				activity_count_time = System.currentTimeMillis();
			}else{
				activity_count = 0;
			}
			
			if (activity_count > 2) {
				showActivity();
				activity_count = 0;
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Inverse of showActivity: brings back the help view and hides the activity panel.
	 */
	private void hideActivity() {
		findViewById(R.id.help_view).setVisibility(View.VISIBLE);
        findViewById(R.id.activity_view).setVisibility(View.GONE);
	}
	
	private void showActivity() {
		findViewById(R.id.help_view).setVisibility(View.GONE);
        findViewById(R.id.activity_view).setVisibility(View.VISIBLE);
        // A stored flag decides whether the text field can be edited. Because the action button
        // saves only when the field has text, a disabled, empty field keeps the screenshot from
        // being saved.
        if (Info.getBoolean(this, "com.solnevio.gamecheat.share.KEY_IS_USED")) {
        	activity_content_editText.setEnabled(true);
        	activity_content_editText.setHint(getString(R.string.activity_content_hint));
		}else{
			activity_content_editText.setEnabled(false);
			activity_content_editText.setHint(getString(R.string.activity_content_hint_disable));
		}
	}
}
