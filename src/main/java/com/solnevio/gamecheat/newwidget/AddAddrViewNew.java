package com.solnevio.gamecheat.newwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnevio.control.IViewAction;
import com.solnevio.control.IViewCommunication;
import com.solnevio.gamecheat.dialog.KeyBoardAddAddrView;
import com.solnevio.gamecheat.dialog.KeyBoardAddrView;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.OnSearchListener;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.gamecheat.utils.ToastUtils;
import com.solnevio.youxia.R;

/**
 * There is no (Context, AttributeSet) constructor, so this view cannot be inflated from XML. Build
 * it in code.
 */
@SuppressLint("ViewConstructor")
public class AddAddrViewNew extends BaseViewNew implements View.OnClickListener, TextWatcher,
        View.OnFocusChangeListener, View.OnTouchListener, IViewCommunication {

    private TextView mAddrTV;
    private TextView mAddrOffsetTV;

    private EditText mAddrOffsetET;

    private KeyBoardAddAddrView item_addr_key_board;
    private Addr sorcAddr;

    private IViewAction listener;

    private IViewCommunication comm;

    /**
     * addr is stored as sorcAddr and also becomes mOffsetAddr through setAddressData. A preview
     * makes a new mOffsetAddr, so sorcAddr keeps the source address that offsets are added to.
     */
    public AddAddrViewNew(Context context, IViewAction listener,
                          IViewCommunication comm,
                          Addr addr) {
        super(context);
        this.listener = listener;
        this.comm = comm;
        this.sorcAddr = addr;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_add_addr, null);
        boolean screen = APKUtils.isScreenChange(context);
        APKUtils.getScreenHeight(context);
        LinearLayout.LayoutParams params = null;
        if (screen) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        addView(view, params);
        // init must run after sorcAddr is assigned, because it reads sorcAddr's address. It must
        // also run before setAddressData, which writes to mAddrOffsetTV found in init.
        init();
        setListener();
        setAddressData(addr);
    }

    @Override
    public void setData(CMessage msg) {

    }

    private Addr mOffsetAddr;

    public void getNewAddr() {
    }

    private void init() {
        mAddrOffsetET = (EditText) findViewById(R.id.item_addr_offset);
        mAddrTV = (TextView) findViewById(R.id.item_addr);
        mAddrOffsetTV = (TextView) findViewById(R.id.item_addr_offset_tv);
        item_addr_key_board = (KeyBoardAddAddrView) findViewById(R.id.item_addr_keyboard);
        item_addr_key_board.setInputView(mAddrOffsetET);

        mAddrTV.setText(String.format("%s \u7684\u504f\u79fb\uff1a", sorcAddr.getAddress()));
    }

    private void setListener() {
        mAddrOffsetET.setOnTouchListener(this);
        mAddrOffsetET.setOnFocusChangeListener(this);


        mAddrOffsetET.addTextChangedListener(this);

        item_addr_key_board.SetOnAddClickListener(new KeyBoardAddrView.OnAddClickListner() {
            @Override
            public void onAddClick() {
                TMessage msg = new TMessage();
                msg.setAction(BMessage.ADDVIEWADDR);
                msg.setAddr(mOffsetAddr.getAddress());
                listener.SendMessage(msg);
                // The address is handed back through comm only if it differs from the source
                // address. After that, the view is closed with listener.finish.
                if (mOffsetAddr != null && !sorcAddr.getAddress().equals(mOffsetAddr.getAddress())) {
                    addAddress2Search(mOffsetAddr);
                    listener.finish();
                } else {
                    ToastUtils.showCenterToast(context, "\u8bf7\u5148\u67e5\u770b\u504f\u79fb\u540e\u6570\u636e\u518d\u6dfb\u52a0\uff01");
                }
            }
        }, true);

        item_addr_key_board.setOnSearchListener(new OnSearchListener() {
            @Override
            public void doActionSearch() {
               showAddressValue();
            }

        });
    }

    /**
     * 显示添加的地址信息
     *
     * @param addr
     */
    public void setAddressData(Addr addr) {


        this.mOffsetAddr = addr;
        if (null != mOffsetAddr) {
            Log.i("lhb", "addr.getAddress() = " + mOffsetAddr.getAddress());
            String str = "<font size=1 color =#000000>\u504f\u79fb\u540e  </font>" +
                    "<font size=1 color =#ff0000>" + mOffsetAddr.getAddress() + "  :  " + mOffsetAddr.getValue() + "</font> ";
            mAddrOffsetTV.setText(Html.fromHtml(str));
        }
    }


    /**
     * 刷新地址信息
     */
    public void refreshData(Addr searchAddr) {


        if (mAddrTV.getText().toString()
                .equalsIgnoreCase(searchAddr.getAddress())) {

        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        getNewAddr();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.item_addr_offset:
                    item_addr_key_board.setInputView(mAddrOffsetET);
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The input type is switched to TYPE_NULL just for this touch, so the soft keyboard stays
        // hidden while the touch still moves focus. The original type is then restored and the
        // cursor is put at the end. Returning true consumes the event.
        int inType = ((EditText) v).getInputType();
        ((EditText) v).setInputType(InputType.TYPE_NULL); // 关闭软键盘
        ((EditText) v).onTouchEvent(event); // 调用原触发事件
        ((EditText) v).setInputType(inType); // 恢复输入法模式
        ((EditText) v).setSelection(((EditText) v).length());
        return true;

    }

    private Long longData;


    /**
     * show偏移后的值
     */
    private void showAddressValue() {
        String offset = mAddrOffsetET.getText().toString();
        try {
            if (offset != null && !offset.equals("")) {
                Long offsetValue = Long.parseLong(offset, 16);
                // The offset is read as hex and must be a multiple of 4. For example, "10" (16) is
                // accepted and "6" is rejected. A negative offset such as "-4" also passes and
                // subtracts. Non-hex text throws and lands in the catch, which shows the same
                // toast.
                if (offsetValue % 4 != 0) {
                    Toast.makeText(context, "\u8bf7\u8f93\u51654\u7684\u500d\u6570", Toast.LENGTH_SHORT).show();
                } else {
                    // Worked example: source "7f000000" plus offset "10" gives "7f000010". The
                    // Long sum wraps silently on overflow. A negative result prints as 16 hex
                    // digits in two's complement.
                    longData = Long.parseLong(offset, 16) + Long.parseLong(sorcAddr.getAddress(), 16);
                    // A new Addr: the source address stays as it is.
                    mOffsetAddr = new Addr();
                    mOffsetAddr.setAddress(Long.toHexString(longData));
                    TMessage msg = new TMessage();
                    msg.setAction(BMessage.ADDRVIEW);
                    msg.setAddr(Long.toHexString(longData));
                    listener.SendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "\u8bf7\u8f93\u51654\u7684\u500d\u6570", Toast.LENGTH_SHORT).show();
        }
    }

    private void addAddress2Search(Addr addr) {
        comm.transferDataBack(addr);
    }

    /**
     * 更新新地址的值
     *
     * @param str
     */
    public void updataAdressValue(String str) {
        // Replaces the whole formatted label with the plain string. mOffsetAddr must be non-null
        // at this point.
        mAddrOffsetTV.setText(str);
        mOffsetAddr.setValue(str);
    }

    @Override
    public void transferDataBack(Object object) {
        // Objects that are not an Addr are ignored.
        if (object instanceof Addr) {
            Addr addr = (Addr) object;
            setAddressData(addr);
        }
    }
}
