/*
 * A full-size panel that shows one Addr's address in upper case and its type above an input field
 * driven by a KeyBoardSetDialog keyboard widget. setData(Addr) chooses the Addr shown, and
 * refreshData updates it only when an incoming Addr has the same address, ignoring case.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.dialog.KeyBoardSetDialog;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.OnSearchListener;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.youxia.R;

import java.util.Locale;

/**
 * 修改地址值
 */
public class ModifyValueViewNew extends BaseViewNew {

    private IViewAction listener;

    private TextView item_set_addr;
    private TextView item_set__type;

    private EditText item_set_input;
    private KeyBoardSetDialog item_set_key_board;

    private Addr addr;

    public ModifyValueViewNew(Context context, IViewAction listener) {
        super(context);
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.modify_value_view, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        addView(view, params);

        init();

    }

    private void init() {
        item_set_addr = (TextView) findViewById(R.id.item_set_addr);
        item_set__type = (TextView) findViewById(R.id.item_set__type);
        item_set_input = (EditText) findViewById(R.id.item_set_input);

        // The keyboard widget writes into item_set_input, and its search action does nothing in
        // this view.
        item_set_key_board = (KeyBoardSetDialog) findViewById(R.id.item_set_key_board);
        item_set_key_board.setInputView(item_set_input);
        item_set_key_board.setOnSearchListener(new OnSearchListener() {

            @Override
            public void doActionSearch() {

            }
        });
    }

    /**
     * Clears only the typed input; the address and type labels keep their text.
     */
    public void reset() {
        item_set_input.setText("");
    }

    @Override
    public void setData(CMessage cMessage) {

    }

    @Override
    public void onClick(View v) {

    }

    public void setData(Addr addr) {
        this.addr = addr;
        if (this.addr != null) {
            // Shown upper-cased with the default locale, while the stored address keeps its
            // original case.
            item_set_addr.setText(this.addr.getAddress().toUpperCase(Locale.getDefault()));
            item_set__type.setText(this.addr.getType());
        }
    }

    public void refreshData(Addr addr) {
        // setData(Addr) must have been called with a non-null Addr first, since this.addr is read
        // without a null check; the new value is stored, but only the address and type are
        // redrawn.
        if (this.addr.getAddress().equalsIgnoreCase(addr.getAddress())) {
            this.addr.setValue(addr.getValue());
            this.addr.setType(addr.getType());
            item_set_addr.setText(this.addr.getAddress().toUpperCase(Locale.getDefault()));
            item_set__type.setText(this.addr.getType());
        }
    }
}
