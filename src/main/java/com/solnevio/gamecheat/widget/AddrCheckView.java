package com.solnevio.gamecheat.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solnevio.gamecheat.dialog.KeyBoardAddrView;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.OnSearchListener;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.gamecheat.widget.base.BaseView;
import com.solnevio.youxia.R;

import java.util.Locale;

@SuppressLint("ViewConstructor")
public class AddrCheckView extends BaseView {
	
	private KeyBoardAddrView keyBoardView;
	
	private EditText inputText;

    private CMessage cMessage;

	public AddrCheckView(Dialog dialog) {
		super(dialog);
		View root = LayoutInflater.from(dialog.getContext()).inflate(
				R.layout.layout_addrcheck_view, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		addView(root, params);

		init();
	}


	private void init() {
		inputText = (EditText) findViewById(R.id.addrcheck_view_input);
		keyBoardView = (KeyBoardAddrView) findViewById(R.id.key_board);
		keyBoardView.setInputView(inputText);
		inputText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				System.out.println("onTextChanged");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				System.out.println("beforeTextChanged");
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				System.out.println("afterTextChanged");
				String value = inputText.getText().toString();
				if(value != null){
                    if(value.length() != 8){
						dialog.getNeckTextView().setText("输入内存地址格式，如：30AEDE4C");
					}else{
						TMessage msg = new TMessage();
						msg.setAction(BMessage.ADDRVIEW);
						msg.setAddr(value.toLowerCase(Locale.getDefault()));
						dialog.sendMessage(msg);
						dialog.getNeckTextView().startAnimation(AnimationUtils.loadAnimation(AddrCheckView.this.getContext(), android.R.anim.fade_in));
					}

				}
			}
		});
		keyBoardView.setOnSearchListener(new OnSearchListener() {
			@Override
			public void doActionSearch() {
				dialog.showSetView();
			}
		});
		 keyBoardView.SetOnAddClickListener(new KeyBoardAddrView.OnAddClickListner() {
	            @Override
	            public void onAddClick() {
	        		if(cMessage != null && dialog.getContext()!= null && cMessage.getData() != null){
	        			dialog.AddAddrToSetView(cMessage.getData().get(0));
						Toast.makeText(dialog.getContext(), "添加成功", Toast.LENGTH_SHORT).show();//TODO 这里需要判断是否成功
	        		}
	            }
	        }, true);
	}

	@Override
	public void reset() {
		
		 dialog.getRightMenu().getContainer().removeAllViews();
		 dialog.getRightMenu().addButton(R.string.addrcheck, new OnClickListener() {
			
				@Override
				public void onClick(View v) {
					CMessage tmp = new CMessage();
					dialog.showAddrCheckView(tmp);
				}
		 });
		 dialog.getRightMenu().addButton(R.string.addr, new OnClickListener() {
				@Override
				public void onClick(View v) {
					CMessage tmp = new CMessage();
					dialog.showAddrView(tmp);
				}
			});
		 dialog.getRightMenu().addButton(R.string.offset, new OnClickListener() {
			@Override
			public void onClick(View v) {
				CMessage tmp = new CMessage();
				dialog.showOffSetView(tmp);
			}
		  });
		 
		requestInputFocus();
		cMessage = null;
	}

	private void requestInputFocus() {

		if (getFocusedChild() != null) {
			getFocusedChild().setFocusable(false);
			getFocusedChild().setFocusableInTouchMode(false);

		}
		inputText.setFocusable(true);
		inputText.requestFocus();
		inputText.setFocusableInTouchMode(true);
		inputText.setText("");
		
	}


	@Override
	public void setData(CMessage cMessage) {
		try {
			this.cMessage = cMessage;
		} catch (Exception e) {
          
        }
	}


}
