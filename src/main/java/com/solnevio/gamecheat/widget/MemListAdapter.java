/*
 * Adapts a list of Addr results to list rows that show selection, lock state, index, address,
 * value and type. Each row view keeps a ViewHolder in its tag so that recycled views skip the
 * findViewById lookups. Checkbox clicks flip flags on the bound Addr, and the delete icon removes
 * the Addr from the same list object passed to the constructor, then refreshes the list.
 */
package com.solnevio.gamecheat.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevio.gamecheat.dialog.FuckDialog;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.youxia.R;

import java.util.List;

public class MemListAdapter extends BaseAdapter {
	private FuckDialog dialog;
	private List<Addr> fResults;

	public MemListAdapter(FuckDialog dialog, List<Addr> fResults) {
		this.dialog = dialog;
		this.fResults = fResults;
	}

	@Override
	public int getCount() {
		// A null list reads as empty, so no rows are requested.
		return fResults == null ? 0 : fResults.size();
	}

	@Override
	public Object getItem(int position) {
		return fResults == null ? null : fResults.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// item_memlist is the new list's row (no lock, no type): this row has its own
			convertView = View.inflate(dialog.getContext(), R.layout.item_memlist_old, null);
		}
		// A recycled view already carries its holder; only a freshly inflated view needs the
		// lookups below.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.item_memlist_choice = (CheckBox) convertView.findViewById(R.id.item_memlist_choice);
			holder.item_memlist_lock = (CheckBox) convertView.findViewById(R.id.item_memlist_lock);
			holder.item_memlist_index = (TextView) convertView.findViewById(R.id.item_memlist_index);
			holder.item_memlist_addr = (TextView) convertView.findViewById(R.id.item_memlist_addr);
			holder.item_memlist_value = (TextView) convertView.findViewById(R.id.item_memlist_value);
			holder.item_memlist_type = (TextView) convertView.findViewById(R.id.item_memlist_type);
			holder.item_memlist_del = (ImageView) convertView.findViewById(R.id.item_memlist_del);
			convertView.setTag(holder);
		}

		final Addr fResult = fResults.get(position);
		bindData(holder, fResult);
		// Listeners are set again on every bind, because a recycled row must act on the Addr now
		// at this position and not on the one it showed before.
		holder.item_memlist_lock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checkbox toggles its own checked state; this only keeps the model flag in
				// step so bindData shows the same state after recycling.
				fResult.setLoacked(!fResult.isLoacked());
			}
		});
		holder.item_memlist_choice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fResult.setSelect(!fResult.isSelect());
			}
		});
		holder.item_memlist_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes from the shared list that the adapter holds, then redraws so the rows
				// after it shift up.
				fResults.remove(fResult);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	private void bindData(ViewHolder holder, Addr fResult) {
		holder.item_memlist_choice.setChecked(fResult.isSelect());
		holder.item_memlist_lock.setChecked(fResult.isLoacked());
		holder.item_memlist_index.setText(fResult.getIndex());
		holder.item_memlist_addr.setText(fResult.getAddress());
		holder.item_memlist_value.setText(fResult.getValue());
		holder.item_memlist_type.setText(fResult.getType());
	}

	static class ViewHolder {
		CheckBox item_memlist_choice;
		CheckBox item_memlist_lock;
		TextView item_memlist_index;
		TextView item_memlist_addr;
		TextView item_memlist_value;
		TextView item_memlist_type;
		ImageView item_memlist_del;
	}

}
