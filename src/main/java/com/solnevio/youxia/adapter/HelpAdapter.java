package com.solnevio.youxia.adapter;

import android.content.Context;

import com.solnevio.youxia.R;

/**
 * Pager of the help images: how to search and change a value, step by step.
 */
public class HelpAdapter extends LogAdapter {

	public HelpAdapter(Context context) {
		super(context, new int[] { R.drawable.help_01, R.drawable.help_02, R.drawable.help_03 });
	}
}
