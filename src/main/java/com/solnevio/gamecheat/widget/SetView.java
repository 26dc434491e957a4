/*
 * Shows the list of found addresses under a value input and an on-screen keyboard, and sends the
 * typed value to those addresses one per call. setData loads a result into the MemListView,
 * recreates the iterator over its list and puts a continue-search button in the dialog's right
 * menu. A keyboard search restarts the iterator and calls setNext once. Each later setNext call
 * advances one address and sends it a lock, set or unlock message. oldaddr carries the previously
 * visited address between calls, so its displayed value can be updated after its message has gone
 * out.
 */
package com.solnevio.gamecheat.widget;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solnevio.gamecheat.dialog.KeyBoardSetView;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.OnSearchListener;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.gamecheat.widget.base.BaseView;
import com.solnevio.youxia.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.ListIterator;
import java.util.Locale;

public class SetView extends BaseView{
	
	private CMessage cMessage;
	
	private LinearLayout memlist_contenier_inset;
	
	/**
	 * setData and the keyboard search each assign this iterator, so setNext needs one of them to
	 * have run first.
	 */
	private ListIterator<Addr> iterator;
	
	/**
	 * This field is cleared on empty input and when the list runs out.
	 */
	private Addr oldaddr;
	
	private EditText inputText;
	
	private KeyBoardSetView keyBoardView;
	
	private MemListView memListView;
	
	public SetView(Dialog dialog) {
		super(dialog);
		
		 View view = LayoutInflater.from(dialog.getContext()).inflate(R.layout.layout_set_view,null);
		 
		 LinearLayout.LayoutParams lb = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		 addView(view,lb);
		 
		 init();
	}
	
	
	private void init(){
		memlist_contenier_inset = (LinearLayout)findViewById(R.id.memlist_contenier_inset);
		
		inputText = (EditText)findViewById(R.id.set_view_input);
		memListView = new MemListView(dialog);
		
		keyBoardView = (KeyBoardSetView) findViewById(R.id.key_board);
		
		keyBoardView.setInputView(inputText);
		
		keyBoardView.setOnSearchListener(new OnSearchListener() {
			
			@Override
			public void doActionSearch() {
				// Searching is refused for system apps and for this app itself. The first setNext
				// call passes false, so no row value changes on that step.
				if(APKUtils.isSystemAppOrSelf(getContext(), dialog.getGame().getPackageName())){
					dialog.getNeckTextView().setText("系统应用不建议搜索，修改");
				}else{
					MobclickAgent.onEvent(getContext(), "onClick", "批量修改");
					iterator = memListView.getList().listIterator();
					setNext(false);
				}
			}
		});
		
	}
	
	/**
	 * Sends at most one message per call and returns a status text. The action is LOCK if the
	 * address is locked, otherwise SET if it is selected, otherwise UNLOCK. Example with ischange
	 * true and a list of locked A then plain B: call one sends LOCK for A and shows the value on
	 * A, call two sends UNLOCK for B and writes A's row again, and call three returns the done
	 * status.
	 */
	public String setNext(boolean ischange){
		Loger.d("setNext()");
		
		String status;
		String value = inputText.getText().toString();
		TMessage messge;
		Addr addr;
		
		// Empty input sends nothing and leaves the iterator where it was.
		if(value == null || value.length() == 0){
			oldaddr = null;
			status = "请输入需要设置的数值";
		}else{
			messge = new TMessage();
			if(iterator.hasNext()){
				addr = iterator.next();
				// On the first step oldaddr becomes the address just taken, so the check below
				// tests that same address.
				if(oldaddr == null){
					oldaddr = addr;
				}
				if(addr.isLoacked()){
					Loger.d("锁定="+addr.getAddress());
					messge.setAction(BMessage.LOCK);
				}else if(addr.isSelect()){
					Loger.d("设置="+addr.getAddress());
					messge.setAction(BMessage.SET);		
				}else{
					Loger.d("解锁="+addr.getAddress());
					messge.setAction(BMessage.UNLOCK);
				}
				messge.setAddr(addr.getAddress());
				
				messge.setValue(value);
				dialog.sendMessage(messge);
				
				// Only a locked or selected previous address gets the new value shown, and only
				// when the caller passes true.
				if((oldaddr.isLoacked()||oldaddr.isSelect()) && ischange){
					//view数值更新
					oldaddr.setValue(value);
					memListView.NotifyDataSetChanged();
				}
				
				oldaddr = addr;
				status = "设置中，第"+addr.getIndex()+"个";
			}else{
				status = "设置完毕;请返回游戏查看";
				
				// At the end, the last visited address is updated in the view, and oldaddr is then
				// cleared so the next pass starts fresh.
				if(ischange){
					if(oldaddr != null){
						//view数值更新
						oldaddr.setValue(value);
						memListView.NotifyDataSetChanged();
					}
				}
				oldaddr = null;
			}
		}
		
		return status;
		
	}
	

