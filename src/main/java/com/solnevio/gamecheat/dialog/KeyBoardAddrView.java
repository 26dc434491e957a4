/*
 * An on-screen hex keypad for an EditText set by setInputView. Keys 0-9 and a-f insert digits at
 * the cursor, with letters always uppercase; delete removes one character, and a long press on
 * delete clears the field. The layout is inflated once in the constructor, and showVertical
 * attaches it and routes every key to this class's onClick. The add and check keys call the
 * listeners set through SetOnAddClickListener and setOnSearchListener, and do nothing while those
 * are unset. Touching the field keeps the system keyboard down, and the OnAddClickListner
 * interface declared here is also used by KeyBoardAddAddrView.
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

import com.solnevio.gamecheat.listener.OnSearchListener;
import com.solnevio.gamecheat.widget.base.BaseView;
import com.solnevio.youxia.R;

public class KeyBoardAddrView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener {

    private BaseView baseView;
    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;
    private Button button5;
    private Button button6;
    private Button button7;
    private Button button8;
    private Button button9;
    private Button buttonCheck;
    /**
     * Its label is set by SetOnAddClickListener, so it shows the layout's own text until that is
     * called.
     */
    private Button buttonAdd;
    private Button button0;
    private Button buttonDelete;
    private Button buttona;
    private Button buttonb;
    private Button buttonc;
    private Button buttond;
    private Button buttone;
    private Button buttonf;
    private EditText inputTextView;

    /**
     * Inflated once; showVertical reuses it rather than inflating anew.
     */
    private View verticalView;
    private OnSearchListener onSearchListener;
    private OnAddClickListner addClickListner;

    public KeyBoardAddrView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated without a parent; showVertical adds it with MATCH_PARENT params.
        verticalView = LayoutInflater.from(context).inflate(R.layout.key_board_addr, null);
        showVertical();
    }

    public void showVertical() {
        // Detaches the previous copy of verticalView, so re-adding it on a repeat call does not
        // fail for already having a parent.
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

        // Delete takes both a click, which removes one character, and a long click, which clears
        // the field.
        buttonDelete = (Button) keyView.findViewById(R.id.number_delete);
        buttonDelete.setOnClickListener(this);
        buttonDelete.setOnLongClickListener(this);

        buttona = (Button) keyView.findViewById(R.id.number_a);
        buttona.setOnClickListener(this);

        buttonb = (Button) keyView.findViewById(R.id.number_b);
        buttonb.setOnClickListener(this);

        buttonc = (Button) keyView.findViewById(R.id.number_c);
        buttonc.setOnClickListener(this);

        buttond = (Button) keyView.findViewById(R.id.number_d);
        buttond.setOnClickListener(this);

        buttone = (Button) keyView.findViewById(R.id.number_e);
        buttone.setOnClickListener(this);

        buttonf = (Button) keyView.findViewById(R.id.number_f);
        buttonf.setOnClickListener(this);

        // Check and add are bound to this class too; onClick forwards them to the listeners.
        buttonCheck = (Button) keyView.findViewById(R.id.number_check);
        buttonCheck.setOnClickListener(this);

        buttonAdd = (Button) keyView.findViewById(R.id.number_add);
        buttonAdd.setOnClickListener(this);

    }

    /**
     * Must be set before any key is pressed, since the insert and delete helpers use inputTextView
     * directly. Replaces any touch listener the field had with onTouch.
     */
    public void setInputView(EditText editText) {
        inputTextView = editText;
        inputTextView.setOnTouchListener(this);
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }


    /**
     * isAdd picks the add key's label: true shows 添加 (add), false shows 保存 (save). Each call
     * replaces the previous listener.
     */
    public void SetOnAddClickListener(OnAddClickListner addClickListner, boolean isAdd) {
        if (isAdd) {
            buttonAdd.setText("添加");
        } else {
            buttonAdd.setText("保存");
        }
        this.addClickListner = addClickListner;

    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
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

            // The lowercase key ids a-f all insert uppercase letters, e.g. key b inserts B.
            case R.id.number_a:
                insertText(inputTextView, "A");
                break;

            case R.id.number_b:
                insertText(inputTextView, "B");
                break;

            case R.id.number_c:
                insertText(inputTextView, "C");
                break;

            case R.id.number_d:
                insertText(inputTextView, "D");
                break;

            case R.id.number_e:
                insertText(inputTextView, "E");
                break;

            case R.id.number_f:
                insertText(inputTextView, "F");
                break;

            case R.id.number_add:
                // The null checks make add and check harmless before their listeners are set.
                if (addClickListner != null) {
                    addClickListner.onAddClick();
                }
                break;

            case R.id.number_check:
                if (onSearchListener != null) {
                    onSearchListener.doActionSearch();
                }

                break;

            default:
                break;
        }
    }

    private int getEditTextCursorIndex(EditText editText) {
        return editText.getSelectionStart();
    }

    /**
     * Inserts at selection start: text 12 with the cursor at 1 and key F gives 1F2.
     */
    private void insertText(EditText editText, String text) {
        editText.getText().insert(getEditTextCursorIndex(editText), text);
    }

    private void deleteText(EditText editText) {
        // Deletes the character before the cursor, so 1F2 with the cursor at 2 becomes 12. Empty
        // text or a cursor at 0 returns unchanged, which avoids a delete from -1.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            if (editText.getSelectionStart() != 0) {
                editText.getText().delete(getEditTextCursorIndex(editText) - 1, getEditTextCursorIndex(editText));
            }
        }
    }

    /**
     * Only delete has a long-click listener, so the switch clears the field for it. Returning true
     * consumes the press, so no click follows.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.number_delete:
                // Clears everything in one step, unlike the one-character delete.
                inputTextView.setText("");
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * Hands the touch to the field with input type TYPE_NULL, so it gains focus without the system
     * keyboard. It then restores the type and moves the cursor to the end, so keypad input
     * appends. Returning true consumes the event.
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

    /**
     * Callback for the add key, shared with KeyBoardAddAddrView; onAddClick runs on the UI thread
     * that handled the click.
     */
    public interface OnAddClickListner {
        public void onAddClick();
    }

}
