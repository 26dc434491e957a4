/*
 * Provides the input screen for a follow-up search after an earlier one. setData must run first:
 * it stores the previous search's CMessage and rebuilds the right menu. The keyboard's search
 * action then reads that message's r_action to choose between refining an exact search and
 * refining a union search. When the dialog is in reverse mode, exact values become change searches
 * measured against the previous value.
 */
package com.solnevio.gamecheat.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevio.gamecheat.dialog.FuckDialog;
import com.solnevio.gamecheat.dialog.KeyBoardView;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.OnSearchListener;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.utils.VCheck;
import com.solnevio.gamecheat.widget.base.BaseView;
import com.solnevio.youxia.R;
import com.umeng.analytics.MobclickAgent;

public class ContinueView extends BaseView {

	private KeyBoardView keyBoardView;
	private EditText inputText;
	private TextView continue_view_pre;
	/**
	 * Previous search result message, set only in setData. The search callback dereferences it, so
	 * a search before setData would fail.
	 */
	private CMessage cMessage;

	public ContinueView(FuckDialog dialog) {
		super(dialog);
		LayoutInflater inflater = LayoutInflater.from(dialog.getContext());
		View view = inflater.inflate(R.layout.layout_continue_view, null);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(view, ll);
		init();
	}

	private void init() {
		continue_view_pre = (TextView) findViewById(R.id.continue_view_pre);
		inputText = (EditText) findViewById(R.id.continue_view_input);
		keyBoardView = (KeyBoardView) findViewById(R.id.key_board);
		keyBoardView.setInputView(inputText);
		keyBoardView.setOnSearchListener(new OnSearchListener() {

			@Override
			public void doActionSearch() {
				String value = inputText.getText().toString();
				if (value == null) {
					return;
				}
				TMessage tMessage = new TMessage();
				// Only the previous search's kind is checked, so a message whose r_action is
				// neither exact nor union sends nothing.
				if (cMessage.getR_action() == BMessage.SEAECH_ACCURATE) {
					if (!VCheck.vcAccurate(value)) {
						dialog.getNeckTextView().setText("输入格式不正确");
						return;
					}
					// Reverse mode is the flag DefaultView sets when its reverse box is checked.
					// In that mode the exact number is turned into a direction and size of change.
					if (dialog.isIsreverse()) {
						tMessage.setAction(BMessage.SEAECH_VAGUE);
						tMessage.setType(TMessage.TYPE_LONG);
						// The message's info is parsed as the previously searched number.
						int search_old = Integer.parseInt(cMessage.getInfo());
						int search_new = Integer.parseInt(value);
						// Example: the old value 100 and new value 130 give 30, so the change type
						// is BIG with offset 30. With 130 and then 100, the type is SMALL, and the
						// offset is still 30 because of the abs below.
						int offset = search_new - search_old;
						if (offset==0) {
							tMessage.setChange_type(TMessage.VAGUE_TYPE_UNCHANGE);
						}else if (offset>0) {
							tMessage.setChange_type(TMessage.VAGUE_TYPE_BIG);
						}else {
							tMessage.setChange_type(TMessage.VAGUE_TYPE_SMALL);
						}
						tMessage.setOffset(String.valueOf(Math.abs(offset)));
					} else {
						tMessage.setAction(BMessage.SEAECH_ACCURATE);
						tMessage.setValue(value);
					}
					// The typed value is recorded as the old search so that the next follow-up can
					// compare against it.
					tMessage.setOldsearch(value);
					dialog.sendMessage(tMessage);

				}

				if (cMessage.getR_action() == BMessage.SEAECH_UNION) {

					if (!VCheck.vcUnion(value)) {
						dialog.getNeckTextView().setText("输入格式不正确");
					} else if (value.split(";").length > 10) {
						dialog.getNeckTextView().setText("联合搜索；数值不能超过10个");
					} else {
						tMessage.setAction(BMessage.SEAECH_UNION);
						tMessage.setSize(TMessage.SIZE_DEFAULT);
						// UNION_MORE marks this as a narrowing pass, whereas DefaultView starts
						// union searches with UNION_FIRST.
						tMessage.setUnion_type(TMessage.UNION_MORE);
						tMessage.setValue(value);
						tMessage.setOldsearch(value);
						dialog.sendMessage(tMessage);
					}

				}

			}

		}, false);
	}

	@Override
	public void reset() {
		inputText.setText("");
		dialog.getRightMenu().getContainer().removeAllViews();
	}

	public void setTextViewText(String text) {
		continue_view_pre.setText(text);
	}

	@Override
	public void setData(final CMessage cMessage) {
		this.cMessage = cMessage;
		dialog.getRightMenu().getContainer().removeAllViews();
		if(cMessage.getAction()==BMessage.DATA){
			dialog.getRightMenu().addButton(R.string.back, new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.showSetView(cMessage);
				}
			});
		}
		if (cMessage.getR_action() == BMessage.SEAECH_ACCURATE) {
			dialog.getRightMenu().addButton(R.string.filter, new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.showFilterView(cMessage);
					MobclickAgent.onEvent(getContext(), "onClick", "变化过滤");
				}
			});
		}
		// Shows the previous result info with a fixed prefix. The same info is what reverse mode
		// parses as a number.
		continue_view_pre.setText("结果" + cMessage.getInfo());

	}

}
