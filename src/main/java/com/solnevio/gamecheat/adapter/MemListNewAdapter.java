/*
 * Shows memory search results as an expandable list. Each group row is one Addr with a select
 * checkbox, its position number, address, value and a delete icon, and each group's children come
 * from the matching inner list of childList. Group clicks change the shared fResults list
 * directly: the checkbox toggles the entry's selection, and delete reports the entry to comm and
 * listener before removing it and refreshing. Child rows act on their group's Addr, either asking
 * listener for nearby memory or opening an add view with a copy of it.
 */
package com.solnevio.gamecheat.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevio.control.IViewAction;
import com.solnevio.control.IViewCommunication;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.gamecheat.newwidget.AddAddrViewNew;
import com.solnevio.youxia.R;

import java.util.HashMap;
import java.util.List;

/**
 * 内存搜索列表
 * 
 */
public class MemListNewAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<Addr> fResults;

	/**
	 * Inner list i holds the children of group i; it may be shorter than fResults.
	 */
	List<List<Addr>> childList;
	private IViewCommunication comm;
	private IViewAction listener;

	public MemListNewAdapter(Context context, IViewAction listener,
			List<Addr> mList, List<List<Addr>> childList,
			IViewCommunication comm) {
		this.fResults = mList;
		this.childList = childList;
		this.comm = comm;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getGroupCount() {
		return fResults.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Groups past the end of childList report zero children instead of throwing; with 5
		// results and 3 child lists, for example, groups 3 and 4 have none.
		return groupPosition >= childList.size() ? 0 : childList
				.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return fResults.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids come from the address string's hash, so a group keeps its id when rows above it are
		// removed, and two entries with equal addresses share an id.
		return fResults.get(groupPosition).getAddress().hashCode();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_memlist, null);
		}
		ViewNewHold viewHolder = (ViewNewHold) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewNewHold();
			viewHolder.item_memlist_choice = (CheckBox) convertView
					.findViewById(R.id.item_memlist_choice);
			viewHolder.item_memlist_index = (TextView) convertView
					.findViewById(R.id.item_memlist_index);
			viewHolder.item_memlist_addr = (TextView) convertView
					.findViewById(R.id.item_memlist_addr);
			viewHolder.item_memlist_value = (TextView) convertView
					.findViewById(R.id.item_memlist_value);
			viewHolder.item_memlist_del = (ImageView) convertView
					.findViewById(R.id.item_memlist_del);
			// The holder is cached on the view so a recycled row skips the findViewById lookups on
			// later binds.
			convertView.setTag(viewHolder);
		}
		final Addr fResultTmp = fResults.get(groupPosition);
		bindData(viewHolder, fResultTmp, groupPosition);

		viewHolder.item_memlist_choice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips the selection of the entry captured when the row was bound; the checkbox
				// shows the new state itself, and bindData sets it from the model again on the
				// next bind.
				fResults.get(groupPosition).setSelect(
						!fResultTmp.isSelect());
			}
		});
		
		// 删除
		viewHolder.item_memlist_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Order of the steps: report the removed Addr to comm under the key delAddr, send
				// listener a REDUCEADDR message with its address, then drop it from fResults and
				// redraw; the caller's list loses the entry too, since it is the same list object.
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("delAddr", fResultTmp);
				comm.transferDataBack(map);
				TMessage tMessage = new TMessage();
				tMessage.setAction(BMessage.REDUCEADDR);
				tMessage.setAddr(fResultTmp.getAddress());
				System.out.println("--------删除一个值");
				listener.SendMessage(tMessage);
				// remove(Object) drops the first element equal to the captured Addr rather than
				// the item at groupPosition, so it still finds the entry if positions have shifted
				// since the bind.
				fResults.remove(fResultTmp);
				// Redraws; because bindData numbers rows by position, every row after the removed
				// one then shows an index one lower.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.item_memlist_child, null);
		}
		ViewNewHolderChild viewHolder = (ViewNewHolderChild) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewNewHolderChild();
			viewHolder.brow = (Button) convertView.findViewById(R.id.brow);
			viewHolder.add = (Button) convertView.findViewById(R.id.add);
		}

		viewHolder.brow.setOnClickListener(new View.OnClickListener() {
			// 查看

			@Override
			public void onClick(View v) {
				Log.i("lhb", "groupPosition = " + groupPosition
						+ " childPosition = " + childPosition);

				// Uses the group's Addr; childPosition is only logged, so every child row of a
				// group sends the same NEARMEM request.
				Addr addr = fResults.get(groupPosition);
				TMessage m = new TMessage();
				m.setAction(BMessage.NEARMEM);
				m.setAddr(addr.getAddress());
				listener.SendMessage(m);
			}
		});

		viewHolder.add.setOnClickListener(new View.OnClickListener() {
			// 增加

			@Override
			public void onClick(View v) {
				Log.i("lhb", "groupPosition = " + groupPosition
						+ " childPosition = " + childPosition);

				// Copies each field into a new Addr, so AddAddrViewNew gets a separate object
				// rather than the entry held in fResults.
				Addr addr = new Addr();
				addr.setAddress(fResults.get(groupPosition).getAddress());
				addr.setIndex(fResults.get(groupPosition).getIndex());
				addr.setLoacked(fResults.get(groupPosition).isLoacked());
				addr.setSelect(fResults.get(groupPosition).isSelect());
				addr.setType(fResults.get(groupPosition).getType());
				addr.setValue(fResults.get(groupPosition).getValue());

				AddAddrViewNew addrViewNew = new AddAddrViewNew(context,
						listener, comm, addr);
				listener.openNextView(addrViewNew);
			}
		});

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 绑定数据
	 */
	private void bindData(ViewNewHold viewHolder, Addr fResult,
			int groupposition) {
		viewHolder.item_memlist_choice.setChecked(fResult
				.isSelect());// 是否多选
		// The number shown is the 0-based row position, not Addr.getIndex, so it changes when
		// earlier rows are removed.
		viewHolder.item_memlist_index.setText(groupposition + "");// 序号
		viewHolder.item_memlist_addr.setText(fResult.getAddress());// 地址
		viewHolder.item_memlist_value.setText(fResult.getValue());// 值
	}
}
