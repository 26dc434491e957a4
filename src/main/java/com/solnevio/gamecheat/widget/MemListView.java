/*
 * Shows a list of memory entries (Addr) in a ListView and lets the user edit, select or lock them.
 * MemListAdapter is built on the same fResults list the view changes, so every change to the list
 * is followed by notifyDataSetChanged. setData replaces the whole list. AddNotifyDataSetChanged
 * appends one entry. RefreshNotifyDataSetChanged updates one entry's value and then sends the
 * dialog an ADDRVIEW request for the entry after it. Tapping a row opens SetValueDialog for that
 * entry, and the two checkboxes set the select or lock flag on every entry.
 */
package com.solnevio.gamecheat.widget;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.solnevio.gamecheat.dialog.SetValueDialog;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.gamecheat.widget.base.BaseView;
import com.solnevio.youxia.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MemListView extends BaseView implements CompoundButton.OnCheckedChangeListener{
	private ListView memlist_view_list;
	private CheckBox memlist_view_selectall;//选中全部复选框 
	private CheckBox memlist_view_lockall;//锁定全部复选框 
	
	/**
	 * The adapter holds this same list object, so it is only changed in place (clear, addAll, add)
	 * and never reassigned.
	 */
	private List<Addr> fResults;
	private MemListAdapter adapter;
	
	
	public MemListView(Dialog dialog) {
		super(dialog);
		// layout_memlist_view is the new list's (an ExpandableListView): this list has its own
		View view = LayoutInflater.from(dialog.getContext()).inflate(R.layout.layout_memlist_view_old, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		addView(view,params);
		// init must run before setListener, because setListener attaches listeners to the views
		// that init looks up.
		init();
		setListener();
	}
	
	private void init(){
		memlist_view_list = (ListView)this.findViewById(R.id.memlist_view_list);
		memlist_view_selectall = (CheckBox)findViewById(R.id.memlist_view_selectall);
		memlist_view_lockall = (CheckBox)findViewById(R.id.memlist_view_lock_all);
		fResults =  new ArrayList<Addr>();
		adapter = new MemListAdapter(dialog,fResults);
		memlist_view_list.setAdapter(adapter);
	}
	
	private void setListener(){
		memlist_view_selectall.setOnCheckedChangeListener(this);
		memlist_view_lockall.setOnCheckedChangeListener(this);
		
		memlist_view_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View convertview,
					int position, long id) {
				Loger.d("onItemClick onItemClick");
				// The local name shadows the field, so the owning dialog is reached through
				// MemListView.this.
				SetValueDialog dialog = new SetValueDialog(MemListView.this.dialog);
				// The position indexes fResults directly, since the adapter shows the same list in
				// the same order.
				dialog.setData(fResults.get(position));
				dialog.setAdapter(adapter);
				dialog.show();
			}
		});
		
	}

	@Override
	public void setData(CMessage cMessage) {
		// setChecked calls onCheckedChanged only when the box actually changes state, and at this
		// point the old entries are still in the list.
		memlist_view_selectall.setChecked(true);
		memlist_view_lockall.setChecked(false);
		fResults.clear();
		fResults.addAll(cMessage.getData());
		adapter.notifyDataSetChanged();
		
	}

	public List<Addr> getList() {
		return fResults;
	}
	
	
	public void AddNotifyDataSetChanged(Addr addr) {
		memlist_view_lockall.setChecked(false);
		if(fResults != null){
			Loger.d("fResults.add(addr);");
			// Addresses are compared without regard to case. A duplicate shows a toast and returns
			// before the adapter is notified.
			for(Addr tmp: fResults){
				if(tmp.getAddress().equalsIgnoreCase(addr.getAddress())){
					Toast.makeText(getContext(),"\u5185\u5b58\u5730\u5740\u5df2\u5b58\u5728",Toast.LENGTH_SHORT).show();
					return;
				}
			}
			fResults.add(addr);
		}
		if(adapter != null){
			Loger.d("notifyDataSetChanged");
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Updates the value of the first entry whose address matches addr. If another entry follows
	 * it, the dialog is asked for that next entry's address. For example, with 3 entries a match
	 * at index 1 requests entry 2, while a match at index 2 requests nothing because 3 is not less
	 * than 3.
	 */
	public void RefreshNotifyDataSetChanged(Addr addr) {
		memlist_view_lockall.setChecked(false);
		if(fResults != null){
			Loger.d("fResults .Refresh;");
			for(int i=0;i<fResults.size();i++){
				Addr tmp = fResults.get(i);
				if(tmp != null 
						&& tmp.getAddress().equalsIgnoreCase(addr.getAddress())){
					tmp.setValue(addr.getValue());
					if(i+1 < fResults.size()){
						Loger.e("i+1="+(i+1)+"fResults.size()="+fResults.size());
						TMessage msg = new TMessage();
						msg.setAction(BMessage.ADDRVIEW);
						// Lowercased to the same form OffsetView uses for its ADDRVIEW requests.
						msg.setAddr(fResults.get(i+1).getAddress().toLowerCase(Locale.getDefault()));
						dialog.sendMessage(msg);
					}
					// Stops after the first match, so later entries with the same address keep
					// their old value.
					break;
				}
					
			}
		}
		
		if(adapter != null){
			Loger.d("notifyDataSetChanged");
			adapter.notifyDataSetChanged();
		}
	}

	public void NotifyDataSetChanged(){
		adapter.notifyDataSetChanged();
	}

	@Override
	public void reset() {
		memlist_view_selectall.setChecked(true);
		memlist_view_lockall.setChecked(false);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Each box applies its new state to every current entry, refreshes the list once and
			// records one analytics event.
			switch(buttonView.getId()){
			case R.id.memlist_view_selectall:
				for(Addr addr:fResults )
					addr.setSelect(isChecked);	
				adapter.notifyDataSetChanged();
				MobclickAgent.onEvent(getContext(), "onClick", "\u5730\u5740\u5168\u9009");	
			break;
			case R.id.memlist_view_lock_all:
				for(Addr addr:fResults )
					addr.setLoacked(isChecked);
				adapter.notifyDataSetChanged();
				MobclickAgent.onEvent(getContext(), "onClick", "\u5730\u5740\u5168\u9501");	
			break;
			}
	}
}
