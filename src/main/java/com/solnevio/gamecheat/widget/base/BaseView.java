package com.solnevio.gamecheat.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solnevio.gamecheat.dialog.FuckDialog;
import com.solnevio.gamecheat.listener.CMessage;

/**
 * Base for views hosted in a FuckDialog; setData renders a CMessage and reset clears the view.
 */
public abstract class BaseView extends LinearLayout implements View.OnClickListener {

	protected FuckDialog dialog;

	/**
	 * The dialog must be a FuckDialog, or this cast throws ClassCastException.
	 */
	public BaseView(Dialog dialog) {
		this(dialog.getContext(), null);
		this.dialog = (FuckDialog) dialog;
	}

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void setData(CMessage mesage);
	
	public abstract void reset();

	/** Views that take no clicks of their own. */
	@Override
	public void onClick(View v) {
	}

}
