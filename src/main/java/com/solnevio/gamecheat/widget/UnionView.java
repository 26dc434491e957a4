/*
 * Builds the entry screen for a union search: a text input and an on-screen keyboard whose search
 * key checks the typed values and sends a first union-search message through the dialog. Searching
 * is refused for system apps and for this app itself. Badly formatted input is refused, as is
 * input with more than ten semicolon-separated values. reset removes the right-menu buttons and
 * moves focus to an emptied input, while setData ignores its message.
 */
package com.solnevio.gamecheat.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solnevio.gamecheat.dialog.KeyBoardView;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.OnSearchListener;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.gamecheat.utils.VCheck;
import com.solnevio.gamecheat.widget.base.BaseView;
import com.solnevio.youxia.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

@SuppressLint("ViewConstructor")
public class UnionView extends BaseView {
	
	private EditText inputText;
	
	private KeyBoardView keyBoardView;
	
	public UnionView(Dialog dialog) {
		super(dialog);
		 View view = LayoutInflater.from(dialog.getContext()).inflate(R.layout.layout_default_view,null);
		 
		 LinearLayout.LayoutParams lb = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		 addView(view,lb);
		 
		 init();
	}
	
	
	private void init(){
		inputText = (EditText)findViewById(R.id.default_view_input);
		keyBoardView = (KeyBoardView) findViewById(R.id.key_board);
		
		//去掉逆向输入按钮
		findViewById(R.id.default_view_reverse).setVisibility(View.GONE);
		keyBoardView.setInputView(inputText);
		keyBoardView.setOnSearchListener(new OnSearchListener() {
			
			@Override
			public void doActionSearch() {
				String condition = inputText.getText().toString();
				if(condition!=null){
					//判断是否是系统应用和自身应用，如果是，这里不提供搜索
					if(APKUtils.isSystemAppOrSelf(getContext(),dialog.getGame().getPackageName())){
						dialog.getNeckTextView().setText("系统应用不建议搜索，修改");
					}else{
						TMessage messge = new TMessage();
						// VCheck.vcUnion decides the format and the split count decides the limit.
						// For example, "1;2;3" gives 3 values, which pass and are logged as "3".
						// Java's split drops trailing empty parts, so "1;2;" counts as 2.
						if(VCheck.vcUnion(condition)){
							
							if(condition.split(";").length>10){
								dialog.getNeckTextView().setText("联合搜索；数值不能超过10个");
							}else{
								// The condition goes out both as the value and as the old search,
								// with the default size and the UNION_FIRST type.
								messge.setAction(BMessage.SEAECH_UNION);
								messge.setSize(TMessage.SIZE_DEFAULT);
								messge.setUnion_type(TMessage.UNION_FIRST);
								messge.setValue(condition);
								messge.setOldsearch(condition);
								dialog.sendMessage(messge);
								
								//发送联合个数
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("联合个数", condition.split(";").length+"");
								
								MobclickAgent.onEvent(getContext(),"content",map);
								
							}
							
						}else{
							dialog.getNeckTextView().setText("输入格式不正确");
							// The error text fades in so that it stands out.
							dialog.getNeckTextView().startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
						}
						
					}
				}
				
			}
		}, false);
		
		
	}

	@Override
	public void reset() {
		// This screen shows no right-menu buttons.
		dialog.getRightMenu().getContainer().removeAllViews();
		requestInputFocus();
	}
	
	/**
	 * Takes focusability away from the currently focused child before giving it back to the input.
	 * This holds even when that child is the input itself, and the text is then cleared.
	 */
	private void requestInputFocus(){
		if(getFocusedChild()!=null){
			getFocusedChild().setFocusable(false);
			getFocusedChild().setFocusableInTouchMode(false);
		}

		inputText.setFocusable(true);
		inputText.requestFocus();
		inputText.setFocusableInTouchMode(true);
		
		inputText.setText("");
	}

	@Override
	public void setData(CMessage message) {
	
	}
	
}
