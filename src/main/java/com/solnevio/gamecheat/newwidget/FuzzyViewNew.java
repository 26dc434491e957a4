/*
 * Collects the first pass of a fuzzy value search: two bound fields filled through an in-panel
 * keypad, and two check boxes for integer or float. Only one instance exists. It is built on the
 * first getIntance call, and later calls only swap its listener. The keypad writes into whichever
 * field last gained focus. Its confirm key calls doActionSearch, which stores the bounds in
 * FuzzyFilterViewNew's static fields for the later filter passes, sends a first-pass message and
 * clears both fields. Touches on the fields bypass the system keyboard.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.dialog.KeyBoardView;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.OnSearchListener;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.youxia.R;

public class FuzzyViewNew extends BaseViewNew implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, OnSearchListener {
	private EditText fuzzy_top_et;
	private EditText fuzzy_bottom_et;
	private CheckBox fuzzy_type_int;
	private CheckBox fuzzy_type_float;
	private KeyBoardView fuzzy_keyboard;
	private IViewAction listener;
	/**
	 * Keeps the instance built with the first context passed in; later calls with another context
	 * still get that instance.
	 */
	private static FuzzyViewNew mFuzzyViewNew;
	private FuzzyViewNew(Context context, IViewAction Listener) {
		super(context);
		listener = Listener;
		View openView = LayoutInflater.from(context).inflate(R.layout.layout_fuzzy_view_new, null);
		LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.small_dialog_height));
		addView(openView, linParams);
		init();
		setListener();
	}

	public static FuzzyViewNew getIntance(Context context, IViewAction Listener) {
		if (mFuzzyViewNew == null) {
			// Construction happens only when no instance exists, but the listener is reassigned on
			// every call, so messages go to the most recent host.
			mFuzzyViewNew = new FuzzyViewNew(context, Listener);
		}
		mFuzzyViewNew.listener = Listener;
		return mFuzzyViewNew;
	}

	public void setIViewAction(IViewAction Listener) {
		listener = Listener;
	}

	private void init() {
		fuzzy_top_et = (EditText) findViewById(R.id.fuzzy_top_et);
		fuzzy_bottom_et = (EditText) findViewById(R.id.fuzzy_bottom_et);
		fuzzy_type_int = (CheckBox) findViewById(R.id.fuzzy_type_int);
		fuzzy_type_float = (CheckBox) findViewById(R.id.fuzzy_type_float);
		fuzzy_keyboard = (KeyBoardView) findViewById(R.id.fuzzy_keyboard);
		// Until a field gains focus, the keypad writes into the top field.
		fuzzy_keyboard.setInputView(fuzzy_top_et);
		fuzzy_keyboard.setOnSearchListener(this, false);
		// Any child that holds focus right after inflation is made unfocusable, including in touch
		// mode.
		if (getFocusedChild() != null) {
			getFocusedChild().setFocusable(false);
			getFocusedChild().setFocusableInTouchMode(false);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Same trick as in FuzzyFilterViewNew: input type is briefly TYPE_NULL so the touch places
		// the cursor without opening the system keyboard, then the type is restored.
		int inType = ((EditText) v).getInputType();
		((EditText) v).setInputType(InputType.TYPE_NULL);
		((EditText) v).onTouchEvent(event);
		((EditText) v).setInputType(inType);
		((EditText) v).setSelection(((EditText) v).length());
		return true;
	}

	private void setListener() {
		fuzzy_top_et.setOnFocusChangeListener(this);
		fuzzy_top_et.setOnTouchListener(this);
		fuzzy_bottom_et.setOnFocusChangeListener(this);
		fuzzy_bottom_et.setOnTouchListener(this);
		fuzzy_type_int.setOnClickListener(this);
		fuzzy_type_float.setOnClickListener(this);
	}

	@Override
	public void setData(CMessage cMessage) {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fuzzy_type_int:
			// The two boxes act as a mutually exclusive pair. Unchecking one leaves both
			// unchecked, which doActionSearch treats as integer.
			if (fuzzy_type_int.isChecked()) {
				fuzzy_type_float.setChecked(false);
				// The listener gets a sample value, "0" for integer and "0.1" for float.
				listener.setOldsearch("0");
			}
			break;
		case R.id.fuzzy_type_float:
			if (fuzzy_type_float.isChecked()) {
				fuzzy_type_int.setChecked(false);
				listener.setOldsearch("0.1");
			}
			break;
		}
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.fuzzy_top_et:
				fuzzy_keyboard.setInputView(fuzzy_top_et);
				break;
			case R.id.fuzzy_bottom_et:
				fuzzy_keyboard.setInputView(fuzzy_bottom_et);
				break;
			}
		}
	}
	/** 键盘确定按钮操作 **/
	@Override
	public void doActionSearch() {
		// The bounds are stored before the system-app check, so they are kept for filter passes
		// even when the search is refused.
		FuzzyFilterViewNew.up_limit=fuzzy_top_et.getText().toString();
		FuzzyFilterViewNew.down_limit=fuzzy_bottom_et.getText().toString();
		if(APKUtils.isSystemAppOrSelf(getContext(), APKUtils.getTopGame(getContext()).getPackageName())){
			Toast.makeText(getContext(), "系统应用，不能修改噢！", Toast.LENGTH_SHORT).show();
		}else{
			TMessage tMessage = new TMessage();
			tMessage.setAction(BMessage.SEAECH_VAGUE);
			// Integer checked gives TYPE_LONG, float checked gives TYPE_FLOAT, and neither checked
			// also gives TYPE_LONG.
			if (fuzzy_type_int.isChecked()) {
				tMessage.setType(TMessage.TYPE_LONG);
			}else 
			if (fuzzy_type_float.isChecked()) {
				tMessage.setType(TMessage.TYPE_FLOAT);
			}else{
				tMessage.setType(TMessage.TYPE_LONG);
			}
			// VAGUE_TYPE_FIRST marks the starting pass; later passes from FuzzyFilterViewNew send
			// the big, small, unchanged or changed types instead.
			tMessage.setChange_type(TMessage.VAGUE_TYPE_FIRST);
			tMessage.setCaps(FuzzyFilterViewNew.up_limit);
			tMessage.setLimit(FuzzyFilterViewNew.down_limit);
			listener.SendMessage(tMessage);
			// The fields are cleared only after a message is sent; a refused search leaves the
			// typed text in place.
			fuzzy_top_et.setText("");
			fuzzy_bottom_et.setText("");
		}
	}
}
