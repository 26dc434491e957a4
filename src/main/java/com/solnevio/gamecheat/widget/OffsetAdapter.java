/*
 * Adapts a caller-supplied list of Offset items to a list. Each row shows the offset and its note
 * in parentheses, and a delete icon removes that item from the stored list and refreshes.
 */
package com.solnevio.gamecheat.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevio.gamecheat.dialog.FuckDialog;
import com.solnevio.gamecheat.model.Offset;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.youxia.R;

import java.util.List;

public class OffsetAdapter extends BaseAdapter{

	private FuckDialog dialog;
	private List<Offset> offsets;
	
	public OffsetAdapter(FuckDialog dialog, List<Offset> offsets) {
		this.dialog = dialog;
		// The list reference is stored as given, so deletions in getView change the caller's list
		// as well.
		this.offsets = offsets;
	}
	
	@Override
	public int getCount() {
		return offsets.size();
	}

	@Override
	public Offset getItem(int position) {
		return offsets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if(v == null){
			v = View.inflate(dialog.getContext(), R.layout.item_offset, null);
		}
		// Recycled rows keep their ViewHolder in the tag, so the findViewById lookups run only
		// once per inflated view.
		ViewHolder holder = (ViewHolder) v.getTag();
		if(holder == null){
			holder = new ViewHolder();
			holder.item_offset_offset = (TextView)v.findViewById(R.id.item_offset_offset);
			holder.item_offset_note = (TextView)v.findViewById(R.id.item_offset_note);
			holder.item_offset_del = (ImageView)v.findViewById(R.id.item_offset_del);
			v.setTag(holder);
		}
		final Offset offset = offsets.get(position);
		holder.item_offset_offset.setText(offset.getOffset());
		holder.item_offset_note.setText("("+offset.getNote()+")");
		// The listener is replaced on every bind, so a recycled row deletes the Offset it
		// currently shows. remove(Object) takes out the first element equal to it.
		holder.item_offset_del.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Loger.d("item_offset_del");
				offsets.remove(offset);
				notifyDataSetChanged();
			}
			
		});
		return v;
	}
	
	static  class ViewHolder {
		TextView item_offset_offset;
		TextView item_offset_note;
		ImageView item_offset_del;
		
	}
}
