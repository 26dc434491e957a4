/*
 * Shows a fixed-height menu with three rows (accurate, fuzzy and union search) and turns a tap on
 * any row into navigation. The layout is inflated into this container, then each row gets this
 * view as its click handler. A tap logs an analytics event, sends the listener a TMessage with
 * action BMessage.CANCLE, and then asks the listener to open the chosen next view. setData ignores
 * the message it is given.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.youxia.R;
import com.umeng.analytics.MobclickAgent;

public class HeightModifyViewNew  extends  BaseViewNew{
	private IViewAction listener;
	private	Context context;
	public HeightModifyViewNew(Context context, IViewAction listener) {
		super(context);
		this.listener=listener;
		this.context=context;
		// Inflating with a null parent means the XML root's own layout params are not used, so the
		// size comes only from the params passed to addView below.
		View view = LayoutInflater.from(context).inflate(R.layout.view_height_modify, null); 
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 
				(int)context.getResources().getDimension(R.dimen.small_dialog_height)); 
		addView(view, params); 
		// setListener must run after addView, because findViewById only searches views already
		// attached here; called earlier it would return null and throw.
		init();
		setListener(); 
	}
	private void init(){
		
	}
	private void setListener(){
		// Passing this compiles only because this view is a View.OnClickListener, so all three
		// rows share the onClick below.
		findViewById(R.id.AccurateL).setOnClickListener(this);
		findViewById(R.id.fuzzyL).setOnClickListener(this);
		findViewById(R.id.unionL).setOnClickListener(this);
	}

	
	public void onClick(View v) {
		CMessage message=new CMessage();
		TMessage tMessage=new TMessage();
		switch (v.getId()) {
		case R.id.AccurateL:
			MobclickAgent.onEvent(context, "show", "精确搜索");
			tMessage.setAction(BMessage.CANCLE);
			// The TMessage goes out before the next view is opened, on all three branches.
			listener.SendMessage(tMessage);
			AccurateViewNew acc=AccurateViewNew.getIntance(context, listener);
			listener.openNextView(acc);
			break;

		case R.id.fuzzyL:
			MobclickAgent.onEvent(context, "show", "模糊搜索");
			tMessage.setAction(BMessage.CANCLE);
			listener.SendMessage(tMessage);
			FuzzyViewNew fuzzy=FuzzyViewNew.getIntance(context, listener);
			listener.openNextView(fuzzy);
			break;
		case R.id.unionL:
			MobclickAgent.onEvent(context, "show", "联合搜索");
			tMessage.setAction(BMessage.CANCLE);
			listener.SendMessage(tMessage);
			// Unlike the other two rows, the union view is built fresh on every tap, with null as
			// its third argument.
			UnionViewNew union=new UnionViewNew(context, listener, null);
			listener.openNextView(union);
			break;
		default:
			break;
		}
	}

	@Override
	public void setData(CMessage cMessage) {
		
	}
}
