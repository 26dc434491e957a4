/*
 * Caches the five views of a memory-list group row so MemListNewAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.solnevio.gamecheat.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ViewNewHold {
	CheckBox item_memlist_choice;// checkbox
	TextView item_memlist_index;// 序号
	TextView item_memlist_addr;// 地址
	TextView item_memlist_value;// 值
	ImageView item_memlist_del;// 删除
}
