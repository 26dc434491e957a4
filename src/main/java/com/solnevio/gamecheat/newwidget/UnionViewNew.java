/*
 * Input panel for a union search, a list of values separated by ';'. On the keyboard search action
 * it first sends CANCLE and then checks the top game. Unless that is a system app or this app, it
 * sends SEAECH_UNION for input that passes VCheck.vcUnion and has at most 10 parts. Whether the
 * search is UNION_FIRST or UNION_MORE is fixed at construction by whether a CMessage was passed.
 * The window size is SIZE_DEFAULT times the static sMultipleSize, which a first search sets back
 * to 1.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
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
import com.solnevio.gamecheat.utils.VCheck;
import com.solnevio.youxia.R;

import java.util.HashMap;

public class UnionViewNew extends BaseViewNew {
	private IViewAction listener;
	private EditText inputText;
	private KeyBoardView keyBoardView;
	/**
	 * Decided once in the constructor: a non-null message makes every search from this panel a
	 * refine.
	 */
	private boolean isFristSearch = true;
	/**
	 * Static, so the value outlives the panel and is read by any later refine.
	 */
	public static int sMultipleSize = 1;
	private static UnionViewNew mUnionViewNew;

	public UnionViewNew(Context context, IViewAction listener, CMessage message) {
		super(context);
		this.listener = listener;
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_accurate, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) context.getResources().getDimension(
						R.dimen.small_dialog_height));
		addView(view, params);
		if (message != null) {
			isFristSearch = false;
		}
		init();

	}

	/**
	 * Returns the cached panel after the first call, ignoring the later listener and message;
	 * setIViewAction is how a caller swaps the listener on it.
	 */
	public static UnionViewNew getIntance(Context context,
			IViewAction listener, CMessage message) {
		if (mUnionViewNew == null) {
			mUnionViewNew = new UnionViewNew(context, listener, message);
		}
		return mUnionViewNew;
	}

	public void setIViewAction(IViewAction listener) {
		this.listener = listener;
	}

	private void init() {
		inputText = (EditText) findViewById(R.id.default_view_input);
		if (!isFristSearch) {
			inputText.setHint("继续输入一组数据，用；号隔开");
		}
		keyBoardView = (KeyBoardView) findViewById(R.id.key_board);
		findViewById(R.id.default_view_reverse).setVisibility(View.GONE);
		keyBoardView.setInputView(inputText);
		keyBoardView.setOnSearchListener(new OnSearchListener() {

			@Override
			public void doActionSearch() {
				TMessage tMessageRe = new TMessage();
				tMessageRe.setAction(BMessage.CANCLE);
				// Sent before any check, so even rejected input cancels the running search.
				listener.SendMessage(tMessageRe);
				String value = inputText.getText().toString();
				if (value != null) {
					if (APKUtils.isSystemAppOrSelf(getContext(),
							APKUtils.getTopGame(getContext()).getPackageName())) {
						Toast.makeText(getContext(), "系统应用，不能修改嗷！",
								Toast.LENGTH_SHORT).show();
					} else {
						TMessage tMessage = new TMessage();
						// at most 10 values separated by ';'
						if (VCheck.vcUnion(value)
								&& value.split(";").length <= 10) {
							tMessage.setAction(BMessage.SEAECH_UNION);
							if (!isFristSearch) {
								tMessage.setUnion_type(TMessage.UNION_MORE);
								// a refine keeps the window of the search it refines, as ContinueViewNew's does
								tMessage.setSize(TMessage.SIZE_DEFAULT * sMultipleSize);
							} else {
								// A first search resets sMultipleSize to 1, so size is 512 * 1 =
								// 512.
								tMessage.setUnion_type(TMessage.UNION_FIRST);
								sMultipleSize = 1;
								tMessage.setSize(TMessage.SIZE_DEFAULT * sMultipleSize);
							}
							tMessage.setValue(value);
							tMessage.setOldsearch(value);
							listener.SendMessage(tMessage);
							// The input is cleared only after a send; rejected input stays for
							// editing.
							inputText.setText("");
							HashMap<String, String> uint = new HashMap<String, String>();
							uint.put("联合个数",
									value.split(";").length + "");
						}
					}
				}
			}

		}, false);
	}

	@Override
	public void setData(CMessage cMessage) {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Strips focusability from the currently focused child, then gives focus to the input and
	 * empties it.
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
}
