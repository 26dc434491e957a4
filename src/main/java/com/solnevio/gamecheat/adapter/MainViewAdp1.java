/*
 * Grid adapter that shows each game record's name and icon in one cell, loading the icon from its
 * URL through the shared ImageLoader.
 */
package com.solnevio.gamecheat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevio.httpnew.http.server.Bean;
import com.solnevio.imageLoad.ImageLoader;
import com.solnevio.youxia.R;
import com.solnevio.youxia.adapter.PJBaseAdapter;

import java.util.List;

/**
 * 一键修改的游戏格子: 每格一个游戏的图标和名字.
 */
public class MainViewAdp1 extends PJBaseAdapter<Bean.GameInfoDetal> {

	public MainViewAdp1(List<Bean.GameInfoDetal> list, Context context) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With attachToRoot false the grid adds the cell itself but the cell keeps its layout
			// params from the parent.
			convertView = inflater.inflate(R.layout.mainview_adp1, parent, false);
		}
		Bean.GameInfoDetal info = list.get(position);
		((TextView) convertView.findViewById(R.id.txt)).setText(info.getGameName());
		// This runs on every bind, recycled cells included, so each cell asks for the icon of the
		// game now at its position.
		ImageLoader.getInstance(context).displayImage(info.getIconUrl(), (ImageView) convertView.findViewById(R.id.imgIco));
		return convertView;
	}
}
