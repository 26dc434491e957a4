/*
 * Plain Button with only the layout-inflation constructor, adding no behavior of its own.
 */
package com.solnevio.youxia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class YXButton extends Button {
	
	public YXButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
