/*
 * Shows a list popup under an anchor; tapping a row closes the popup and gives that row's position
 * to the listener.
 */
package com.solnevio.gamecheat.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solnevio.youxia.R;

/**
 * 在按钮下面弹出一个选择列表, 选中一项后关闭并回调位置.
 */
public class PopWindowUtils {

	public interface OnItemPositionClickListener {
		void onItemClick(int position);
	}

	public static void showPopupWindow(Context context, View anchor, ListAdapter adapter,
			final OnItemPositionClickListener listener) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_popwindow, null);
		ListView listView = (ListView) view.findViewById(R.id.popwindow_list);
		listView.setAdapter(adapter);
		// The popup matches the anchor's width once the anchor has been laid out; before that the
		// width is 0, so the popup wraps its content.
		final PopupWindow popupWindow = new PopupWindow(view, anchor.getWidth() > 0 ? anchor.getWidth()
				: ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Closed first, so the popup is gone whatever the listener does.
				popupWindow.dismiss();
				listener.onItemClick(position);
			}
		});
		// Being focusable and outside-touchable with a non-null background lets a touch outside
		// the popup, or Back, close it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.showAsDropDown(anchor);
	}
}
