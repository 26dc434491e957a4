/*
 * Shows help pages in a full-screen pager: onCreate hides the action bar and sets the layout,
 * findView looks up the pager, and initData attaches a HelpAdapter to it.
 */
package com.solnevio.youxia.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.solnevio.youxia.R;
import com.solnevio.youxia.activity.base.BaseActivity;
import com.solnevio.youxia.adapter.HelpAdapter;

public class ActImage extends BaseActivity{
	private ViewPager pager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		setContentView(R.layout.act_image);
	}
	@Override
	protected void initData() {
		// pager is null until findView has run, so this call depends on findView being invoked
		// first.
		pager.setAdapter(new HelpAdapter(ActImage.this));
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void findView() {
		pager = (ViewPager) findViewById(R.id.image_viewpager);
	}

}
