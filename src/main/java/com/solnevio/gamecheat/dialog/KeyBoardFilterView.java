/*
 * An on-screen decimal keypad for an EditText set by setInputView. Keys 0-9 and point insert at
 * the cursor; delete removes one character, and a long press on delete clears the field. The
 * constructor inflates the layout once, and showVertical attaches it and binds every key to this
 * class. The back and last keys have no case in onClick, so they act only once setListener gives
 * them the caller's listeners; number_low also falls to the default and changes nothing. Touching
 * the field keeps the system keyboard down and moves the cursor to the end.
 */
package com.solnevio.gamecheat.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solnevio.gamecheat.widget.base.BaseView;
import com.solnevio.youxia.R;

public class KeyBoardFilterView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener {

    private BaseView baseView;
    private Button buttonback;
    private Button buttonPoint;
    private Button lastButton;
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private Button button5;
    private Button button6;
    private Button button7;
    private Button button8;
    private Button button9;
    private Button number_low;
    private Button buttonDelete;
    private Button button0;

    private EditText inputTextView;


    /**
     * Inflated once in the constructor and reattached by showVertical.
     */
    private View verticalView;

    public KeyBoardFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        verticalView = LayoutInflater.from(context).inflate(R.layout.key_board_filter, null);
        showVertical();
    }

    public void showVertical() {
        // Clears the old children so verticalView can be re-added on a repeat call without already
        // having a parent.
        removeAllViews();

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(verticalView, params);
        bindView(verticalView);


    }

    private void bindView(View keyView) {

        button1 = (Button) keyView.findViewById(R.id.number_1);
        button1.setOnClickListener(this);

        button2 = (Button) keyView.findViewById(R.id.number_2);
        button2.setOnClickListener(this);

        button3 = (Button) keyView.findViewById(R.id.number_3);
        button3.setOnClickListener(this);

        button4 = (Button) keyView.findViewById(R.id.number_4);
        button4.setOnClickListener(this);

        button5 = (Button) keyView.findViewById(R.id.number_5);
        button5.setOnClickListener(this);

        button6 = (Button) keyView.findViewById(R.id.number_6);
        button6.setOnClickListener(this);

        button7 = (Button) keyView.findViewById(R.id.number_7);
        button7.setOnClickListener(this);

        button8 = (Button) keyView.findViewById(R.id.number_8);
        button8.setOnClickListener(this);

        button9 = (Button) keyView.findViewById(R.id.number_9);
        button9.setOnClickListener(this);

        button0 = (Button) keyView.findViewById(R.id.number_0);
        button0.setOnClickListener(this);

        // Bound to onClick, where it matches no case and does nothing.
        number_low = (Button) keyView.findViewById(R.id.number_low);
        number_low.setOnClickListener(this);

        buttonDelete = (Button) keyView.findViewById(R.id.number_delete);
        buttonDelete.setOnClickListener(this);
        buttonDelete.setOnLongClickListener(this);


        // Last and back start out bound to this class, and setListener overwrites them.
        lastButton = (Button) keyView.findViewById(R.id.number_last);
        lastButton.setOnClickListener(this);

        buttonPoint = (Button) keyView.findViewById(R.id.number_point);
        buttonPoint.setOnClickListener(this);

        buttonback = (Button) keyView.findViewById(R.id.number_back);
        buttonback.setOnClickListener(this);


    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Must run before any key press, because the insert and delete helpers use inputTextView
     * without a null check. The field's touch listener becomes onTouch.
     */
    public void setInputView(EditText editText) {
        inputTextView = editText;
        inputTextView.setOnTouchListener(this);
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
                // The point goes in like a digit, and the keypad does not check for an earlier
                // one, so pressing 1, point, 5, point yields 1.5. in the field.
                insertText(inputTextView, ".");
                break;

            default:
                break;
        }
    }

    /**
     * Selection start is taken as the cursor; with a range selected, edits act at its left end.
     */
    private int getEditTextCursorIndex(EditText editText) {
        return editText.getSelectionStart();
    }

    private void insertText(EditText editText, String text) {
        // Example: 15 with the cursor at 1 and the point key gives 1.5.
        editText.getText().insert(getEditTextCursorIndex(editText), text);
    }

    private void deleteText(EditText editText) {
        // Removes the character before the cursor, so 1.5 with the cursor at 2 becomes 15. Empty
        // text or a cursor at 0 is left as is, so delete never gets a start of -1.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            if (editText.getSelectionStart() != 0) {
                editText.getText().delete(getEditTextCursorIndex(editText) - 1, getEditTextCursorIndex(editText));
            }
        }
    }

    /**
     * Only delete registers a long-click listener here. Clearing the text and returning true
     * consumes the press, so the single-character click does not also fire.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.number_delete:
                inputTextView.setText("");
                break;

            default:
                break;
        }
        return true;
    }


    /**
     * Replaces the listeners that bindView set on back and last, so call it after construction.
     * When hasNext is true the last key reads "下一个" (next), otherwise "确定" (confirm).
     */
    public void setListener(OnClickListener listener, OnClickListener lastListener, boolean hasNext) {
        buttonback.setOnClickListener(listener);
        lastButton.setOnClickListener(lastListener);

        if (hasNext) {
            lastButton.setText("下一个");
        } else {
            lastButton.setText("确定");
        }
    }

    /**
     * Lets the field process the touch for focus with input type TYPE_NULL, so no system keyboard
     * opens. It then restores the type and sends the cursor to the end, so new keys append.
     * Returning true consumes the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int inType = ((EditText) v).getInputType(); // backup the input type
        ((EditText) v).setInputType(InputType.TYPE_NULL); // disable soft input
        ((EditText) v).onTouchEvent(event); // call native handler
        ((EditText) v).setInputType(inType); // restore input type
        ((EditText) v).setSelection(((EditText) v).length()); // move cursor to end
        return true;
    }


}
