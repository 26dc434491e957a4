/*
 * Panel shown when the configuration is fine but the result items are not. Its single button
 * passes the stored position back through IOnkey.returnPosition and then calls finish() on the
 * listener. The height follows the same rule as the other panels: screen height minus sz_big_h
 * when isScreenChange is true, otherwise view_height.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solnevio.control.IOnkey;
import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.youxia.R;

/**
 * 配置文件正常，结果项不正常
 *
 */
public class FOnekeyFalseConfFalse extends BaseViewNew {
	/**
	 * Index given to the constructor and returned unchanged on click; this view never reads it
	 * otherwise.
	 */
	private int position;
	private Button start_game_btn;
	private IOnkey mOnKey;
	private IViewAction listener;
	
	public FOnekeyFalseConfFalse(Context context, int p, IOnkey onkey, IViewAction listener2) {
		super(context);
		//构造初始化
		this.position = p; 
		View view = LayoutInflater.from(context).inflate(R.layout.false_conf_false, null);
		
		//高宽
		boolean isChange = APKUtils.isScreenChange(context);
		
		int h = APKUtils.getScreenHeight(context);
		LinearLayout.LayoutParams params  = null;
		
		// When the screen has changed the height comes from the screen height less an integer
		// resource; otherwise it comes from a fixed dimension.
		if (isChange) {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					h - context.getResources().getInteger(R.integer.sz_big_h));
		} else {
			params  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					(int) context.getResources().getDimension(R.dimen.view_height));
		}
		addView(view, params);
		// The callbacks are stored after addView, yet before findView attaches the click listener,
		// so a click always sees them set.
		mOnKey = onkey;
		this.listener = listener2;
		findView();
	}
	
	/**
	 * 初始化组件
	 */
	private void findView() {
		start_game_btn = (Button) findViewById(R.id.start_game_btn);
		start_game_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_game_btn:
			// The position is reported before finish(), so the receiver gets it while this panel
			// is still active.
			mOnKey.returnPosition(position);
			listener.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void setData(CMessage cMessage) {
	}
	
}
