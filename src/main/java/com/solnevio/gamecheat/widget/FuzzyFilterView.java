/*
 * Builds the filter screen for narrowing an earlier fuzzy search: the user enters an upper and a
 * lower bound on an in-layout number keyboard and picks one of four change buttons (bigger,
 * smaller, changed, unchanged). setData must run before a button press, because it stores the
 * value type used in every request and rebuilds the dialog's right menu with a back button that
 * depends on the incoming message. onClick checks the bounds and the target app, then builds a
 * TMessage and hands it to dialog.sendMessage. onFocusChange swaps the button row for the keyboard
 * and wires the keyboard's two actions.
 */
package com.solnevio.gamecheat.widget;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solnevio.gamecheat.dialog.KeyBoardFilterView;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.gamecheat.widget.base.BaseView;
import com.solnevio.youxia.R;
import com.umeng.analytics.MobclickAgent;

public class FuzzyFilterView extends BaseView implements View.OnClickListener, View.OnFocusChangeListener {
	private EditText filter_top_et;
	private EditText filter_bottom_et;
	private Button filter_bt_big;
	private Button filter_bt_small;
	private Button filter_bt_no_change;
	private Button filter_bt_have_change;
	private KeyBoardFilterView filter_keyboard;
	private View filter_btn;
	/**
	 * Value type sent with each filter request; it stays TYPE_LONG until setData supplies a
	 * positive type.
	 */
	private int data_type = TMessage.TYPE_LONG;