	/**
	 * Attaches the list before the address is added to it.
	 */
	public void AddNotifyDataSetChanged(Addr addr){
		ShowMemList();
		memListView.AddNotifyDataSetChanged(addr);
	}
	
	/**
	 * Only the first address in the data is refreshed, and empty data is ignored.
	 */
	public void RefreshNotifyDataSetChanged(CMessage message){
		if(message.getData().size() > 0){
			memListView.RefreshNotifyDataSetChanged(message.getData().get(0));
		}
	}
	
	
	/**
	 * Requests a view of the first listed address, lowercased in the default locale. Nothing is
	 * sent when the list is empty.
	 */
	public void RefreshStart(){
		
		if(memListView.getList().size() > 0){
			Addr addr = memListView.getList().get(0);
			
			TMessage messge = new TMessage();
			messge.setAction(BMessage.ADDRVIEW);
			messge.setAddr(addr.getAddress().toLowerCase(Locale.getDefault()));
			dialog.sendMessage(messge);
		}
		
	}
	
	
	
	public void clear(){
		memListView.getList().clear();
	}


	@Override
	public void setData(final CMessage message) {
		//发送搜索结果
		HashMap<String, String> map = new HashMap<String, String>();
		// Every result logs the same fixed analytics entry.
		map.put("搜索结果", "1-100");
		
		MobclickAgent.onEvent(getContext(),"content",map);
		this.cMessage = message;
		memListView.setData(message);
		
		ShowMemList();
		// The iterator is recreated after the list has taken the new data.
		iterator = memListView.getList().listIterator();
		
		// Clearing first keeps a single continue button across repeated results.
		dialog.getRightMenu().getContainer().removeAllViews();
		dialog.getRightMenu().addButton(R.string.continue_search, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getContext(), "onClick", "继续搜索");
				dialog.cancel();
				// Accurate and union searches lead to the continue view and vague searches to the
				// filter view. Any other action only closes the dialog.
				switch (message.getR_action()) {
				case BMessage.SEAECH_ACCURATE:
				case BMessage.SEAECH_UNION:
					dialog.showContinueView(message);
					break;
				case BMessage.SEAECH_VAGUE:
					dialog.showFilterView(message);
					break;
				default:
					break;
				}
			}
		});
		
		
	}
	
	
	//搜索列表界面
	public void ShowMemList(){
		// Detaches the list and reattaches it filling the holder, so repeated calls never add it
		// twice.
		memlist_contenier_inset.removeAllViews();
		LinearLayout.LayoutParams lb = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		memlist_contenier_inset.addView(memListView,lb);
	}

	@Override
	public void reset() {
		// The keyboard is hidden until it is used again.
		inputText.setText("");
		keyBoardView.setVisibility(View.GONE);
	}


	public MemListView getMemListView() {
		return memListView;
	}

	
}
