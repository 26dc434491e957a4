/*
 * Frame that holds the floating window's current page and fades in each page that is added.
 */
package com.solnevio.gamecheat.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

/**
 * 悬浮窗里显示当前界面的容器: 每次只放一个 BaseViewNew, 淡入显示.
 */
public class BContainerNew extends FrameLayout {

	public BContainerNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child) {
		ViewGroup.LayoutParams lb = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// A child added without params is stretched to fill the frame.
		addView(child, lb);

		child.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
	}

	@Override
	public void removeAllViews() {
		if (getChildCount() > 0) {
			// Stops a fade that is still running on the page being removed.
			getChildAt(0).clearAnimation();
		}

		super.removeAllViews();
	}
}
