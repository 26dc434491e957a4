package com.solnevio.gamecheat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnevio.youxia.R;

import java.util.List;

/**
 * 搜索方式弹出菜单的列表: 每行一个搜索方式的名字.
 */
public class FileSearchTypeAdpNew extends BaseAdapter {

	private Context context;
	private List<String> list;

	public FileSearchTypeAdpNew(Context context, List<String> list) {
		this.context = context;
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.file_searchtype_layout_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(list.get(position));
		return convertView;
	}
}
