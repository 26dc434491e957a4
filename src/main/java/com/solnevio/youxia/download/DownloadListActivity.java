/*
 * Screen that lists every download task from DownloadService, with a hint view shown when the list
 * is empty. While resumed, it registers a refresh runnable as a service listener and runs it once,
 * so rows redraw on each progress or state change; onPause removes it. Each row's two buttons
 * carry their DownloadInfo as a tag, and a click turns the task's current state into a service
 * action or an install.
 */
package com.solnevio.youxia.download;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnevio.imageLoad.ImageLoader;
import com.solnevio.youxia.R;
import com.solnevio.youxia.activity.PJBaseActivity;
import com.solnevio.youxia.adapter.PJBaseAdapter;
import com.solnevio.youxia.downloadmanager.DownloadInfo;
import com.solnevio.youxia.downloadmanager.DownloadService;

import java.util.ArrayList;

/**
 * 下载列表: 每个任务的图标, 名称, 大小, 速度, 进度和状态; 暂停/继续/重试 (下载完的 apk 为安装) 和删除按钮.
 */
public class DownloadListActivity extends PJBaseActivity {

	/**
	 * Indexed directly by DownloadInfo.state, so the order must match the constants WAITING (0)
	 * through SUCCESS (4).
	 */
	private static final String[] STATES = { "等待中", "下载中", "已暂停", "下载失败", "下载完成" };

	private View hintView;
	private DownloadAdapter adapter;

	/**
	 * Runs on the main thread, because the service calls its listeners from main-thread code and
	 * onResume calls it directly.
	 */
	private final Runnable refresh = new Runnable() {
		@Override
		public void run() {
			adapter.notifyDataSetChanged();
			hintView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list);
		goBack("下载管理");
		hintView = findViewById(R.id.download_list_hint_rel);
		// The adapter wraps the service's own task list rather than a copy, so tasks the service
		// adds or removes appear after notifyDataSetChanged.
		adapter = new DownloadAdapter(this, DownloadService.getTasks(this));
		((ListView) findViewById(R.id.download_list)).setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		DownloadService.addListener(refresh);
		// Run once straight away so the list and hint reflect changes made while the screen was
		// paused.
		refresh.run();
	}

	@Override
	protected void onPause() {
		super.onPause();
		DownloadService.removeListener(refresh);
	}

	private class DownloadAdapter extends PJBaseAdapter<DownloadInfo> implements View.OnClickListener {

		DownloadAdapter(Context context, ArrayList<DownloadInfo> list) {
			super(context, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.download_item, parent, false);
				holder = new Holder();
				holder.icon = (ImageView) convertView.findViewById(R.id.downlaod_item_icon_img);
				holder.label = (TextView) convertView.findViewById(R.id.download_label);
				holder.speed = (TextView) convertView.findViewById(R.id.download_speed);
				holder.size = (TextView) convertView.findViewById(R.id.download_size);
				holder.pb = (ProgressBar) convertView.findViewById(R.id.download_pb);
				holder.state = (TextView) convertView.findViewById(R.id.download_state);
				holder.remove = (Button) convertView.findViewById(R.id.download_remove_btn);
				holder.stop = (Button) convertView.findViewById(R.id.download_stop_btn);
				holder.remove.setOnClickListener(this);
				holder.stop.setOnClickListener(this);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			DownloadInfo info = getItem(position);
			// Tags are set again on every bind because convertView is reused; onClick reads the
			// info of the row currently shown.
			holder.remove.setTag(info);
			holder.stop.setTag(info);
			// Rows without an icon URL get the default drawable, which also replaces an image left
			// over from the row's earlier use.
			if (info.iconUrl == null || info.iconUrl.length() == 0) {
				holder.icon.setImageResource(R.drawable.download);
			} else {
				ImageLoader.getInstance(context).displayImage(info.iconUrl, holder.icon);
			}
			holder.label.setText(info.name);
			holder.size.setText(info.getSizeText());
			// Speed is shown only while loading; other states clear it so a reused row shows no
			// stale value.
			holder.speed.setText(info.state == DownloadInfo.LOADING ? info.getSpeedText() : "");
			holder.pb.setProgress(info.getPercent());
			holder.state.setText(STATES[info.state]);
			holder.stop.setVisibility(View.VISIBLE);
			// Example: a FAILED task shows the retry label, and a finished file that is not an apk
			// hides the button but keeps its space (INVISIBLE).
			switch (info.state) {
			case DownloadInfo.WAITING:
			case DownloadInfo.LOADING:
				holder.stop.setText(R.string.stop);
				break;
			case DownloadInfo.STOPPED:
				holder.stop.setText(R.string.resume);
				break;
			case DownloadInfo.FAILED:
				holder.stop.setText(R.string.retry);
				break;
			default:
				holder.stop.setText("安装");
				holder.stop.setVisibility(info.isApk() ? View.VISIBLE : View.INVISIBLE);
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// The action depends on the state at click time: WAITING or LOADING stops, SUCCESS
			// installs, and STOPPED or FAILED starts again. The remove button deletes in any
			// state.
			DownloadInfo info = (DownloadInfo) v.getTag();
			if (v.getId() == R.id.download_remove_btn) {
				DownloadService.send(context, DownloadService.ACTION_REMOVE, info);
			} else if (info.state == DownloadInfo.WAITING || info.state == DownloadInfo.LOADING) {
				DownloadService.send(context, DownloadService.ACTION_STOP, info);
			} else if (info.state == DownloadInfo.SUCCESS) {
				startActivity(DownloadService.installIntent(info));
			} else {
				DownloadService.send(context, DownloadService.ACTION_START, info);
			}
		}
	}

	private static class Holder {
		ImageView icon;
		TextView label;
		TextView speed;
		TextView size;
		ProgressBar pb;
		TextView state;
		Button remove;
		Button stop;
	}
}
