package com.solnevio.youxia.activity.base;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Base of the older screens (ActionBarSherlock). Once a screen sets its layout, the views are
 * looked up, the listeners set and the data loaded, in that order.
 */
public abstract class BaseActivity extends SherlockActivity {

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		findView();
		setListener();
		initData();
	}

	protected abstract void findView();

	protected abstract void setListener();

	protected abstract void initData();
}
