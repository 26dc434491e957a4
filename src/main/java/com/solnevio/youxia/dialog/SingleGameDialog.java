/*
 * Shows the save records available for one game. Each time the dialog is shown, it posts the
 * package name to the server and fills a sticky-header list with the sorted results. From there
 * the user can request a save, download and replace a save, revert a save or launch the game. One
 * loading panel (text, button, and a progress bar or error image) is reused for every state:
 * showLoading hides the list and rewires the panel button, and finishing callbacks show the list
 * again. doGetData and onClick rely on views from findView and objects from initData, so both must
 * have run before the dialog is shown.
 */
package com.solnevio.youxia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.youxia.R;
import com.solnevio.youxia.adapter.SingleGameAdapter;
import com.solnevio.youxia.api.ApiGetCDByGame;
import com.solnevio.youxia.api.ApiRequest;
import com.solnevio.youxia.api.listener.YXAsyncHttpResponseHandler;
import com.solnevio.youxia.backup.CDTool;
import com.solnevio.youxia.backup.listener.CDListener;
import com.solnevio.youxia.dialog.base.BaseDialog;
import com.solnevio.youxia.model.Bean;
import com.solnevio.youxia.model.Game;
import com.solnevio.youxia.model.YXResponse;
import com.solnevio.youxia.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SingleGameDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	private CDTool							cdTool;
	private StickyListHeadersListView		mListView;
	private SingleGameAdapter				gameAdapter;
	private ArrayList<Game>					gameList;
	private ApiGetCDByGame<YXResponse>		apiGetCDByName;
	private ApiRequest<YXResponse>			apiRequest;
	private View							loadingView;
	private TextView						loadingText;
	private Button							loadingButton;
	private ProgressBar						loadingProgressBar;
	private String	gameName;
	private Dialog	parentDialog;
	private Button							closeButton;
	private String	packageName;
	private Context	context;
	/**
	 * The context field is taken from getContext(), not from the argument. parentDialog may be
	 * null; it is only cancelled when a game is launched.
	 */
	public SingleGameDialog(Context context, String gameName,String packageName,Dialog parentDialog) {
		super(context, R.style.FuckDialog);
		this.gameName = gameName;
		this.packageName = packageName;
		this.context = getContext();
		this.parentDialog = parentDialog;

		setContentView(R.layout.fuck_dialog_game_list);
		// Loading is tied to the show event, so every show of the dialog fetches the list again,
		// not just the first one.
		setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				doGetData();
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("onCreate");
	}
	private void doGetData() {
		System.out.println("doGetData");
		// The handler is given loadingView. Every outcome either reworks the loading panel or
		// fills the list.
		apiGetCDByName.post(packageName, new YXAsyncHttpResponseHandler<YXResponse>(loadingView) {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, String resposeBody, YXResponse response) {
				// 点击重新获取，call doGetData（）
				showLoading("加载失败", "重试", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doGetData();
					}
				});
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String resposeBody, YXResponse response) {
				// A null response is what parseResponse returns when the body cannot be parsed. It
				// is treated the same as a network failure, with a retry that calls doGetData
				// again.
				if (response == null) {
					// 点击重新获取，call doGetData（）
					showLoading("加载失败", "重试", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							doGetData();
						}
					});
				} else if (response.getCode() != 1) {
					// 点击重新获取，call doGetData（）
					showLoading(response.getMsg() == null ? "未知错误" : response.getMsg(), "重试", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							doGetData();
						}
					});
				} else {
					// Only the code-1 path hands control to the base handler's onSuccess.
					super.onSuccess(statusCode, headers, resposeBody, response);
					ArrayList<Game> list = response.getData();
					
					// With no saves, the panel offers a save request. That request sends the
					// installed versionCode as a string (for example 42 becomes "42"). If the
					// package is not installed, the exception is printed and nothing is posted.
					// The dialog is cancelled right after either way.
					if (list.size() == 0) {
						showLoading("暂无可用存档！", "请求存档", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
									requestRecord(packageName, versionCode+"", gameName);
								} catch (PackageManager.NameNotFoundException e) {
									e.printStackTrace();
								}
								cancel();
							}
						});
						return;
					}
					// The list is sorted before copying. gameList is cleared and refilled in place
					// because the adapter was built on that same list object, so
					// notifyDataSetChanged picks up the new rows.
					ArrayUtils.sortGameList(list);
					mListView.setVisibility(View.VISIBLE);
					gameList.clear();
					gameList.addAll(list);
					gameAdapter.notifyDataSetChanged();
				}
			}
			@Override
			protected YXResponse parseResponse(String resposeBody) throws Throwable {
				YXResponse temp = null;
				try {
					temp = JSON.parseObject(resposeBody, YXResponse.class);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return temp;
			}
		});
		// Cancelling stops pending requests, shuts down the HTTP client's connection manager, then
		// closes the dialog. If apiGetCDByName were null, the button would do nothing.
		showLoading("玩命加载中...", "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (apiGetCDByName != null) {
					apiGetCDByName.cancelRequests(getContext(), true);
					apiGetCDByName.getHttpClient().getConnectionManager().shutdown();
					cancel();
				}
			}
		});
	}
	@Override
	public void findView() {
		closeButton = (Button) findViewById(R.id.head_hide_button);
		mListView = (StickyListHeadersListView) findViewById(R.id.fuck_cd_list_listView);
		loadingView = findViewById(R.id.fuck_cd_loading_View);
		loadingText = (TextView) findViewById(R.id.fuck_cd_loading_textView);
		loadingButton = (Button) findViewById(R.id.fuck_cd_loading_button);
		loadingProgressBar = (ProgressBar) findViewById(R.id.fuck_cd_loading_progressbar);
		
		TextView head_name = (TextView) findViewById(R.id.head_name);
		
		head_name.setText(gameName);
	}
	@Override
	public void setListener() {
		// The listener set on loadingButton here is replaced by every later showLoading call.
		closeButton.setOnClickListener(this);
		loadingButton.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	@Override
	public void initData() {
		// The list starts from Game.initData before any server data arrives. The adapter is given
		// this dialog along with gameList.
		gameList = new ArrayList<Game>(Game.initData(getContext()));
		gameAdapter = new SingleGameAdapter(this,gameList);
		mListView.setAdapter(gameAdapter);
		apiRequest = new ApiRequest<YXResponse>(getContext());
		apiGetCDByName = new ApiGetCDByGame<YXResponse>(getContext());
		cdTool = CDTool.newInstance(getContext());
	}
	@Override
	public void onClick(View v) {
		// Row buttons must carry their Integer list position as the view tag, because each row
		// case casts the tag and indexes gameList with it.
		Game game;
		String pkgName, version,name;
		switch (v.getId()) {
		// This path sends the game's versionName. The empty-list path sends the installed
		// versionCode instead.
		case R.id.cd_ask_button:// 请求存档
			final int position = (Integer) v.getTag();
			game = gameList.get(position);
			Bean.getImei(getContext());
			pkgName = game.getPackageName();
			version = game.getVersionName();
			name = game.getName();
			requestRecord(pkgName,version,name);
			break;
		case R.id.cd_replace_button:// 替换/下载
			final int position1 = (Integer) v.getTag();
			// A nonzero pid is treated as a running game. The user must confirm a force-stop
			// warning before doReplace runs. With no running process, the replace starts at once.
			if (APKUtils.getPid(getContext(), gameList.get(position1).getPackageName()) != 0) {
				showLoading("此操作将会强行终止正在运行中的游戏", "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doReplace(position1);
					}
				});
			} else {
				doReplace(position1);
			}
			break;
		case R.id.head_hide_button:// 关闭对话框
			cancel();
			break;
		case R.id.cd_revert_button:// 还原存档
			final int position2 = (Integer) v.getTag();
			if (APKUtils.getPid(getContext(), gameList.get(position2).getPackageName()) != 0) {
				showLoading("此操作将会强行终止正在运行中的游戏", "确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doRevert(position2);
					}
				});
			} else {
				doRevert(position2);
			}
			break;
		// Launching the game closes this dialog and, if one was given, the parent dialog too.
		case R.id.cd_start_button:// 启动游戏
			final int position3 = (Integer) v.getTag();
			com.solnevio.youxia.utils.APKUtils.startApp(getContext(), gameList.get(position3).getPackageName());
			cancel();
			if (parentDialog != null) {
				parentDialog.cancel();
			}
			break;
		// This case is reached only while the panel button still has this dialog as its listener,
		// which happens after the "知道了" results. It dismisses the panel and shows the list again.
		case R.id.fuck_cd_loading_button:
			v.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			break;
		}
	}
	/**
	 * While reverting, the panel button has no listener and is disabled, so the revert cannot be
	 * interrupted. Completion and error messages give the button to this dialog, so tapping it
	 * runs the loading-button case in onClick.
	 */
	protected void doRevert(int positon) {
		cdTool.revert(gameList.get(positon), new CDListener() {
			@Override
			public void onStart() {
				super.onStart();
				showLoading("开始还原...", "取消", null, false);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				loadingView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				gameAdapter.notifyDataSetChanged();
			}
			@Override
			public void onRVComlete() {
				super.onRVComlete();
				showLoading("还原完成", "知道了", SingleGameDialog.this);
			}
			@Override
			public void onRVError(String message) {
				super.onRVError(message);
				showLoading(message, "知道了", SingleGameDialog.this);
			}
		});
	}
	/**
	 * Replacing moves through download, backup and replace stages, with each stage's callback
	 * updating the panel text. Only the download stage has a working cancel: it cancels cdTool's
	 * requests and restores the list. The backup and replace stages show a disabled button.
	 */
	protected void doReplace(int position1) {
		cdTool.replace(gameList.get(position1), new CDListener() {
			@Override
			public void onStart() {
				super.onStart();
				showLoading("开始下载...", "取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (cdTool != null) {
							cdTool.cancelRequests(getContext(), true);
							loadingView.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
							gameAdapter.notifyDataSetChanged();
						}
					}
				});
			}
			@Override
			public void onRPError(String message) {
				super.onRPError(message);
				showLoading(message, "知道了", SingleGameDialog.this);
			}
			@Override
			public void onRPComlete() {
				super.onRPComlete();
				showLoading("替换完成", "知道了", SingleGameDialog.this);
			}
			@Override
			public void onFinish() {
				super.onFinish();
				loadingView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				gameAdapter.notifyDataSetChanged();
			}
			@Override
			public void onDownloadError(String message) {
				super.onDownloadError(message);
				showLoading(message, "知道了", SingleGameDialog.this);
			}
			@Override
			public void onDownloadComplete(String file) {
				super.onDownloadComplete(file);
				// A finished download moves the panel to the backup stage, and a finished backup
				// moves it to the replace stage.
				showLoading("下载完成，开始备份...", "取消", null, false);
			}
			@Override
			public void onBKError(String message) {
				super.onBKError(message);
				showLoading(message, "知道了", SingleGameDialog.this);
			}
			@Override
			public void onBKComplete(String file) {
				super.onBKComplete(file);
				showLoading("备份完成，开始替换...", "取消", null, false);
			}
		});
	}
	/**
	 * A text containing "失败" shows the error image instead of the spinner. For example, "加载失败"
	 * shows the image, while "暂无可用存档！" or a server message without that substring keeps the
	 * progress bar. The list is made INVISIBLE rather than GONE, so it keeps its layout space.
	 */
	private void showLoading(String text, String btText, View.OnClickListener clickListener) {
		if (text.contains("失败")) {
			findViewById(R.id.fuck_cd_loading_imageview).setVisibility(View.VISIBLE);
			loadingProgressBar.setVisibility(View.GONE);
		} else {
			findViewById(R.id.fuck_cd_loading_imageview).setVisibility(View.GONE);
			loadingProgressBar.setVisibility(View.VISIBLE);
		}
		loadingView.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.INVISIBLE);
		loadingText.setText(text);
		loadingButton.setVisibility(View.VISIBLE);
		// The button is always re-enabled and given the new listener. A null listener leaves it
		// clickable but with no action.
		loadingButton.setEnabled(true);
		loadingButton.setText(btText);
		loadingButton.setOnClickListener(clickListener);
	}
	private void showLoading(String text, String btText, View.OnClickListener clickListener, boolean enable) {
		showLoading(text, btText, clickListener);
		// Enabling is applied after the three-argument call, so passing false overrides the
		// re-enable done there.
		loadingButton.setEnabled(enable);
	}
	/**
	 * 请求存档
	 * @param pkg
	 * @param versionName
	 * @param name 
	 */
	private void requestRecord(final String pkg,final String versionName,final String name) {
		// The device IMEI is sent along with the package, version and name.
		String imei = Bean.getImei(getContext());
		apiRequest.post(imei,pkg, versionName, name, new YXAsyncHttpResponseHandler<YXResponse>(loadingView) {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, String rawData, YXResponse errorResponse) {
				// 点击重试，重新请求存档，call requestRecord（）
				showLoading("请求失败", "重试", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestRecord(pkg, versionName, name);
					}
				});
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String resposeBody, YXResponse response) {
				if (response == null) {
					// 点击重试，重新请求存档，call requestRecord（）
					showLoading("请求失败", "重试", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							requestRecord(pkg, versionName, name);
						}
					});
				} else if (response.getCode() != 1) {
					// 点击重新获取，call doGetData（）
					showLoading(response.getMsg() == null ? "未知错误" : response.getMsg(), "重试", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							doGetData();
						}
					});
				} else {
					// On success the device subscribes to a push tag of the form package#version,
					// such as "com.example.game#1.2". Tapping the button then reloads the list.
					List<String> tags = new ArrayList<String>();
					tags.add(pkg+"#"+versionName);
					PushManager.setTags(getContext(), tags);
					showLoading("请求成功，当"+name+"有存档的时候，我们会第一时间通知你的哦！", "知道了", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							doGetData();
						}
					});
				}
			}

			@Override
			protected YXResponse parseResponse(String responseBody) throws Throwable {
				YXResponse temp = null;
				try {
					temp = JSON.parseObject(responseBody, YXResponse.class);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return temp;
			}
		});
	}

}