	public FuzzyFilterView(Dialog dialog) {
		super(dialog);
		View view = LayoutInflater.from(dialog.getContext()).inflate(R.layout.layout_filter_view, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		addView(view, params);
		init();
		setListener();
	}

	private void init() {
		filter_top_et = (EditText) findViewById(R.id.filter_top_et);
		filter_bottom_et = (EditText) findViewById(R.id.filter_bottom_et);
		filter_bt_big = (Button) findViewById(R.id.filter_bt_big);
		filter_bt_small = (Button) findViewById(R.id.filter_bt_small);
		filter_bt_no_change = (Button) findViewById(R.id.filter_bt_no_change);
		filter_bt_have_change = (Button) findViewById(R.id.filter_bt_have_change);
		filter_keyboard = (KeyBoardFilterView) findViewById(R.id.filter_keyboard);
		filter_btn = findViewById(R.id.filter_btn);
		// Strips focusability from whichever child holds focus after inflation, so no bound field
		// starts focused.
		if (getFocusedChild() != null) {
			getFocusedChild().setFocusable(false);
			getFocusedChild().setFocusableInTouchMode(false);
		}
	}

	private void setListener() {
		filter_top_et.setOnFocusChangeListener(this);
		filter_bottom_et.setOnFocusChangeListener(this);
		filter_bt_big.setOnClickListener(this);
		filter_bt_small.setOnClickListener(this);
		filter_bt_no_change.setOnClickListener(this);
		filter_bt_have_change.setOnClickListener(this);
	}

	@Override
	public void setData(final CMessage cMessage) {
		// A type of 0 or below falls back to TYPE_LONG, so a message with data type 0 filters as
		// long values.
		data_type = cMessage.getData_type() > 0 ? cMessage.getData_type() : TMessage.TYPE_LONG;
		filter_top_et.setText(cMessage.getCaps());
		filter_bottom_et.setText(cMessage.getLimit());
		// Clears the right menu first, so repeated setData calls replace the back button instead
		// of adding another.
		dialog.getRightMenu().getContainer().removeAllViews();
		// For DATA messages a vague-search origin returns to the set view and any other origin
		// returns to the continue view.
		if (cMessage.getAction() == BMessage.DATA) {
			if (cMessage.getR_action() == BMessage.SEAECH_VAGUE) {
				dialog.getRightMenu().addButton(R.string.back, new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.showSetView(cMessage);
					}
				});
			} else {
				dialog.getRightMenu().addButton(R.string.back, new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.showContinueView(cMessage);
					}
				});
			}
		} else {
			// For other actions only SEAECH_ACCURATE gets a back button; any other r_action leaves
			// the right menu empty.
			switch (cMessage.getR_action()) {
			case BMessage.SEAECH_ACCURATE:
				dialog.getRightMenu().addButton(R.string.back, new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.showContinueView(cMessage);
					}
				});
				break;
			}
		}
	}

	@Override
	public void reset() {
		filter_top_et.setText("");
		filter_bottom_et.setText("");
		// Clearing the text does not hide the keyboard here; the focused field only loses its
		// focusability.
		if (getFocusedChild() != null) {
			getFocusedChild().setFocusable(false);
			getFocusedChild().setFocusableInTouchMode(false);
		}

	}

	@Override
	public void onClick(View v) {
		// Bounds must be both filled or both empty: top "100" with an empty bottom, or the
		// reverse, shows the error and sends nothing, while two empty fields pass on to the next
		// check.
		if (filter_top_et.getText().length() == 0 && filter_bottom_et.getText().length() != 0) {
			dialog.getNeckTextView().setText("必须同时设置上限下限");
		} else if (filter_bottom_et.getText().length() == 0 && filter_top_et.getText().length() != 0) {
			dialog.getNeckTextView().setText("必须同时设置上限下限");
		} else if (APKUtils.isSystemAppOrSelf(getContext(), dialog.getGame().getPackageName())) {
			dialog.getNeckTextView().setText("系统应用不建议搜索，修改");
		} else {
			// Type is the one stored by setData. Change_type comes from the button id: big 1,
			// small 2, have_change 3, no_change 4.
			TMessage tMessage = new TMessage();
			tMessage.setAction(BMessage.SEAECH_VAGUE);
			tMessage.setType(data_type);
			// Only the four change buttons have this view as click listener, so each press sets
			// exactly one change type.
			switch (v.getId()) {
			case R.id.filter_bt_big:
				tMessage.setChange_type(TMessage.VAGUE_TYPE_BIG);
				break;
			case R.id.filter_bt_small:
				tMessage.setChange_type(TMessage.VAGUE_TYPE_SMALL);
				break;
			case R.id.filter_bt_have_change:
				tMessage.setChange_type(TMessage.VAGUE_TYPE_CHANGE);
				break;
			case R.id.filter_bt_no_change:
				tMessage.setChange_type(TMessage.VAGUE_TYPE_UNCHANGE);
				break;
			}
			tMessage.setCaps(filter_top_et.getText().toString());
			// Collapses any selected range in the field to its start while keeping the text as
			// entered.
			filter_top_et.setSelection(filter_top_et.getSelectionStart());
			tMessage.setLimit(filter_bottom_et.getText().toString());
			filter_bottom_et.setSelection(filter_bottom_et.getSelectionStart());
			dialog.sendMessage(tMessage);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus is handled; the keyboard is closed by its own listeners, not by
		// losing focus.
		if (hasFocus) {
			filter_btn.setVisibility(View.GONE);
			switch (v.getId()) {
			case R.id.filter_top_et:
				MobclickAgent.onEvent(getContext(), "onClick", "过滤上限");
				filter_keyboard.setInputView(filter_top_et);
				filter_top_et.setSelection(filter_top_et.getSelectionStart());
				filter_keyboard.setVisibility(View.VISIBLE);
				// The first listener closes the keyboard; the second moves on to the lower-bound
				// field.
				filter_keyboard.setListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removing focusability and clearing focus lets the field raise
						// onFocusChange again when it is next focused.
						if (getFocusedChild() != null) {
							getFocusedChild().setFocusable(false);
							getFocusedChild().setFocusableInTouchMode(false);
							getFocusedChild().clearFocus();
						}
						filter_keyboard.setVisibility(View.GONE);
						filter_btn.setVisibility(View.VISIBLE);
					}

				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (getFocusedChild() != null) {
							getFocusedChild().setFocusable(false);
							getFocusedChild().setFocusableInTouchMode(false);
						}
						// Making the lower field focusable and requesting focus fires
						// onFocusChange for it, which rebinds the keyboard to that field; the
						// cursor then goes to the end of its text.
						filter_bottom_et.setFocusable(true);
						filter_bottom_et.setFocusableInTouchMode(true);
						filter_bottom_et.requestFocus();
						filter_bottom_et.setSelection(filter_bottom_et.getText().length());
					}

				}, true);
				break;
			case R.id.filter_bottom_et:
				MobclickAgent.onEvent(getContext(), "onClick", "过滤下限");
				filter_keyboard.setInputView(filter_bottom_et);
				filter_keyboard.setVisibility(View.VISIBLE);
				filter_bottom_et.setSelection(filter_bottom_et.getSelectionStart());
				filter_keyboard.setListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (getFocusedChild() != null) {
							getFocusedChild().setFocusable(false);
							getFocusedChild().setFocusableInTouchMode(false);
							getFocusedChild().clearFocus();
						}
						filter_keyboard.setVisibility(View.GONE);
						filter_btn.setVisibility(View.VISIBLE);
					}

				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						// On the lower field the second action only hides the keyboard and leaves
						// the field focused.
						filter_keyboard.setVisibility(View.GONE);
						filter_btn.setVisibility(View.VISIBLE);
					}

				}, false);
				break;
			}

		}
	}
}
