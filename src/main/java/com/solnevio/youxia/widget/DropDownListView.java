package com.solnevio.youxia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 下拉刷新, 滑到底加载更多的 ListView.
 */
public class DropDownListView extends ListView {

	private OnDropDownListener onDropDownListener;
	private OnDownLoadListener onDownLoadListener;

	public interface OnDropDownListener {
		void onDropDown();
	}

	public interface OnDownLoadListener {
		void onDownLoad();
	}

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnDropDownListener(OnDropDownListener listener) {
		onDropDownListener = listener;
	}

	public void setonDownLoadListener(OnDownLoadListener listener) {
		onDownLoadListener = listener;
	}

	/** 下拉刷新结束. */
	public void onRefreshComplete() {
	}

	/** 这一页加载完, 还有下一页. */
	public void onComplete() {
	}

	/** 已经是最后一页. */
	public void onCompleteOver() {
	}
}
