/*
 * An on-screen numeric keypad built as a LinearLayout: the constructor inflates one layout, and
 * showVertical attaches it and registers this object as the listener on each key. After
 * setInputView hands it an EditText, digit and point keys insert at that field's selection start,
 * delete removes the character before it, a long press on delete clears the field, the back key
 * toggles a leading minus sign, and search calls the listener from setOnSearchListener. Touching
 * the field shows the keypad without opening the system soft keyboard. onClick uses inputTextView
 * and onSearchListener directly, so both setters must run before any key is pressed.
 */
package com.solnevio.gamecheat.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solnevio.gamecheat.listener.OnSearchListener;
import com.solnevio.youxia.R;

public class KeyBoardSetDialog extends LinearLayout implements OnClickListener, OnLongClickListener, OnTouchListener {
	private EditText inputTextView;
	/****** 1-9功能键<***********/
	/** 1-9数字 **/
	private Button button0, button1, button2, button3, button4, button5, button6, button7, button8, button9;
	/** 删除 **/
	private Button buttonDelete;
	/** 点 **/
	private Button buttonPoint;
	/** 冒号 **/
	private Button buttonColon;
	/** 搜索 **/
	private Button buttonSearch;
	private Button buttonback;
	/******** 1-9功能键 **********/

	private OnSearchListener onSearchListener;
	private View verticalView;

	public KeyBoardSetDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with a null root, so the layout's size comes from the params given in
		// showVertical; the view is kept in a field so showVertical can attach the same instance
		// again.
		this.verticalView = inflater.inflate(R.layout.key_board_set_dialog, null);
		showVertical();
	}

	public void showVertical() {
		// Clearing children first matters because addView throws if verticalView already has a
		// parent, which would happen on a second call to showVertical.
		removeAllViews();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(verticalView, params);
		// Binding runs after attaching, so the button fields and listeners always point at the
		// views that are actually shown.
		bindView(verticalView);
	}

	private void bindView(View view) {
		// Each cast assumes the layout holds a Button under that id; a missing id returns null and
		// the next setOnClickListener call throws.
		button1 = (Button) view.findViewById(R.id.number_1);
		button1.setOnClickListener(this);
		button2 = (Button) view.findViewById(R.id.number_2);
		button2.setOnClickListener(this);
		button3 = (Button) view.findViewById(R.id.number_3);
		button3.setOnClickListener(this);
		button4 = (Button) view.findViewById(R.id.number_4);
		button4.setOnClickListener(this);
		button5 = (Button) view.findViewById(R.id.number_5);
		button5.setOnClickListener(this);
		button6 = (Button) view.findViewById(R.id.number_6);
		button6.setOnClickListener(this);
		button7 = (Button) view.findViewById(R.id.number_7);
		button7.setOnClickListener(this);
		button8 = (Button) view.findViewById(R.id.number_8);
		button8.setOnClickListener(this);
		button9 = (Button) view.findViewById(R.id.number_9);
		button9.setOnClickListener(this);
		button0 = (Button) view.findViewById(R.id.number_0);
		button0.setOnClickListener(this);
		buttonDelete = (Button) view.findViewById(R.id.number_delete);
		buttonDelete.setOnClickListener(this);
		// Delete gets both listeners: a short press removes one character, and a long press clears
		// the field in onLongClick.
		buttonDelete.setOnLongClickListener(this);
		buttonSearch = (Button) view.findViewById(R.id.number_search);
		buttonSearch.setOnClickListener(this);
		buttonPoint = (Button) view.findViewById(R.id.number_point);
		buttonPoint.setOnClickListener(this);
		buttonback = (Button) view.findViewById(R.id.number_back);
		buttonback.setOnClickListener(this);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void setInputView(EditText inputTextView) {
		System.out.println("---------执行KeyBoardSetDialog-setInputView");

		this.inputTextView = inputTextView;
		// This replaces any touch listener the field already had, so all touches on it go through
		// onTouch.
		this.inputTextView.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.number_0:
			insertText(inputTextView, "0");
			break;
		case R.id.number_1:
			insertText(inputTextView, "1");
			break;
		case R.id.number_2:
			insertText(inputTextView, "2");
			break;
		case R.id.number_3:
			insertText(inputTextView, "3");
			break;
		case R.id.number_4:
			insertText(inputTextView, "4");
			break;
		case R.id.number_5:
			insertText(inputTextView, "5");
			break;
		case R.id.number_6:
			insertText(inputTextView, "6");
			break;
		case R.id.number_7:
			insertText(inputTextView, "7");
			break;
		case R.id.number_8:
			insertText(inputTextView, "8");
			break;
		case R.id.number_9:
			insertText(inputTextView, "9");
			break;
		case R.id.number_delete:
			deleteText(inputTextView);
			break;
		case R.id.number_point:
			insertText(inputTextView, ".");
			break;
		case R.id.number_back:
			// The sign toggle works at index 0 whatever the cursor position: "12" becomes "-12",
			// and "-12" becomes "12".
			if (inputTextView.getText().toString().startsWith("-")) {
				inputTextView.getText().delete(0, 1);
			} else {
				inputTextView.getText().insert(0, "-");
			}
			break;
		case R.id.number_search:
			onSearchListener.doActionSearch();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取光标所在位置
	 * 
	 * @param mEditText
	 * @return
	 */
	private int getEditTextCursorIndex(EditText mEditText) {
		return mEditText.getSelectionStart();
	}

	/**
	 * 生成数字到文本框
	 * 
	 * @param mEditText
	 * @param mText
	 */
	private void insertText(EditText mEditText, String mText) {
		// Text is inserted at the cursor rather than appended: for "15" with the cursor at 1,
		// pressing 3 gives "135".
		mEditText.getText().insert(getEditTextCursorIndex(mEditText), mText);
	}

	/**
	 * 删除文本框
	 * 
	 * @param mEditText
	 */
	private void deleteText(EditText mEditText) {
		// The guard skips the case where nothing lies before the cursor, either because the text
		// is empty or because the cursor is at 0; otherwise delete(start - 1, start) on "135" with
		// the cursor at 2 removes the "3" and leaves "15".
		if (!TextUtils.isEmpty(mEditText.getText().toString()) && mEditText.getSelectionStart() != 0) {
			mEditText.getText().delete(getEditTextCursorIndex(mEditText) - 1, getEditTextCursorIndex(mEditText));
		}
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.number_delete:
			inputTextView.setText("");
			break;
		default:
			break;
		}
		// Returning true consumes the long press, so Android does not also fire onClick on release
		// and delete a character from the cleared field.
		return true;
	}

	public void setOnSearchListener(OnSearchListener onSearchListener) {
		this.onSearchListener = onSearchListener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		setVisibility(View.VISIBLE);
		// Setting the input type to TYPE_NULL while the EditText handles the event lets it take
		// focus and place the cursor without showing the soft keyboard. The original type is
		// restored afterwards, and the cursor is moved to the end so that key presses append.
		int inType = ((EditText) v).getInputType(); // backup the input type
		((EditText) v).setInputType(InputType.TYPE_NULL); // disable soft input
		((EditText) v).onTouchEvent(event); // call native handler
		((EditText) v).setInputType(inType); // restore input type
		((EditText) v).setSelection(((EditText) v).length());
		// Returning true stops the EditText's own touch handling from running a second time with
		// the real input type.
		return true;
	}

}
