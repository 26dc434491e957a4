/*
 * Adds its own zero-height header in the constructor. While position 0 is visible, that header is
 * set to half the downward finger distance. On release or cancel it is set back to 0 at once,
 * without animation.
 */
package com.solnevio.youxia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 有弹性的 ListView: 在顶部下拉时, 自带的第一个头部 (位置 0) 随手指拉长, 松手后弹回.
 * 调用者自己加的头部从位置 1 开始, 数据从其后开始.
 */
public class FlexibleListView extends ListView {

	private static final float RESISTANCE = 0.5f;
	private final View stretchView;
	/**
	 * -1 means no baseline yet. A move that arrives without a down event takes its own position as
	 * the baseline.
	 */
	private float downY = -1;

	public FlexibleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		stretchView = new View(context);
		stretchView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(stretchView, null, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0) {
				downY = ev.getY();
			}
			// With RESISTANCE 0.5, a finger move of 120 px gives a stretch of 60. Upward moves
			// give a negative pull and are passed on to the list.
			int pull = (int) ((ev.getY() - downY) * RESISTANCE);
			if (getFirstVisiblePosition() == 0 && pull > 0) {
				setStretch(pull);
				// Consumed, so the list does not scroll while the header stretches.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			setStretch(0);
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setStretch(int height) {
		AbsListView.LayoutParams params = (AbsListView.LayoutParams) stretchView.getLayoutParams();
		params.height = height;
		stretchView.setLayoutParams(params);
	}
}
