package com.solnevio.gamecheat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevio.httpnew.http.server.Bean;
import com.solnevio.imageLoad.ImageLoader;
import com.solnevio.youxia.R;

import java.util.List;

/**
 * 一键修改的游戏格子: 每格一个游戏的图标和名字.
 */
public class MainViewAdp1 extends BaseAdapter {

	private List<Bean.GameInfoDetal> list;
	private Context context;

	public MainViewAdp1(List<Bean.GameInfoDetal> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mainview_adp1, parent, false);
		}
		Bean.GameInfoDetal info = list.get(position);
		((TextView) convertView.findViewById(R.id.txt)).setText(info.getGameName());
		ImageLoader.getInstance(context).displayImage(info.getIconUrl(), (ImageView) convertView.findViewById(R.id.imgIco));
		return convertView;
	}
}
