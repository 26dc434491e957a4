/*
 * Builds the screen that starts a new fuzzy search: two bound fields filled from an in-layout
 * number keyboard, a pair of checkboxes choosing integer or decimal values, a back button and a
 * search button. The touch and focus handlers keep the system keyboard away and show the in-layout
 * one bound to the touched field. A search press turns the fields and the chosen type into a
 * TMessage with the first-search change type and passes it to dialog.sendMessage. The type
 * checkboxes also write a static search value on FuckDialog that the dialog shares.
 */
package com.solnevio.gamecheat.widget;

import android.app.Dialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solnevio.gamecheat.dialog.FuckDialog;
import com.solnevio.gamecheat.dialog.KeyBoardFilterView;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.gamecheat.widget.base.BaseView;
import com.solnevio.youxia.R;
import com.umeng.analytics.MobclickAgent;

public class FuzzyView extends BaseView implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {
	private EditText fuzzy_top_et;
	private EditText fuzzy_bottom_et;
	private CheckBox fuzzy_type_int;
	private CheckBox fuzzy_type_float;
	private Button fuzzy_back;
	private Button fuzzy_search;
	private KeyBoardFilterView fuzzy_keyboard;
	private View fuzzy_btn;

	public FuzzyView(Dialog dialog) {
		super(dialog);
		View view = LayoutInflater.from(dialog.getContext()).inflate(R.layout.layout_fuzzy_view, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		addView(view, params);
		init();
		setListener();
	}

	private void init() {
		fuzzy_top_et = (EditText) findViewById(R.id.fuzzy_top_et);
		fuzzy_bottom_et = (EditText) findViewById(R.id.fuzzy_bottom_et);
		fuzzy_type_int = (CheckBox) findViewById(R.id.fuzzy_type_int);
		fuzzy_type_float = (CheckBox) findViewById(R.id.fuzzy_type_float);
		fuzzy_back = (Button) findViewById(R.id.fuzzy_back);
		fuzzy_search = (Button) findViewById(R.id.fuzzy_search);
		fuzzy_keyboard = (KeyBoardFilterView) findViewById(R.id.fuzzy_keyboard);
		fuzzy_btn = findViewById(R.id.fuzzy_btn);
		// Takes focusability away from the child that holds focus after inflation, so the screen
		// opens with no field focused.
		if (getFocusedChild() != null) {
			getFocusedChild().setFocusable(false);
			getFocusedChild().setFocusableInTouchMode(false);
		}
	}

	// Handles the touch with input disabled so the system soft keyboard stays hidden
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Saves the field's input type so it can be restored right after the event is forwarded
		// with input turned off.
		int inType = ((EditText) v).getInputType();
		((EditText) v).setInputType(InputType.TYPE_NULL);
		((EditText) v).onTouchEvent(event);
		((EditText) v).setInputType(inType);
		((EditText) v).setSelection(((EditText) v).length());
		// Consuming the touch means the field's default touch handling does not run a second time.
		return true;
	}

	private void setListener() {
		fuzzy_top_et.setOnFocusChangeListener(this);
		fuzzy_top_et.setOnTouchListener(this);
		fuzzy_bottom_et.setOnFocusChangeListener(this);
		fuzzy_bottom_et.setOnTouchListener(this);
		fuzzy_type_int.setOnClickListener(this);
		fuzzy_type_float.setOnClickListener(this);
		fuzzy_back.setOnClickListener(this);
		fuzzy_search.setOnClickListener(this);
	}

	@Override
	public void setData(final CMessage cMessage) {
		// The incoming message is not read; this view only clears the right menu.
		dialog.getRightMenu().getContainer().removeAllViews();
	}

