/*
 * A ViewFlipper that fades children in and out, the first shown child included, and resets each
 * child as it is added. Every child must be a BaseView, because adding casts it and calls reset.
 */
package com.solnevio.gamecheat.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

public class BContainer extends ViewFlipper {

	public BContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setInAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
		setOutAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
		setAnimateFirstView(true);
	}

	@Override
	public void addView(View child) {
		ViewGroup.LayoutParams lb = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	 	// Goes through the two-argument override, so reset runs before the fade starts.
	 	addView(child,lb);
	 	
	 	child.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
	}
	
	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		
		super.addView(child, params);
		
		((BaseView)child).reset();
	}
	
	@Override
	public void removeAllViews() {
		// Only the first child's animation is cleared before everything is removed.
		if(getChildCount()>0){
			getChildAt(0).clearAnimation();
		}
		
		super.removeAllViews();
	}
	
}
