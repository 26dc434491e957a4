/*
 * An on-screen keypad that types 0-9 and A-F into an EditText handed over by setInputView, so the
 * field receives only hex digits from it. The constructor inflates the layout once, and
 * showVertical attaches it and points every key at this class's onClick, which maps view ids to
 * characters inserted or deleted at the cursor. Touching the field runs its normal touch handling
 * without raising the system keyboard and parks the cursor at the end. The show and add keys
 * forward to the search and add listeners, which callers must set before those keys are used.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solnevio.gamecheat.listener.OnSearchListener;
import com.solnevio.gamecheat.widget.base.BaseView;
import com.solnevio.youxia.R;

public class KeyBoardAddAddrView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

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
    private Button buttonAdd;
    private Button button0;
    private ImageView buttonDel;
    private Button buttonA;
    private Button buttonB;
    private Button buttonC;
    private Button buttonD;
    private Button buttonE;
    private Button buttonF;
    private Button buttonShow;
    private EditText inputTextView;

    private OnSearchListener onSearchListener;
    /**
     * Typed as KeyBoardAddrView's callback interface, so one listener can serve both keypads.
     */
    private KeyBoardAddrView.OnAddClickListner addClickListner;

    /**
     * Inflated once; showVertical reattaches this same view instead of inflating again.
     */
    private View verticalView;

    public KeyBoardAddAddrView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated with no parent, so the layout's root params are dropped; showVertical supplies
        // MATCH_PARENT params when adding it.
        verticalView = LayoutInflater.from(context).inflate(R.layout.key_board_addr_new, null);
        showVertical();
    }

    public void showVertical() {
        // Removing children first lets showVertical run again: verticalView is detached before
        // being re-added, and adding a view that still has a parent would throw.
        removeAllViews();

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(verticalView, params);
        bindView(verticalView);

    }

    /**
     * Binds all nineteen keys to this class; Del is an ImageView and the rest are Buttons, and
     * onClick tells them apart by id.
     */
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

        buttonA = (Button) keyView.findViewById(R.id.number_A);
        buttonA.setOnClickListener(this);

        buttonB = (Button) keyView.findViewById(R.id.number_B);
        buttonB.setOnClickListener(this);

        buttonC = (Button) keyView.findViewById(R.id.number_C);
        buttonC.setOnClickListener(this);

        buttonD = (Button) keyView.findViewById(R.id.number_D);
        buttonD.setOnClickListener(this);

        buttonE = (Button) keyView.findViewById(R.id.number_E);
        buttonE.setOnClickListener(this);

        buttonF = (Button) keyView.findViewById(R.id.number_F);
        buttonF.setOnClickListener(this);

        buttonShow = (Button) keyView.findViewById(R.id.number_show);
        buttonShow.setOnClickListener(this);

        buttonAdd = (Button) keyView.findViewById(R.id.number_add_addr);
        buttonAdd.setOnClickListener(this);

        buttonDel = (ImageView) keyView.findViewById(R.id.del);
        buttonDel.setOnClickListener(this);

    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Must be called before any key press, since the insert and delete helpers read inputTextView
     * without a null check. It also sets onTouch on the field, replacing any touch listener it
     * had.
     */
    public void setInputView(EditText editText) {
        inputTextView = editText;
        inputTextView.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        // Letters are inserted in uppercase only.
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

            case R.id.number_A:
                insertText(inputTextView, "A");
                break;

            case R.id.number_B:
                insertText(inputTextView, "B");
                break;

            case R.id.number_C:
                insertText(inputTextView, "C");
                break;

            case R.id.number_D:
                insertText(inputTextView, "D");
                break;


            case R.id.number_E:
                insertText(inputTextView, "E");
                break;

            case R.id.number_F:
                insertText(inputTextView, "F");
                break;

            case R.id.del:
                deleteText(inputTextView);
                break;


            case R.id.number_show:
                // No null check: setOnSearchListener must have been called before the show key is
                // tapped.
                onSearchListener.doActionSearch();
                break;

            case R.id.number_add_addr:
                // Likewise, SetOnAddClickListener must have run before the add key is tapped.
                addClickListner.onAddClick();
                break;

            default:
                break;
        }
    }

    /**
     * Selection start serves as the cursor; with a range selected, edits act at its left end.
     */
    private int getEditTextCursorIndex(EditText editText) {
        return editText.getSelectionStart();
    }

    private void insertText(EditText editText, String text) {
        // Example: text 1F with the cursor at 1, pressing A gives 1AF.
        editText.getText().insert(getEditTextCursorIndex(editText), text);
    }

    private void deleteText(EditText editText) {
        // Removes the one character left of the cursor, so 1AF with the cursor at 2 becomes 1F.
        // Empty text or a cursor at 0 is left alone, which keeps delete from being given a start
        // of -1.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            if (editText.getSelectionStart() != 0) {
                editText.getText().delete(getEditTextCursorIndex(editText) - 1, getEditTextCursorIndex(editText));
            }
        }
    }


    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }


    public void SetOnAddClickListener(KeyBoardAddrView.OnAddClickListner addClickListner, boolean isAdd) {

        // isAdd has no effect in this keypad; only the listener is stored, and a later call
        // replaces it.
        this.addClickListner = addClickListner;

    }

    /**
     * Lets the field handle the touch for focus and cursor placement while its input type is
     * TYPE_NULL. It then puts the cursor back at the end, so keypad input always appends wherever
     * the user tapped. Returning true consumes the event.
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
