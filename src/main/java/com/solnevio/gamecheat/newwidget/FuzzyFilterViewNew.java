/*
 * Runs the follow-up passes of a fuzzy value search, where the user picks whether the tracked
 * values grew, shrank, stayed the same or changed. Each choice becomes a search message sent to
 * the host listener. The message carries bounds read from two static fields that FuzzyViewNew
 * writes when a first pass runs. The status line shows how many results the earlier pass left. If
 * the app in the foreground is a system app or this app itself, a toast appears and nothing is
 * sent.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.youxia.R;

public class FuzzyFilterViewNew extends BaseViewNew implements View.OnClickListener, View.OnTouchListener {
	private Button filter_bt_big;
	private Button filter_bt_small;
	private Button filter_bt_no_change;
	private Button filter_bt_have_change;
	private TextView filter_state;
	private IViewAction listener;
	private CMessage cMessage;
	/**
	 * Shared across all instances and holding "-1" until a first pass stores the user's text;
	 * up_limit goes into caps and down_limit into limit.
	 */
	public static String up_limit="-1";
	public static String down_limit="-1";
	public FuzzyFilterViewNew(Context context, IViewAction Listener,CMessage _cMessage) {
		super(context);
		listener = Listener;
		cMessage=_cMessage;
		View openView = LayoutInflater.from(context).inflate(R.layout.layout_filter_view_new, null);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.small_dialog_height));
		addView(openView, linParams);
		init();
		setListener();
	}

	private void init() {
		filter_bt_big = (Button) findViewById(R.id.filter_bt_big);
		filter_bt_small = (Button) findViewById(R.id.filter_bt_small);
		filter_bt_no_change = (Button) findViewById(R.id.filter_bt_no_change);
		filter_bt_have_change = (Button) findViewById(R.id.filter_bt_have_change);
		filter_state=(TextView)findViewById(R.id.filter_state);
		// The data list's size takes precedence when the list exists, so a list of 12 entries
		// shows 12 even if the match count says otherwise; the match count is used only when the
		// list is null.
		if(cMessage.getData()!=null)
			filter_state.setText(String.format("%s个数据，选择数据变化", cMessage.getData().size()));
		else
			filter_state.setText(String.format("%s个数据，选择数据变化", cMessage.getMatch_number()));
	}

	private void setListener() {
		filter_bt_big.setOnClickListener(this);
		filter_bt_small.setOnClickListener(this);
		filter_bt_no_change.setOnClickListener(this);
		filter_bt_have_change.setOnClickListener(this);
	}

	@Override
	public void setData(CMessage cMessage) {
	}
	@Override
	public void onClick(View v) {
		// Checked on each click against whatever app is on top at that moment, not once at
		// construction.
		if(APKUtils.isSystemAppOrSelf(getContext(), APKUtils.getTopGame(getContext()).getPackageName())){
			Toast.makeText(getContext(), "系统应用，不能修改噢！", Toast.LENGTH_SHORT).show();
		}else{
			TMessage tMessage = new TMessage();
			tMessage.setAction(BMessage.SEAECH_VAGUE);
			// Filter passes always use TYPE_LONG here, whatever type the first pass was sent with.
			tMessage.setType(TMessage.TYPE_LONG);
			// Each of the four button ids maps to one change type; an id outside them leaves the
			// change type unset, and the message is still sent.
			switch (v.getId()) {
				case R.id.filter_bt_big:
					tMessage.setChange_type(TMessage.VAGUE_TYPE_BIG);
					break;
				case R.id.filter_bt_small:
					tMessage.setChange_type(TMessage.VAGUE_TYPE_SMALL);
					break;
				case R.id.filter_bt_no_change:
					tMessage.setChange_type(TMessage.VAGUE_TYPE_UNCHANGE);
					break;
				case R.id.filter_bt_have_change:
					tMessage.setChange_type(TMessage.VAGUE_TYPE_CHANGE);
					break;
			}
			tMessage.setCaps(up_limit);
			tMessage.setLimit(down_limit);
			listener.SendMessage(tMessage);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The input type is set to TYPE_NULL only while the touch is handled, so the system
		// keyboard stays closed. The original type is then restored and the cursor moved to the
		// end. Returning true consumes the event.
		int inType = ((EditText) v).getInputType();
		((EditText) v).setInputType(InputType.TYPE_NULL);
		((EditText) v).onTouchEvent(event);
		((EditText) v).setInputType(inType);
		((EditText) v).setSelection(((EditText) v).length());
		return true;
	}
}
