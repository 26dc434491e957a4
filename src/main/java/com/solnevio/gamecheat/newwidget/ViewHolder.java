/*
 * Caches the address, index, value, choice checkbox and delete image views of one row.
 */
package com.solnevio.gamecheat.newwidget;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	TextView item_memlist_addr;
	TextView item_memlist_index;
	TextView item_memlist_value;
	CheckBox item_memlist_choice;
	ImageView item_memlist_del;
}
