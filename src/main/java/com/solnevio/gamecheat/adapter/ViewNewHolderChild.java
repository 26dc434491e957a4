/*
 * Caches the two buttons of a memory-list child row for reuse.
 */
package com.solnevio.gamecheat.adapter;

import android.widget.Button;

class ViewNewHolderChild {
	Button brow;// 查看
	Button add;// 增加
}
