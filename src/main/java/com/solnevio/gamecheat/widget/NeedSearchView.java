/*
 * Shows how many matches a finished search returned, with one button whose label and action depend
 * on the search kind (r_action) and that count. setData stores the message and picks the label,
 * and onClick reads the stored message again to decide between resetting, moving to the continue
 * or filter view, or widening a union search. Multiple carries over between calls and scales the
 * widened search size.
 */
package com.solnevio.gamecheat.widget;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.gamecheat.widget.base.BaseView;
import com.solnevio.youxia.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class NeedSearchView extends BaseView implements View.OnClickListener{
	private TextView needsearch_view_result;
	private Button needsearch_view_backtogame;
	
	private CMessage cMessage;
	/*
	 * 记录搜索结果多次次数
	 */
	private int Multiple = 1; //1，2，3，4
	
	public NeedSearchView(Dialog dialog) {
		super(dialog);
		View view = LayoutInflater.from(dialog.getContext()).inflate(R.layout.layout_needsearch_view, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		addView(view,params);
		init();
	}
	
	private void init(){
		needsearch_view_result = (TextView)findViewById(R.id.needsearch_view_result);
		needsearch_view_backtogame = (Button)findViewById(R.id.needsearch_view_backtogame);
		needsearch_view_backtogame.setOnClickListener(this);
	}
	
	@Override
	public void setData(CMessage cMessage) {
		this.cMessage = cMessage;
		HashMap<String,String> content = new HashMap<String,String >();
		// Sends the analytics event with one of only two buckets, zero matches or any nonzero
		// count.
		content.put("\u641c\u7d22\u7ed3\u679c",cMessage.getMatch_number() == 0?"0\u7ed3\u679c":"\u5927\u4e8e100");
		MobclickAgent.onEvent(getContext(), "content", content);	  
		
		if(cMessage.getR_action() != BMessage.SEAECH_UNION){
			Multiple = 1;
			needsearch_view_backtogame.setText("\u56de\u5230\u6e38\u620f");
			if(cMessage.getMatch_number() == 0){
				needsearch_view_backtogame.setText("\u91cd\u7f6e\u641c\u7d22");
			}
		}else if(cMessage.getMatch_number() == 0 
				&& Multiple >= 4){
			needsearch_view_backtogame.setText("\u91cd\u7f6e\u641c\u7d22");
		}else if(cMessage.getMatch_number() == 0 
				&& Multiple < 4){
			needsearch_view_backtogame.setText("\u6269\u5927\u8303\u56f4");
		}else{
			needsearch_view_backtogame.setText("\u56de\u5230\u6e38\u620f");
		}
		
		String str = "\u641c\u5230\u7ed3\u679c\uff1a"+cMessage.getMatch_number()+"\u4e2a";
		needsearch_view_result.setText(str);
	}

	@Override
	public void reset() {
		needsearch_view_result.setText("");
		dialog.getRightMenu().getContainer().removeAllViews();
	}

	@Override
	public void onClick(View v) {
		// cMessage is set only in setData, so setData must run before the button is clicked.
		switch(cMessage.getR_action()){
		case BMessage.SEAECH_ACCURATE:case BMessage.SEAECH_VAGUE:
			if(cMessage.getMatch_number() == 0){
				//返回的搜索结果为0个，则重置
				TMessage msg = new TMessage();
				msg.setAction(BMessage.RESET);
				dialog.sendMessage(msg);
				MobclickAgent.onEvent(getContext(), "onClick", "\u91cd\u65b0\u641c\u7d22");	
			}else{
				if(cMessage.getR_action() == BMessage.SEAECH_ACCURATE)
					dialog.showContinueView(cMessage);
				if(cMessage.getR_action() == BMessage.SEAECH_VAGUE)
					dialog.showFilterView(cMessage);
				// The current dialog is cancelled only after the next view has been requested.
				dialog.cancel();
			}
		break;
		case BMessage.SEAECH_UNION:
			if(cMessage.getMatch_number() > 0){
				dialog.showContinueView(cMessage);
				dialog.cancel();
			}else{
				Multiple += 1;
				if(Multiple <= 4){
					//继续扩大范围，
					TMessage msg = new TMessage();
					msg.setAction(BMessage.SEAECH_UNION);
					// Each retry asks for a larger window, the default size times the new
					// Multiple, and reuses the original search value from getInfo.
					msg.setSize(TMessage.SIZE_DEFAULT * Multiple);
					msg.setUnion_type(TMessage.UNION_FIRST);
					msg.setValue(cMessage.getInfo());
					dialog.sendMessage(msg);
					MobclickAgent.onEvent(getContext(), "onClick", "\u6269\u5927\u641c\u7d22");	
				}else{
					Multiple = 1;
					//第五次，重置搜索
					TMessage msg = new TMessage();
					msg.setAction(BMessage.RESET);
					Loger.e("RESET");
					dialog.sendMessage(msg);
					MobclickAgent.onEvent(getContext(), "onClick", "\u91cd\u65b0\u641c\u7d22");	
				}
			}
			break;
		}
	}
	
	
}
