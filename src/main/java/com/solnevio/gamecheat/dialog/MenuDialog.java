/*
 * Shows a menu of four image buttons. A tap stores an action string in a field and then cancels
 * the dialog. The cancel listener reads that field and sends it to the service as the intent
 * action. Cancelling without a tap, by touching outside or pressing back, sends the default
 * ACTION_HIDE. Because the field is shared between onClick and the listener, it must be set before
 * cancel() is called.
 */
package com.solnevio.gamecheat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.solnevio.gamecheat.service.FuckService;
import com.solnevio.youxia.R;

public class MenuDialog extends Dialog implements View.OnClickListener {

	public MenuDialog(Context context) {
		super(context);
	}

	public MenuDialog(Context context, int theme) {
		super(context, theme);
		// An outside touch cancels with whatever Action holds, normally the hide action.
		setCanceledOnTouchOutside(true);
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		setContentView(R.layout.fuck_dialog_menu);
		findViewById(R.id.fuck_dialog_menu_cd_imageView).setOnClickListener(this);
		findViewById(R.id.fuck_dialog_menu_cheat_imageView).setOnClickListener(this);
		findViewById(R.id.fuck_dialog_menu_gate_imageView).setOnClickListener(this);
		findViewById(R.id.fuck_dialog_menu_more_imageView).setOnClickListener(this);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Intent intent = new Intent(getContext(), FuckService.class);
				// Action is read when the cancel happens, not when the listener is built, so it
				// carries the last button choice.
				intent.setAction(Action);
				getContext().startService(intent);
			}
		});
	}

	public MenuDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	/**
	 * Field initializers run before the constructor body, so Action already holds the hide action
	 * when the listener is attached.
	 */
	private String Action = "com.solnevio.gamecheat.ACTION_HIDE";
	
	@Override
	public void show() {
		super.show();
		// Resetting here stops a choice from an earlier showing from being sent when this showing
		// is cancelled without a tap.
		Action = "com.solnevio.gamecheat.ACTION_HIDE";
	}

	@Override
	public void onClick(View v) {
		// Each case assigns Action before cancel(), because cancel() triggers the listener that
		// reads it. Ids not listed leave the dialog open.
		switch (v.getId()) {
		case R.id.fuck_dialog_menu_cd_imageView:
			Action = "com.solnevio.gamecheat.ACTION_TO_CD";
			cancel();
			break;
		case R.id.fuck_dialog_menu_gate_imageView:
			Action = "com.solnevio.gamecheat.ACTION_TO_GATE";
			cancel();
			break;
		case R.id.fuck_dialog_menu_cheat_imageView:
			Action = "com.solnevio.gamecheat.ACTION_SHOW";
			cancel();
			break;
		case R.id.fuck_dialog_menu_more_imageView:
			Action = "com.solnevio.gamecheat.ACTION_TO_MORE";
			cancel();
			break;
		}
	}

}
