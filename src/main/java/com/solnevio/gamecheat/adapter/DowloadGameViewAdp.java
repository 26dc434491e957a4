/*
 * Binds a list of game config entries to rows showing version and title, each with a download
 * button. The click handler reads that row's URL. When the URL is non-empty it logs an analytics
 * event, hands the URL, an empty image URL and the game name to DownloadUtils, and picks a toast
 * from the returned flag. A null or empty URL only shows a center toast. The click handler and
 * showDialog share state through the apkURL and apkImgURL fields.
 */
package com.solnevio.gamecheat.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.gamecheat.utils.ToastUtils;
import com.solnevio.httpnew.http.server.Bean;
import com.solnevio.youxia.R;
import com.solnevio.youxia.downloadmanager.DownloadUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class DowloadGameViewAdp extends BaseAdapter {
	private List<Bean.GameConfigDetail> mGameConfigDetails;
	/**
	 * Holds the item of the row most recently bound by getView; it changes on every bind, so click
	 * handlers must not read it.
	 */
	private Bean.GameConfigDetail patch;
	private Context context;
	/**
	 * Set by each download click and read by showDialog's positive button, so the dialog retries
	 * whichever URL was clicked last.
	 */
	private String apkURL = null;
	private String apkImgURL = null;
	private Dialog alertDialog = null;
	private IViewAction mIViewAction;
	private String gameName;

	public DowloadGameViewAdp(List<Bean.GameConfigDetail> patchs, Context cot,
			IViewAction iViewAction, String name_game) {
		super();
		this.mGameConfigDetails = patchs;
		this.context = cot;
		this.mIViewAction = iViewAction;
		this.gameName = name_game;
	}

	@Override
	public int getCount() {
		// Reads the list passed to the constructor, so items the caller adds or removes appear
		// once the adapter is notified.
		return mGameConfigDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return mGameConfigDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		patch = mGameConfigDetails.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_download, null);
		}
		hold viewHolder = (hold) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new hold();
			viewHolder.gameVersion = (TextView) convertView
					.findViewById(R.id.gameVersion);
			viewHolder.gameDiscrib = (TextView) convertView
					.findViewById(R.id.gameDiscribTitel);
			viewHolder.gameDownload = (TextView) convertView
					.findViewById(R.id.loadown);
		}

		viewHolder.gameVersion.setText(patch.getVersionName());
		viewHolder.gameDiscrib.setText(patch.getTitle());
		// keep the item of this row; the patch field is overwritten by later rows
		final Bean.GameConfigDetail rowPatch = patch;
		viewHolder.gameDownload
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						apkURL = rowPatch.getUrl();
						apkImgURL = "";
						Loger.i("【一键】  查看下载APK URL:" + apkURL);
						// Null and the empty string are both treated as having no download
						// address.
						if (apkURL != null && !apkURL.equals("")) {
							// 友盟
							MobclickAgent.onEvent(context, "onClick", "["
									+ gameName + " " + rowPatch.getVersionName()
									+ "]下载次数");
							boolean flag = DownloadUtils.downloadForUrl(
									context, apkURL, apkImgURL, gameName);
							// A true result from downloadForUrl selects the already-downloaded
							// message, false the download-started message.
							if (flag) {
								ToastUtils.showToash(context, "已下载，请在下载界面查看!");
							} else {
								ToastUtils.showToash(context, "开始下载，请稍后!");
							}
						} else {
							ToastUtils.showCenterToast(context,
									"还没有下载地址噢，请选择别的下载方式！");
						}
					}
				});
		return convertView;
	}

	class hold {
		TextView gameVersion;
		TextView gameDiscrib;
		TextView gameDownload;
	}

	/**
	 * Builds and shows a yes/no dialog; yes starts the download again with the URL and image URL
	 * stored by the last click, and both buttons close the dialog through the alertDialog field,
	 * which must already hold it.
	 */
	private void showDialog() {
		alertDialog = new AlertDialog.Builder(context)
				.setTitle("任务已存在，是否需要重新下载？")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								DownloadUtils.downloadForUrl(context, apkURL,
										apkImgURL, gameName);
								alertDialog.dismiss();
							}
						})
				.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								alertDialog.dismiss();
							}
						}).create();
		alertDialog.show();
	}

}
