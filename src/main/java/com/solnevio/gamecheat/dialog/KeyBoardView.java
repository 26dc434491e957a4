/*
 * A numeric keypad LinearLayout that edits an EditText given by setInputView. The constructor
 * inflates a layout, and showVertical attaches it and makes this object the listener for every
 * key. Digit, minus, point and the key bound to number_comma insert their character at the
 * selection start, delete removes the character before the cursor, and a long press on delete
 * clears the field. Search calls the listener passed to setOnSearchListener, which also relabels
 * that key. Touching the field places the cursor at the end of the text without opening the system
 * soft keyboard. Unlike the other keypads, touching the field does not change this view's
 * visibility.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solnevio.gamecheat.listener.OnSearchListener;
import com.solnevio.gamecheat.widget.base.BaseView;
import com.solnevio.youxia.R;

/**
 * 搜索页面键盘工具
 * @see View.OnClickListener
 * @see OnLongClickListener
 * @see OnTouchListener
 */
public class KeyBoardView extends LinearLayout implements OnClickListener, OnLongClickListener, OnTouchListener {
	/** 输入框 */
	private EditText inputTextView;

	/****** 1-9功能键<***********/
	/** 1-9数字 */
	private Button button0, button1, button2, button3, button4, button5, button6, button7, button8, button9;
	/** 删除 */
	private ImageView buttonDelete;
	/** 负号 */
	private Button buttonNumberLow;
	/** 点 */
	private Button buttonPoint;
	/** 逗号 */
	private Button buttonComma;
	/** 搜索 */
	private Button buttonSearch;
	/******** 1-9功能键 **********/

	/** 搜索用监听接口 */
	private OnSearchListener onSearchListener;
	/** 竖立键盘布局 */
	private View verticalView;
	private String kbFlalg = ";";
	/** 基础view */
	private BaseView baseView;

	/**
	 * 搜索页面键盘
	 * 
	 * @param context 上下文
	 * @param attrs 页面标签属性
	 */
	public KeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing a null root means the MATCH_PARENT params in showVertical decide the view's
		// size; keeping the reference lets showVertical reattach the same view.
		this.verticalView = inflater.inflate(R.layout.key_board_vertical, null);
		showVertical();
	}

	/**
	 * 使用竖立布局
	 */
	public void showVertical() {
		// Without this call, a second showVertical would try to add a view that already has a
		// parent, and addView would throw.
		removeAllViews();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(verticalView, params);
		// The buttons are looked up on the attached view, so later calls such as
		// setOnSearchListener can change their text.
		bindView(verticalView);
	}

	/**
	 * 绑定布局单元
	 * 
	 * @param view 父view
	 */
	private void bindView(View view) {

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

		buttonNumberLow = (Button) view.findViewById(R.id.number_low);
		buttonNumberLow.setOnClickListener(this);

		// Delete is an ImageView here, not a Button, so the cast must match the layout; it takes
		// both a click listener and a long-click listener.
		buttonDelete = (ImageView) view.findViewById(R.id.number_delete);
		buttonDelete.setOnClickListener(this);
		buttonDelete.setOnLongClickListener(this);

		buttonSearch = (Button) view.findViewById(R.id.number_search);
		buttonSearch.setOnClickListener(this);
		buttonPoint = (Button) view.findViewById(R.id.number_point);
		buttonPoint.setOnClickListener(this);
		// Although bound as a comma key, this button inserts ";" in onClick.
		buttonComma = (Button) view.findViewById(R.id.number_comma);
		buttonComma.setOnClickListener(this);
	}

	/**
	 * 显示键盘
	 */
	public void show() {
		this.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏键盘
	 */
	public void hide() {
		this.setVisibility(View.GONE);
	}

	/**
	 * 设置输入框
	 * 
	 * @param inputTextView 输入框
	 */
	public void setInputView(EditText inputTextView) {
		this.inputTextView = inputTextView;
		// This replaces the field's touch listener, so all touches on it are handled by onTouch.
		this.inputTextView.setOnTouchListener(this);
	}

	/**
	 * 键盘布局按钮监听
	 */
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
		case R.id.number_low:
			insertText(inputTextView, "-");
			break;
		case R.id.number_delete:
			deleteText(inputTextView);
			break;
		case R.id.number_point:
			insertText(inputTextView, ".");
			break;
		case R.id.number_search:
			// The search listener must already be set when this key is pressed, or the call
			// throws.
			onSearchListener.doActionSearch();
			break;
		case R.id.number_comma:
			// Each press inserts ";" at the cursor, so "1" with the cursor at the end becomes
			// "1;".
			insertText(inputTextView, ";");
			break;
		default:
			break;
		}
	}

	/**
	 * 获取光标所在位置
	 * 
	 * @param mEditText 输入框
	 * @return 光标所在位置值
	 */
	private int getEditTextCursorIndex(EditText mEditText) {
		return mEditText.getSelectionStart();
	}

	/**
	 * 生成数字到文本框
	 * 
	 * @param mEditText 输入框
	 * @param mText 输入文字
	 */
	private void insertText(EditText mEditText, String mText) {
		// The text goes in at the selection start: for "12" with the cursor at 1, the minus key
		// gives "1-2".
		mEditText.getText().insert(getEditTextCursorIndex(mEditText), mText);
	}

	/**
	 * 删除文本框
	 * 
	 * @param mEditText 输入框
	 */
	private void deleteText(EditText mEditText) {
		// The guard prevents a negative start index when the cursor is at 0 or the text is empty.
		// For "1;2" with the cursor at 2, the range 1..2 removes the ";" and leaves "12".
		if (!TextUtils.isEmpty(mEditText.getText().toString()) && mEditText.getSelectionStart() != 0) {
			mEditText.getText().delete(getEditTextCursorIndex(mEditText) - 1, getEditTextCursorIndex(mEditText));
		}
	}

	/**
	 * 删除输入框文本
	 */
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.number_delete:
			inputTextView.setText("");
			break;
		default:
			break;
		}
		// Returning true consumes the long press, so the delete click does not also run once the
		// field is cleared.
		return true;
	}

	/**
	 * 搜索监听
	 * 
	 * @param onSearchListener 要监听的控件
	 * @param isSet 是否是设置,true:设置页面，false:搜索界面
	 */
	public void setOnSearchListener(OnSearchListener onSearchListener, boolean isSet) {
		// This reads buttonSearch, so it must run after bindView; the constructor takes care of
		// that through showVertical.
		this.onSearchListener = onSearchListener;
		if (isSet) {
			buttonSearch.setText("修改");
		} else {
			buttonSearch.setText("搜索");
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The input type is set to TYPE_NULL while the EditText handles the touch, so it focuses
		// and moves the cursor without showing the soft keyboard, and the type is then restored.
		// The cursor is then moved to the end, and returning true stops the EditText from handling
		// the same event again.
		int inType = ((EditText) v).getInputType(); // backup the input type
		((EditText) v).setInputType(InputType.TYPE_NULL); // disable soft input
		((EditText) v).onTouchEvent(event); // call native handler
		((EditText) v).setInputType(inType); // restore input type
		((EditText) v).setSelection(((EditText) v).length());
		return true;
	}

}
