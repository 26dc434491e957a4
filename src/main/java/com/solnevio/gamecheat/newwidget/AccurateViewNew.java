package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.adapter.FileSearchTypeAdpNew;
import com.solnevio.gamecheat.dialog.KeyBoardView;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.OnSearchListener;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.gamecheat.utils.PopWindowUtils;
import com.solnevio.gamecheat.utils.StringToNumberUtil;
import com.solnevio.gamecheat.utils.VCheck;
import com.solnevio.youxia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton. The Context and listener from the first getIntance call are kept, and later arguments
 * are ignored. Use setIViewAction to swap the listener.
 */
public class AccurateViewNew extends BaseViewNew {
    private EditText inputText;
    private KeyBoardView keyBoardView;
    private Button default_view_reverse;
    private Context context;
    private IViewAction listener;
    private static AccurateViewNew mAccurateViewNew;
    /**
     * Static and shared. It is overwritten on every accurate search that passes vcAccurate.
     */
    public static String searchNum = "";

    private AccurateViewNew(Context context, IViewAction listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.view_accurate, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.small_dialog_height));
        addView(view, params);
        init();
    }

    /*
    单例
     */
    public static AccurateViewNew getIntance(Context context, IViewAction listener) {
        // Check-then-create without locking, so call this only from the main thread.
        if (mAccurateViewNew == null) {
            mAccurateViewNew = new AccurateViewNew(context, listener);
        }
        return mAccurateViewNew;
    }

    public void setIViewAction(IViewAction listener) {
        this.listener = listener;
    }


    /*
           精确搜索，前端数据初始值 TMessageType=-1 ，精确搜索时按输入的数值类型赋值
     */
    public static int TMessageType = -1;

    private void init() {
        TMessageType = -1;
        inputText = (EditText) findViewById(R.id.default_view_input);
        keyBoardView = (KeyBoardView) findViewById(R.id.key_board);
        default_view_reverse = (Button) findViewById(R.id.default_view_reverse);
        //下拉选择普通搜索和反加密搜索
        default_view_reverse.setOnClickListener(new onclickResetType(default_view_reverse));
        keyBoardView.setInputView(inputText);
        keyBoardView.setOnSearchListener(new OnSearchListener() {

            @Override
            public void doActionSearch() throws NumberFormatException {
                Double checknum;
                String value = inputText.getText().toString();
                System.out.println("value:" + value);
                // Reset first, so a search rejected below leaves -1 rather than the previous
                // search's type.
                TMessageType = -1;
                //判断系统应用
                if (APKUtils.isSystemAppOrSelf(getContext(),
                        APKUtils.getTopGame(getContext()).getPackageName())) {
                    Toast.makeText(getContext(), "\u7cfb\u7edf\u5e94\u7528\uff0c\u4e0d\u80fd\u4fee\u6539\u5662\uff01", Toast.LENGTH_SHORT).show();
                } else {

                    value = inputText.getText().toString();

                    if (value == null || value.length() == 0) {

                        return;
                    } else {
                        //分号为联合搜索
                        if (value.contains(";")) {
                            Toast.makeText(getContext(), "\u7cbe\u786e\u641c\u7d22\u8bf7\u4e0d\u8981\u52a0\u5206\u53f7\u54e6\uff01", Toast.LENGTH_SHORT).show();
                        } else {
                            //BigN大数
                            if (StringToNumberUtil.isLongNum(value)) {
                                TMessageType = TMessage.TYPE_LONG;
                            } //普通浮点数
                            else {
                                checknum = StringToNumberUtil.isDoubleNum(value);
                                // When isDoubleNum returns 1001.22, the search stops without
                                // sending a message and the input text is kept.
                                if (checknum.doubleValue() == 1001.22) {
                                    return;
                                }
                                TMessageType = TMessage.TYPE_FLOAT;
                            }
                            TMessage tMessage = new TMessage();

                            System.out.println(" value.length:" + value.length());
                            if (value.length() == 0) {
                                tMessage.setAction(BMessage.SEAECH_VAGUE);
                                tMessage.setType(TMessageType);
                                tMessage.setChange_type(TMessage.VAGUE_TYPE_FIRST);
                                tMessage.setOldsearch(value);
                                listener.SendMessage(tMessage);
                                inputText.setText("");
                            } else
                                //联合搜索
                                if (VCheck.vcUnion(value)) {
                                    if (value.split(";").length <= 10) {
                                        Loger.i("SEAECH_UNION");
                                        tMessage.setAction(BMessage.SEAECH_UNION);
                                        tMessage.setSize(TMessage.SIZE_DEFAULT);
                                        tMessage.setUnion_type(TMessage.UNION_FIRST);

                                        tMessage.setValue(value);
                                        listener.SendMessage(tMessage);
                                        inputText.setText("");
                                    }
                                } else if (VCheck.vcAccurate(value)) {//精确搜索
                                    Loger.i("SEAECH_ACCURATE");
                                    searchNum = value;
                                    // The mode is read from the button label. onclickResetType
                                    // copies that label from R.array.sp_reverse, so this literal
                                    // must match that array entry exactly. This branch sends
                                    // SEAECH_VAGUE with offset "0" instead of SEAECH_ACCURATE.
                                    if (default_view_reverse.getText().equals("\u53cd\u52a0\u5bc6\u641c\u7d22")) {
                                        Loger.i("SEAECH_ACCURATE  reverse");
                                        listener.setIsreverse(true);
                                        tMessage.setAction(BMessage.SEAECH_VAGUE);
                                        tMessage.setType(TMessageType);
                                        tMessage.setChange_type(TMessage.VAGUE_TYPE_FIRST);
                                        tMessage.setValue(value);
                                        tMessage.setOldsearch(value);
                                        tMessage.setOffset("0");
                                    } else {
                                        Loger.i("SEAECH_ACCURATE true");
                                        // a plain search ends the reverse mode of an earlier one
                                        listener.setIsreverse(false);
                                        tMessage.setAction(BMessage.SEAECH_ACCURATE);
                                        tMessage.setValue(value);
                                        tMessage.setType(TMessageType);
                                        tMessage.setOldsearch(value);
                                        System.out.println("--------\u7cbe\u786e\u641c\u7d22\u51fa\u6765\u7684\u503c\uff1a" + tMessage);
                                        Loger.i("--------\u7cbe\u786e\u641c\u7d22\u51fa\u6765\u7684\u503c\uff1a" + tMessage.toString());
                                    }
                                    // The input is cleared only after a message is sent. If
                                    // vcAccurate rejects the value, the text stays for editing.
                                    listener.SendMessage(tMessage);
                                    inputText.setText("");
                                }
                        }
                    }
                }
            }
        }, false);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setData(CMessage cMessage) {

    }

    public void reset() {
    }


    /***
     *  反加密下的选择
     */
    class onclickResetType implements View.OnClickListener {
        private Button tv;

        public onclickResetType(Button r) {
            this.tv = r;
        }


        @Override
        public void onClick(View v) {
            List<String> list = new ArrayList<String>();
            String[] reverse_strs = context.getResources().getStringArray(R.array.sp_reverse);
            for (int j = 0; j < reverse_strs.length; j++) {
                list.add( reverse_strs[j]);
            }
            FileSearchTypeAdpNew adpNew = new FileSearchTypeAdpNew(context,list);
            PopWindowUtils.showPopupWindow(getContext(), tv, adpNew, new PopWindowUtils.OnItemPositionClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The chosen entry becomes the label, and that label later selects the search
                    // path in doActionSearch.
                    tv.setText(list.get(position));
                    if (list.get(position).equals("\u666e\u901a\u641c\u7d22")) {
                        tv.setText("\u666e\u901a\u641c\u7d22");
                    }
                    if (list.get(position).equals("\u53cd\u52a0\u5bc6\u641c\u7d22")) {
                        tv.setText("\u53cd\u52a0\u5bc6\u641c\u7d22");
                    }
                }
            });
        }
    }


}
