package com.solnevio.gamecheat.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevio.gamecheat.dialog.FuckDialog;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.youxia.R;

import java.util.List;

public class AddrAdapter extends BaseAdapter {

	private List<Addr> addrs;
	private FuckDialog dialog;
	
	public AddrAdapter(FuckDialog dialog, List<Addr> addrs) {
		this.dialog = dialog;
		this.addrs = addrs;
	}

	@Override
	public int getCount() {
		return addrs.size();
	}

	@Override
	public Object getItem(int position) {
		return addrs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			convertView = View.inflate(dialog.getContext(), R.layout.item_addr, null);
		}
		
		ViewHolder vh = (ViewHolder) convertView.getTag();
		
		if(vh == null){
			vh = new ViewHolder();
			vh.item_addr_addr = (TextView) convertView.findViewById(R.id.item_addr_addr);
			vh.item_addr_value = (TextView) convertView.findViewById(R.id.item_addr_value);
			vh.item_addr_type = (TextView) convertView.findViewById(R.id.item_addr_type);
			vh.item_addr_del = (ImageView) convertView.findViewById(R.id.item_addr_del);
			convertView.setTag(vh);
		}
		
		final Addr addr = addrs.get(position);
		vh.item_addr_addr.setText(addr.getAddress());
		vh.item_addr_value.setText(addr.getValue());
		vh.item_addr_type.setText(addr.getType());
		vh.item_addr_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("item_addr_type");
				addrs.remove(addr);
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	
	static class ViewHolder{
		TextView item_addr_addr;
		TextView item_addr_value;
		TextView item_addr_type;
		
		ImageView item_addr_del;
	}

}
