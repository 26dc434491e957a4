/*
 * Wraps an inflated debug layout in a BaseViewNew whose one button clears the static
 * Loger.DebugViewisFristRun flag. setData and onClick do nothing, and the listener, context and
 * dialog are stored but not read here.
 */
package com.solnevio.gamecheat.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.dialog.MainDialog;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.newwidget.BaseViewNew;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.youxia.R;

public class DebugView extends BaseViewNew {

	private IViewAction listener;
	private Context context;
	private MainDialog dlg;

	public DebugView(Context context, IViewAction listener, MainDialog dlg) {
		super(context);
		this.context = context;
		// Inflating with a null root drops the XML root's own layout params, so addView supplies
		// full-size params instead.
		View view = LayoutInflater.from(context).inflate(R.layout.debug_view, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		this.addView(view, params);
		this.listener = listener;
		this.dlg = dlg;
		// init must run after addView, since findViewById finds the button only once the inflated
		// layout is attached as a child.
		init();
	}

	private void init() {
		((Button)findViewById(R.id.debug_btn)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Loger.DebugViewisFristRun = false;
				
			}
		});
	}

	@Override
	public void setData(CMessage message) {
		
	}

	@Override
	public void onClick(View v) {

	}

}
