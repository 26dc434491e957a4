/*
 * Adds nothing to LinearLayout except the attribute constructor used when inflating.
 */
package com.solnevio.gamecheat.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BButtons extends LinearLayout {

	public BButtons(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	
}