	@Override
	public void reset() {
		fuzzy_top_et.setText("");
		fuzzy_bottom_et.setText("");
		if (getFocusedChild() != null) {
			getFocusedChild().setFocusable(false);
			getFocusedChild().setFocusableInTouchMode(false);
		}
		// Unlike the filter screen, reset also hides the keyboard and brings the button row back.
		fuzzy_keyboard.setVisibility(View.GONE);
		fuzzy_btn.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fuzzy_type_int:
			MobclickAgent.onEvent(getContext(), "onClick", "模糊整数");
			// The two checkboxes act as a pair: checking one unchecks the other and sets
			// FuckDialog.oldsearch to "0" or "0.1"; unchecking leaves oldsearch unchanged.
			if (fuzzy_type_int.isChecked()) {
				fuzzy_type_float.setChecked(false);
				FuckDialog.oldsearch = "0";
			}
			break;
		case R.id.fuzzy_type_float:
			MobclickAgent.onEvent(getContext(), "onClick", "模糊小数");
			if (fuzzy_type_float.isChecked()) {
				fuzzy_type_int.setChecked(false);
				FuckDialog.oldsearch = "0.1";
			}
			break;
		case R.id.fuzzy_back:
			// Returns to the default view with a new, empty message.
			CMessage cMessage = new CMessage();
			dialog.showDefaultView(cMessage);
			break;
		case R.id.fuzzy_search:
			if (APKUtils.isSystemAppOrSelf(getContext(), dialog.getGame().getPackageName())) {
				dialog.getNeckTextView().setText("系统应用不建议搜索，修改");
			} else {
				TMessage tMessage = new TMessage();
				tMessage.setAction(BMessage.SEAECH_VAGUE);
				// Integer wins over decimal, and with neither box checked the search uses
				// TYPE_LONG.
				if (fuzzy_type_int.isChecked()) {
					tMessage.setType(TMessage.TYPE_LONG);
				} else if (fuzzy_type_float.isChecked()) {
					tMessage.setType(TMessage.TYPE_FLOAT);
				} else {
					tMessage.setType(TMessage.TYPE_LONG);
				}
				// No check that both bounds are filled is made here, so empty strings can be sent
				// as caps and limit.
				tMessage.setChange_type(TMessage.VAGUE_TYPE_FIRST);
				tMessage.setCaps(fuzzy_top_et.getText().toString());
				tMessage.setLimit(fuzzy_bottom_et.getText().toString());
				dialog.sendMessage(tMessage);
			}
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus hides the button row and binds the keyboard to the focused field; losing
		// focus is ignored.
		if (hasFocus) {
			fuzzy_btn.setVisibility(View.GONE);
			switch (v.getId()) {
			case R.id.fuzzy_top_et:
				MobclickAgent.onEvent(getContext(), "onClick", "模糊上限");
				fuzzy_keyboard.setInputView(fuzzy_top_et);
				fuzzy_keyboard.setVisibility(View.VISIBLE);
				fuzzy_keyboard.setListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (getFocusedChild() != null) {
							getFocusedChild().setFocusable(false);
							getFocusedChild().setFocusableInTouchMode(false);
							getFocusedChild().clearFocus();
						}
						fuzzy_keyboard.setVisibility(View.GONE);
						fuzzy_btn.setVisibility(View.VISIBLE);
					}

				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The next action drops focusability from the current field and focuses
						// the lower field, which calls onFocusChange again to rebind the keyboard.
						if (getFocusedChild() != null) {
							getFocusedChild().setFocusable(false);
							getFocusedChild().setFocusableInTouchMode(false);
						}
						fuzzy_bottom_et.setFocusable(true);
						fuzzy_bottom_et.setFocusableInTouchMode(true);
						fuzzy_bottom_et.requestFocus();
					}

				}, true);
				break;
			case R.id.fuzzy_bottom_et:
				MobclickAgent.onEvent(getContext(), "onClick", "模糊下限");
				fuzzy_keyboard.setInputView(fuzzy_bottom_et);
				fuzzy_keyboard.setVisibility(View.VISIBLE);
				fuzzy_keyboard.setListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (getFocusedChild() != null) {
							getFocusedChild().setFocusable(false);
							getFocusedChild().setFocusableInTouchMode(false);
							getFocusedChild().clearFocus();
						}
						fuzzy_keyboard.setVisibility(View.GONE);
						fuzzy_btn.setVisibility(View.VISIBLE);
					}

				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// For the lower field the second action only hides the keyboard and shows
						// the buttons again.
						fuzzy_keyboard.setVisibility(View.GONE);
						fuzzy_btn.setVisibility(View.VISIBLE);
					}

				}, false);
				break;
			}

		}
	}

}
