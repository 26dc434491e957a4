package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solnevio.gamecheat.listener.CMessage;

public abstract class BaseViewNew extends LinearLayout implements View.OnClickListener {
    public Context context;
    public BaseViewNew(Context context) {
        // Only this constructor sets context. The AttributeSet constructor leaves it null.
        this(context, null);
        this.context=context;
    }

    public BaseViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setData(CMessage msg);



    public void ViewDestory(){

    }
}
