/*
 * Shows the device's games in a sticky-header list and drives per-game save actions from it:
 * replace with a downloaded save, revert, launch, or ask to be notified when a save exists.
 * Showing the dialog fetches the list from the server, and every network or save step reports its
 * state through one shared loading panel that hides the list. The panel's single button gets a new
 * click handler each time, so its action always matches the latest message. Cancelling the dialog
 * asks FuckService to hide.
 */
package com.solnevio.youxia.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.solnevio.gamecheat.service.FuckService;
import com.solnevio.youxia.R;
import com.solnevio.youxia.adapter.GameAdapter;
import com.solnevio.youxia.api.ApiGetCD;
import com.solnevio.youxia.api.ApiGetCDByGame;
import com.solnevio.youxia.api.ApiRequest;
import com.solnevio.youxia.api.listener.YXAsyncHttpResponseHandler;
import com.solnevio.youxia.backup.CDTool;
import com.solnevio.youxia.backup.listener.CDListener;
import com.solnevio.youxia.dialog.base.BaseDialog;
import com.solnevio.youxia.model.Bean;
import com.solnevio.youxia.model.Game;
import com.solnevio.youxia.model.YXResponse;
import com.solnevio.youxia.utils.APKUtils;
import com.solnevio.youxia.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class GameDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Button closeButton;
	private StickyListHeadersListView mListView;
	private Button loadingButton;
	private View loadingView;
	private ProgressBar loadingProgressBar;
	private TextView loadingText;

	private GameAdapter gameAdapter;
	/**
	 * Backs the adapter; row indexes taken from view tags and list clicks index into this list, so
	 * it must stay the same instance and be changed in place.
	 */
	private ArrayList<Game> gameList;
	private ArrayList<Game> tmpList;
	private ApiGetCD<YXResponse> apiGetCD;
	private ApiRequest<YXResponse> apiRequest;
	private ApiGetCDByGame<YXResponse> apiGetCDByName;
	private CDTool cdTool;

	public GameDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.fuck_dialog_game_list);
		// Every cancel path, whether the close button, start-game, or cancel during loading, ends
		// here and sends the hide action to the service.
		setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				Intent service = new Intent(getContext(), FuckService.class);
				service.setAction("com.solnevio.gamecheat.ACTION_HIDE");
				getContext().startService(service);
			}
		});

		// The list is re-requested on every show, not once per dialog instance.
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
		// The handler receives loadingView; the panel itself is filled by showLoading below, after
		// the request has been posted.
		apiGetCD.post(new YXAsyncHttpResponseHandler<YXResponse>(loadingView) {

			@Override
			public void onFailure(int code, Header[] header, Throwable e, String resposeBody, YXResponse response) {
				showLoading("加载失败", "重试", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						doGetData();
					}
				});
			}

			@Override
			public void onSuccess(int what, Header[] headers, String resposeBody, YXResponse response) {
				if (response == null) {
					showLoading("加载失败", "重试", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							doGetData();
						}
					});
					return;
				}
				// 返回码不为1,显示错误
				if (response.getCode() != 1) {
					showLoading(response.getMsg() == null ? "未知错误" : response.getMsg(), "重试", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							doGetData();
						}
					});
					return;
				}
				// The base handler is reached only once the response is non-null and has code 1;
				// null and error codes end earlier with a retry button that calls this method
				// again.
				super.onSuccess(what, headers, resposeBody, response);
				ArrayList<Game> list = response.getData();
				// With no games found, the button opens the "com.solnevio.gamecenter" package and
				// closes this dialog.
				if (list.size() == 0) {
					showLoading("游侠没有识别到你手机里面有游戏哦！马上去下载个游戏吧！", "前往下载", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							APKUtils.startApp(getContext(), "com.solnevio.gamecenter");
							cancel();
						}
					});
				} else {
					// The list is sorted, then the shared gameList's contents are replaced, so the
					// adapter created in initData sees the new rows after notifyDataSetChanged.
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
					// A body that fastjson cannot parse yields null, which onSuccess then treats
					// as a load failure.
					temp = JSON.parseObject(resposeBody, YXResponse.class);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return temp;
			}

		});
		showLoading("玩命加载中...", "取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (apiGetCD != null) {
					apiGetCD.cancelRequests(getContext(), true);
					// Besides cancelling pending requests this shuts down the client's connection
					// manager before closing the dialog.
					apiGetCD.getHttpClient().getConnectionManager().shutdown();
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

		TextView textView = (TextView) findViewById(R.id.head_name);
		textView.setText("一键修改");
	}

	@Override
	public void setListener() {
		closeButton.setOnClickListener(this);
		loadingButton.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		// Seeds the list locally so the adapter has rows before the server response replaces them.
		gameList = new ArrayList<Game>(Game.initData(getContext()));

		// 初始化游戏列表的👇
		gameAdapter = new GameAdapter(this, gameList);
		mListView.setAdapter(gameAdapter);

		apiGetCD = new ApiGetCD<YXResponse>(getContext());
		apiRequest = new ApiRequest<YXResponse>(getContext());
		apiGetCDByName = new ApiGetCDByGame<YXResponse>(getContext());
		// 修改CD时候需要的👇
		cdTool = CDTool.newInstance(getContext());
	}

	@Override
	public void onClick(final View v) {
		int id = v.getId();
		switch (id) {
		case R.id.cd_replace_button: // 修改
			// The button's tag is read as an Integer row index into gameList; a missing or
			// non-Integer tag fails here.
			final int r_pos = (Integer) v.getTag();
			// A non-zero pid means the game is running, so the user must confirm first because the
			// replace will stop it; otherwise the replace starts at once.
			if (com.solnevio.gamecheat.utils.APKUtils.getPid(getContext(), gameList.get(r_pos).getPackageName()) != 0) {
				showLoading("此操作将会强行终止正在运行中的游戏", "确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						doReplace(r_pos);
					}
				});
			} else {
				doReplace(r_pos);
			}
			break;
		case R.id.cd_revert_button: // 还原
			final int pos = (Integer) v.getTag();
			if (com.solnevio.gamecheat.utils.APKUtils.getPid(getContext(), gameList.get(pos).getPackageName()) != 0) {
				showLoading("此操作将会强行终止正在运行中的游戏", "确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						doRevert(pos);
					}
				});
			} else {
				doRevert(pos);
			}
			break;
		case R.id.cd_start_button:
			int sta_pos = (Integer) v.getTag();
			APKUtils.startApp(getContext(), gameList.get(sta_pos).getPackageName());
			cancel();
			break;
		case R.id.cd_ask_button:
			int ask_pos = (Integer) v.getTag();
			final Game game = gameList.get(ask_pos);
			String imei = Bean.getImei(getContext());
			String pkgName = game.getPackageName();
			String version = game.getVersionName();
			String name = game.getName();
			final View askButton = v;

			// Sends the device IMEI with the game's package, version and name so the server can
			// record interest in a save for this exact version.
			apiRequest.post(imei, pkgName, version, name, new YXAsyncHttpResponseHandler<YXResponse>(loadingView) {

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable e, String rawData, YXResponse errorResponse) {
					showLoading("请求失败", "重试", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Retrying re-runs this same onClick with the original ask button, so
							// the row index is read again from its tag.
							GameDialog.this.onClick(askButton);
						}
					});
				}

				@Override
				public void onSuccess(int what, Header[] headers, String resposeBody, YXResponse response) {
					if (response == null) {
						showLoading("请求失败", "重试", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								GameDialog.this.onClick(askButton);
							}
						});
						return;
					}
					// 返回码不为1,显示错误
					if (response.getCode() != 1) {
						showLoading(response.getMsg() == null ? "未知错误" : response.getMsg(), "重试", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								doGetData();
							}
						});
						return;
					}

					List<String> tags = new ArrayList<String>();
					// Registers a push tag of the form package#version, for example
					// com.example.game#1.2, so a later notification can target the users of that
					// version.
					tags.add(game.getPackageName() + "#" + game.getVersionName());
					PushManager.setTags(getContext(), tags);
					showLoading("请求成功，当" + game.getName() + "有存档的时候，我们会第一时间通知你的哦！", "知道了", new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							doGetData();
						}
					});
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
			break;
		case R.id.head_hide_button: // 取消
			cancel();
			break;
		// Reached when showLoading installs this dialog as the button's handler, as the "知道了"
		// results of replace and revert do; it closes the panel and shows the list again.
		case R.id.fuck_cd_loading_button:
			v.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Revert runs inside CDTool and reports through CDListener callbacks; each one updates the
	 * shared panel, and onFinish restores the list and refreshes the rows.
	 */
	protected void doRevert(final int position) {
		cdTool.revert(gameList.get(position), new CDListener() {

			@Override
			public void onStart() {
				super.onStart();
				// Passing false disables the button, so a revert cannot be cancelled once it has
				// started.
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
				showLoading("还原完成", "知道了", GameDialog.this);
			}

			@Override
			public void onRVError(String message) {
				super.onRVError(message);
				showLoading(message, "知道了", GameDialog.this);
			}
		});
	}

	/**
	 * The status texts follow the steps of a replace: download, then backup of the current save,
	 * then replacement. Each error shows its message with an acknowledge button, and onFinish
	 * returns to the list.
	 */
	protected void doReplace(final int position) {
		cdTool.replace(gameList.get(position), new CDListener() {

			@Override
			public void onStart() {
				super.onStart();
				showLoading("开始下载...", "取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (cdTool != null) {
							// Only the download stage can be cancelled; the backup and replace
							// stages show a disabled button.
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
				showLoading(message, "知道了", GameDialog.this);
			}

			@Override
			public void onRPComlete() {
				super.onRPComlete();
				showLoading("替换完成", "知道了", GameDialog.this);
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
				showLoading(message, "知道了", GameDialog.this);
			}

			@Override
			public void onDownloadComplete(String file) {
				super.onDownloadComplete(file);
				// After the download the button is disabled, so the backup and replace cannot be
				// interrupted from here.
				showLoading("下载完成，开始备份...", "取消", null, false);
			}

			@Override
			public void onBKError(String message) {
				super.onBKError(message);
				showLoading(message, "知道了", GameDialog.this);
			}

			@Override
			public void onBKComplete(String file) {
				super.onBKComplete(file);
				showLoading("备份完成，开始替换...", "取消", null, false);
			}
		});

	}

	/**
	 * Each call rewrites the panel text, button text and button handler and re-enables the button,
	 * so a message never keeps an earlier step's action.
	 */
	private void showLoading(String message, String action, View.OnClickListener listener) {
		// The icon choice depends only on the text containing "失败" (failed): "加载失败" shows the
		// image, while a server message without that word, or an error text from CDTool, still
		// shows the spinner.
		if (message.contains("失败")) {
			findViewById(R.id.fuck_cd_loading_imageview).setVisibility(View.VISIBLE);
			loadingProgressBar.setVisibility(View.GONE);
		} else {
			findViewById(R.id.fuck_cd_loading_imageview).setVisibility(View.GONE);
			loadingProgressBar.setVisibility(View.VISIBLE);
		}

		loadingView.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.INVISIBLE);
		loadingText.setText(message);
		loadingButton.setVisibility(View.VISIBLE);
		loadingButton.setEnabled(true);
		loadingButton.setText(action);
		// A null listener leaves the button with no click handler at all, since it replaces the
		// one set in setListener.
		loadingButton.setOnClickListener(listener);
	}

	/**
	 * Applies the enabled flag after the three-argument form, which always re-enables the button.
	 */
	private void showLoading(String message, String action, View.OnClickListener listener, boolean enable) {
		showLoading(message, action, listener);
		loadingButton.setEnabled(enable);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the single-game dialog only for games that have no save yet but have a record
		// count above zero; getRecordCount must be a decimal integer string or parseInt throws.
		if (!gameList.get(position).hasCD && Integer.parseInt(gameList.get(position).getRecordCount()) > 0) {
			SingleGameDialog singleDialog = new SingleGameDialog(getContext(), gameList.get(position).getName(), gameList.get(position).getPackageName(), this);
			singleDialog.show();
		}
	}
}
