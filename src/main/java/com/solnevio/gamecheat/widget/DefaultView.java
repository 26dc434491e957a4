/*
 * Provides the input screen for the first search. The keyboard's search action sorts the typed
 * text into one of four cases. Empty text starts an unknown-value change search, and
 * union-formatted text starts a union search of up to ten values. Text in exact-value format
 * starts an exact search, or a reverse-mode change search when the checkbox is set, and anything
 * else only shows a format error. Before any of this, searching is refused when the target package
 * is a system app or this app itself. Each accepted case sends one TMessage through the dialog.
 */
package com.solnevio.gamecheat.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solnevio.gamecheat.dialog.KeyBoardView;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.OnSearchListener;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.gamecheat.utils.VCheck;
import com.solnevio.gamecheat.widget.base.BaseView;
import com.solnevio.youxia.R;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("ViewConstructor")
public class DefaultView extends BaseView {
	private KeyBoardView keyBoardView;
	private EditText inputText;
	/**
	 * Reverse checkbox. Its state is read at search time, and its listener only logs an analytics
	 * event when it is checked.
	 */
	private CheckBox default_view_reverse;

	public DefaultView(Dialog dialog) {
		super(dialog);
		LayoutInflater inflater = LayoutInflater.from(dialog.getContext());
		View view = inflater.inflate(R.layout.layout_default_view, null);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(view, ll);
		init();
	}

	private void init() {

		inputText = (EditText) findViewById(R.id.default_view_input);
		keyBoardView = (KeyBoardView) findViewById(R.id.key_board);
		default_view_reverse = (CheckBox) findViewById(R.id.default_view_reverse);
		default_view_reverse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					MobclickAgent.onEvent(getContext(), "onClick", "反加密");
				}
			}
		});
		keyBoardView.setInputView(inputText);
		keyBoardView.setOnSearchListener(new OnSearchListener() {

			@Override
			public void doActionSearch() {
				String value = inputText.getText().toString();
				if (value == null) {
					return;
				}
				// The check runs before any format handling, so even empty input sends nothing for
				// such a package.
				if (APKUtils.isSystemAppOrSelf(getContext(), dialog.getGame().getPackageName())) {
					dialog.getNeckTextView().setText("系统应用不建议搜索，修改");
					return ;
				}
				TMessage tMessage = new TMessage();
				// Empty input means the value is unknown. A first change search is started with no
				// value attached.
				if (value.length() == 0) {
					tMessage.setAction(BMessage.SEAECH_VAGUE);
					tMessage.setType(TMessage.TYPE_LONG);
					tMessage.setChange_type(TMessage.VAGUE_TYPE_FIRST);
					tMessage.setOldsearch(value);
					dialog.sendMessage(tMessage);
					return;
				}
				// The union format is tested first, so any text that passes vcUnion never reaches
				// the exact-value branch.
				if (VCheck.vcUnion(value)) {
					// Input with eleven or more semicolon-separated values is refused, which
					// matches the limit in ContinueView.
					if (value.split(";").length > 10) {
						dialog.getNeckTextView().setText("联合搜索；数值不能超过10个");
					} else {
						Loger.i("SEAECH_UNION");
						tMessage.setAction(BMessage.SEAECH_UNION);
						tMessage.setSize(TMessage.SIZE_DEFAULT);
						tMessage.setUnion_type(TMessage.UNION_FIRST);
						tMessage.setValue(value);
						tMessage.setOldsearch(value);
						dialog.sendMessage(tMessage);
					}
				} else if (VCheck.vcAccurate(value)) {
					Loger.i("SEAECH_ACCURATE");
					// With the box checked, the exact number is sent as a first change search with
					// offset 0. Later follow-ups in ContinueView then compare new numbers against
					// it by difference.
					if (default_view_reverse.isChecked()) {
						Loger.i("SEAECH_ACCURATE  reverse");
						// The dialog's reverse flag is written only on this path, while the box is
						// checked. ContinueView reads it to decide how to treat follow-up exact
						// values.
						dialog.setIsreverse(default_view_reverse.isChecked());
						tMessage.setAction(BMessage.SEAECH_VAGUE);
						tMessage.setType(TMessage.TYPE_LONG);
						tMessage.setChange_type(TMessage.VAGUE_TYPE_FIRST);
						tMessage.setValue(value);
						tMessage.setOldsearch(value);
						tMessage.setOffset("0");

					} else {
						Loger.i("SEAECH_ACCURATE true");
						tMessage.setAction(BMessage.SEAECH_ACCURATE);
						tMessage.setValue(value);
						tMessage.setOldsearch(value);
					}
					dialog.sendMessage(tMessage);
				} else {
					dialog.getNeckTextView().setText("输入格式不正确");
					dialog.getNeckTextView().startAnimation(
							AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
				}

			}

		}, false);
	}

	@Override
	public void reset() {
		dialog.getRightMenu().getContainer().removeAllViews();
		requestInputFocus();
	}

	/**
	 * Drops focus from whichever child holds it, then focuses and clears the input field. Clearing
	 * it here means a reset also discards any half-typed value.
	 */
	private void requestInputFocus() {
		if (getFocusedChild() != null) {
			getFocusedChild().setFocusable(false);
			getFocusedChild().setFocusableInTouchMode(false);
		}
		inputText.setFocusable(true);
		inputText.requestFocus();
		inputText.setFocusableInTouchMode(true);
		inputText.setText("");
	}

	/**
	 * Takes no data, because a first search depends on no previous result.
	 */
	@Override
	public void setData(CMessage cMessage) {
	}

}
