package com.solnevio.gamecheat.widget.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnevio.gamecheat.utils.DensityUtil;
import com.solnevio.youxia.R;

/**
 * 弹出菜单: the items of a menu resource in a list at the anchor. A tap closes the list and gives
 * the item to the listener.
 */
public class ContextMenu {
	private Context context;
	private int background = R.color.foot_backgroud;
	private int pressed = R.color.foot_backgroud;
	private MenuItem.OnMenuItemClickListener listener;
	private PopupWindow popup;

	public ContextMenu(Context context) {
		this.context = context;
	}

	/** Colour resources of the list and of an item while pressed. */
	public void setBackground(int background, int pressed) {
		this.background = background;
		this.pressed = pressed;
	}

	public void setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
		this.listener = listener;
	}

	/** Shows the items of menuRes under the anchor (moved by xoff, yoff pixels), each row with its item's id. */
	public void show(View anchor, int menuRes, int xoff, int yoff) {
		Menu menu = new PopupMenu(context, anchor).getMenu();
		new MenuInflater(context).inflate(menuRes, menu);
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundResource(background);
		popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// a background lets a touch outside close the list
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		for (int i = 0; i < menu.size(); i++) {
			final MenuItem item = menu.getItem(i);
			TextView row = new TextView(context);
			row.setId(item.getItemId());
			row.setText(item.getTitle());
			row.setTextColor(context.getResources().getColor(R.color.white));
			row.setPadding(DensityUtil.dip2px(16), DensityUtil.dip2px(10), DensityUtil.dip2px(16), DensityUtil.dip2px(10));
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(context.getResources().getColor(pressed)));
			row.setBackgroundDrawable(states);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popup.dismiss();
					if (listener != null) {
						listener.onMenuItemClick(item);
					}
				}
			});
			list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		popup.showAsDropDown(anchor, xoff, yoff);
	}
}
