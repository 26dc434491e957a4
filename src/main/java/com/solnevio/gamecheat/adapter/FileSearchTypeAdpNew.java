/*
 * Adapter for the search-type popup list that shows each string of the list as the text of one
 * row.
 */
package com.solnevio.gamecheat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevio.youxia.R;
import com.solnevio.youxia.adapter.PJBaseAdapter;

import java.util.List;

/**
 * 搜索方式弹出菜单的列表: 每行一个搜索方式的名字.
 */
public class FileSearchTypeAdpNew extends PJBaseAdapter<String> {

	public FileSearchTypeAdpNew(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is given; a recycled row just has its text
		// replaced.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.file_searchtype_layout_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text)).setText(list.get(position));
		return convertView;
	}
}
