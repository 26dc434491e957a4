/*
 * Generic list adapter base that holds the context, the item list and an inflater made from the
 * context. Count, item and id come straight from the list, with each item's id being its position,
 * so subclasses only supply getView.
 */
package com.solnevio.youxia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类: 持有数据 list, 子类只写 getView.
 */
public abstract class PJBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;
	protected LayoutInflater inflater;

	public PJBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
