/*
 * Floating icon in a system window. A drag past the touch slop moves the window by the finger's
 * travel from where the touch began, and an up without a drag counts as a click. The window
 * position lives in the caller's LayoutParams, which are edited in place.
 */
package com.solnevio.gamecheat.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solnevio.youxia.R;

/**
 * 悬浮图标: 拖动时跟着手指移动窗口位置, 没有拖动的抬起算一次点击.
 */
public class MyFloatView extends ImageView {

	private WindowManager wm;
	private WindowManager.LayoutParams wmParams;
	private float downRawX, downRawY;
	private int startX, startY;
	private boolean moved;

	public MyFloatView(Context context, WindowManager.LayoutParams wmParams) {
		super(context);
		setId(R.id.float_id);
		this.wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.wmParams = wmParams;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downRawX = event.getRawX();
			downRawY = event.getRawY();
			startX = wmParams.x;
			startY = wmParams.y;
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - downRawX;
			float dy = event.getRawY() - downRawY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// After the first move past the slop, every later move follows the finger, even when
			// it comes back inside the slop.
			if (moved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
				moved = true;
				wmParams.x = startX + (int) dx;
				wmParams.y = startY + (int) dy;
				if (getParent() != null) {
					// Only a view that is attached to a window can have its window layout updated.
					wm.updateViewLayout(this, wmParams);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				performClick();
			}
			break;
		}
		return true;
	}
}
