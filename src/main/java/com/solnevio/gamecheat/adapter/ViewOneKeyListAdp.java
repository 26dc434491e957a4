/*
 * Shows one-key modify entries as an expandable list. Each group row shows a game config's title,
 * required version and modify status, plus either a button or a progress bar, depending on its
 * button status. Child rows show descriptions from the matching inner list. A button click runs
 * ModifyClick, which checks that the package is installed, that the game is in front, that it is
 * not a system app or this app, and that a config exists. Only then does it ask viewOneKey to send
 * a command or restore values; a failed check opens the no-start or download view, or shows a
 * toast.
 */
package com.solnevio.gamecheat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.newwidget.DowloadGameViewNew;
import com.solnevio.gamecheat.newwidget.FOnekeyFalseNoStart;
import com.solnevio.gamecheat.newwidget.ViewOneKeyList;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.gamecheat.utils.ToastUtils;
import com.solnevio.httpnew.http.server.Bean;
import com.solnevio.youxia.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ViewOneKeyListAdp extends BaseExpandableListAdapter {
	private Context context;
	private List<Bean.GameConfigDetail> mGameConfigDetails;
	/**
	 * Inner list i holds the child entries of group i; getChildrenCount indexes it without a
	 * bounds check, so it needs an entry for every group.
	 */
	private List<List<Bean.GameConfigDetail>> mGameConfigchildList;
	private ViewOneKeyList viewOneKey;
	private IViewAction mIViewAction;
	private List<Bean.GameInfoDetal> mGameInfoList;
	private int c_id;
	private boolean onclick_flag;
	/**
	 * Passed unchanged to the views that ModifyClick opens.
	 */
	private int posi;

	public ViewOneKeyListAdp(Context cot,
			List<Bean.GameConfigDetail> patchs,
			List<List<Bean.GameConfigDetail>> mGameConfigchildList,
			ViewOneKeyList viewOneKey, IViewAction vi,
			List<Bean.GameInfoDetal> mGameInfoList, int posi) {
		this.context = cot;
		this.mGameConfigDetails = patchs;
		this.mGameConfigDetails = patchs;
		this.mGameConfigchildList = mGameConfigchildList;
		this.viewOneKey = viewOneKey;
		this.mIViewAction = vi;
		this.mGameInfoList = mGameInfoList;
		this.posi = posi;
	}

	@Override
	public int getGroupCount() {
		return mGameConfigDetails.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mGameConfigchildList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGameConfigDetails.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mGameConfigchildList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Bean.GameConfigDetail patch = mGameConfigDetails.get(groupPosition);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_onekeylist, null);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			viewHolder.mGameNameTxt = (TextView) convertView
					.findViewById(R.id.gameName);
			viewHolder.mGameVersionTxt = (TextView) convertView
					.findViewById(R.id.gameVersion);
			viewHolder.mModifyBtnTxt = (TextView) convertView
					.findViewById(R.id.xgBtn);
			viewHolder.mModifyStatusTxt = (TextView) convertView
					.findViewById(R.id.okBtn);
			viewHolder.mProgressBar = (ProgressBar) convertView
					.findViewById(R.id.pbBtn);
		}

		String gameName = mGameConfigDetails.get(groupPosition).getTitle();
		viewHolder.mGameNameTxt.setText(gameName);
		viewHolder.mGameVersionTxt.setText("需要版本："
				+ mGameConfigDetails.get(groupPosition).getVersionName());
		viewHolder.mModifyStatusTxt.setText(mGameConfigDetails
				.get(groupPosition).getXgStatus());
		// The button status decides the right side of the row: 搜索中 hides the button and shows the
		// progress bar, and any other text becomes the button label; a null status throws here.
		if (mGameConfigDetails.get(groupPosition).getBtnStatus()
				.equals("搜索中")) {
			viewHolder.mModifyBtnTxt.setVisibility(View.GONE);
			viewHolder.mProgressBar.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mModifyBtnTxt.setVisibility(View.VISIBLE);
			viewHolder.mModifyBtnTxt.setText(patch.getBtnStatus());
			viewHolder.mProgressBar.setVisibility(View.GONE);
		}
		// A new listener is set on every bind, so a recycled row acts on the config of its current
		// position.
		viewHolder.mModifyBtnTxt.setOnClickListener(new ModifyClick(
				groupPosition, patch));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_onekeylist_child, null);
		}
		ViewHolderChild viewHolder = (ViewHolderChild) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolderChild();
			viewHolder.mDescribeTxt = (TextView) convertView
					.findViewById(R.id.txt);
		}
		viewHolder.mDescribeTxt.setText(mGameConfigchildList.get(groupPosition)
				.get(childPosition).getDiscription());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ViewHolder {
		TextView mGameNameTxt;
		TextView mGameVersionTxt;
		TextView mModifyStatusTxt;
		TextView mModifyBtnTxt;
		ProgressBar mProgressBar;
	}

	class ViewHolderChild {
		TextView mDescribeTxt;
	}

	/**
	 * Captures a group's position and config when the row is bound; config, version, url and
	 * package name are read once in the constructor, so later changes to those values in the
	 * GameConfigDetail are not seen by this listener.
	 */
	public class ModifyClick implements View.OnClickListener {
		private int position;
		private Bean.GameConfigDetail patch;
		private String gameConf;
		private String versionName;
		private String url;
		private String pkgName;

		public ModifyClick(int position, Bean.GameConfigDetail patch) {
			super();
			this.position = position;
			this.patch = patch;
			this.gameConf = this.patch.getConfig();
			this.versionName = this.patch.getVersionName();
			this.url = this.patch.getUrl();
			this.pkgName = this.patch.getPackageName();
		}

		@Override
		public void onClick(View v) {
			// 友盟
			MobclickAgent.onEvent(context, "onClick", "一键修改点击");

			// The checks run in this order, and each failing one ends the click: package
			// installed, game in front, game not a system app or this app, config present.
			boolean havePkg = APKUtils.isAvilible(context, pkgName);
			if (havePkg == true) {
				Loger.i("=系统中有 " + pkgName + " 这个包");
				boolean isGameAlive = APKUtils.isTopGame(context, pkgName);
				if (!isGameAlive) {// 没有在前台启动
					Loger.i(" =app Activity 没有启动在前台");

					MobclickAgent.onEvent(context, "state", "未启动游戏一键修改失败");

					// If isTopGame returns false, a view opens with the package name, the game
					// list and posi, and no modify is attempted.
					FOnekeyFalseNoStart fOneKeyFalseNoStart = new FOnekeyFalseNoStart(context, pkgName, mIViewAction, mGameInfoList, posi);
					mIViewAction.openNextView(fOneKeyFalseNoStart);

				} else {
					Loger.i("=应用已经启动");
					// The system-app check uses mIViewAction.getGame() rather than this row's
					// pkgName.
					boolean isSystem = APKUtils.isSystemAppOrSelf(context,
							mIViewAction.getGame());
					if (isSystem) {
						// 系统应用或其自身
						ToastUtils.showCenterToast(context, "系统应用，不能改噢！");
						return;
					} else {
						if (gameConf != null) {
							Loger.i("=有配置信息：");
							int btnStatus = patch.getStatus();
							// Status -10 or -1 sends this position's config and url to viewOneKey;
							// status 1 restores old values through setValue_old instead; any other
							// status does nothing.
							if (btnStatus == -10 || btnStatus == -1) {
								viewOneKey.sendOneKeyCommand(position, gameConf,
										url);
							} else if (btnStatus == 1 || btnStatus == -10) {
								viewOneKey.setValue_old(position,patch);
							}
						} else {
							Loger.i("=没有配置信息：");
							ToastUtils.showCenterToast(context, "当前游戏没有配置信息！");
						}
					}
				}
			} else {
				// 统计
				MobclickAgent.onEvent(context, "state", "跳转游戏下载界面数");

				ToastUtils.showCenterToast(context, "还没有安装对应的应用呢！");

				// Receives the game list, every group config and posi, not only the clicked row's
				// config.
				DowloadGameViewNew dc = new DowloadGameViewNew(context,
						mIViewAction, mGameInfoList, mGameConfigDetails,posi);
				mIViewAction.openNextView(dc);
			}
		}

	}

	public void setUpdateFinish() {
		onclick_flag = false;
	}

}
