/*
 * Shows a dialog wrapping a GateView bound to a Gate, but only when that Gate initializes;
 * otherwise show() cancels instead. Every cancel, including one from the header hide button, runs
 * the cancel listener set in the themed constructor, which sends the service an ACTION_HIDE
 * intent.
 */
package com.solnevio.gamecheat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solnevio.gamecheat.gate.Gate;
import com.solnevio.gamecheat.service.FuckService;
import com.solnevio.youxia.R;

public class GateDialog extends Dialog implements View.OnClickListener {
	public GateDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	public GateDialog(Context context) {
		super(context);
	}
	
	private GateView gateView;
	private TextView gate_name;
	private Button gate_hide_button; 
	private Gate gate;
	
	public GateDialog(Context context, int theme) {
		super(context, theme);
		// The system-alert window type lets the dialog be shown from a non-activity context above
		// other apps' windows.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		setContentView(R.layout.fuck_dialog_gate);
		gateView = (GateView) findViewById(R.id.gate_view);
		gate_name = (TextView) findViewById(R.id.head_name);
		gate_name.setText(R.string.gate);
		gate_hide_button = (Button) findViewById(R.id.head_hide_button);
		gate_hide_button.setOnClickListener(this);
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Intent intent = new Intent(getContext(), FuckService.class);  
			    intent.setAction("com.solnevio.gamecheat.ACTION_HIDE");
				getContext().startService(intent);
			}
		});
	}	
	
	@Override
	public void show() {
		// If init() fails, the dialog is never displayed, but cancel() still fires the cancel
		// listener, so the hide intent is sent anyway.
		if(!doGate()){
			cancel();
			return;
		}
		super.show();
	}
	
	private boolean doGate(){
		boolean result = false;
		// The Gate is created once and reused on later shows, while init() is rerun on every
		// show() call.
		if(gate==null){
			gate = new Gate();
		}
		if(gate.init()){
			gateView.setGate(gate);
			result = true;
		}
		return result;
	}
	
	public void stop(){
		// gateView is null when either of the other constructors was used, because only the themed
		// one inflates the layout.
		if(gateView!=null){
			gateView.stopGate();
		}
	}

	@Override
	public void onClick(View v) {
		// Cancelling rather than dismissing makes the cancel listener send the hide intent.
		cancel();
	}
}
