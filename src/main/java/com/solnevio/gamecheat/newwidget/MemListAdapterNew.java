/*
 * Supplies an ExpandableListView with one group row per Addr in fResults and child rows from
 * childList, where entry i of childList holds the children of group i. Group rows show a checkbox
 * bound to the Addr's select flag, the row position, the address and the value. The delete icon
 * sends a REDUCEADDR message for that address through the IViewAction listener, then removes the
 * group and its child list together and redraws. Both lists are kept by reference, so the caller
 * and this adapter share and change the same lists.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.youxia.R;

import java.util.List;

public class MemListAdapterNew extends BaseExpandableListAdapter {

    private List<Addr> fResults;
    private Context context;

    private IViewAction listener;

    /**
     * Must stay the same length and order as fResults, because getChildrenCount and getChild index
     * it by group position.
     */
    List<List<Addr>> childList;

    public MemListAdapterNew(Context context, IViewAction listener, List<Addr> list, List<List<Addr>> childList) {
        this.fResults = list;
        this.childList = childList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return fResults.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return fResults.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    /**
     * Ids are plain positions, so after removing group 2 of 5 the group that was at 3 reports id
     * 2.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is passed in, and its holder is kept in the view tag
        // so findViewById runs only once per inflated row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_memlist, null);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.item_memlist_choice = (CheckBox) convertView.findViewById(R.id.item_memlist_choice);
            holder.item_memlist_index = (TextView) convertView.findViewById(R.id.item_memlist_index);
            holder.item_memlist_addr = (TextView) convertView.findViewById(R.id.item_memlist_addr);
            holder.item_memlist_value = (TextView) convertView.findViewById(R.id.item_memlist_value);
            holder.item_memlist_del = (ImageView) convertView.findViewById(R.id.item_memlist_del);
            convertView.setTag(holder);
        }
        // Final so both click listeners capture this row's Addr; they are set again on every bind,
        // so a recycled row acts on the Addr it now shows.
        final Addr fResult = fResults.get(groupPosition);
        bindData(holder, fResult, groupPosition);
        holder.item_memlist_choice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the model flag changes here, because the CheckBox has already flipped its
                // own checked state on the click.
                fResult.setSelect(!fResult.isSelect());
            }
        });
        holder.item_memlist_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TMessage tMessage = new TMessage();
                tMessage.setAction(BMessage.REDUCEADDR);
                tMessage.setAddr(fResult.getAddress());
                System.out.println("--------删除一个值");
                listener.SendMessage(tMessage);
                // The child list is removed only when the Addr was found, which keeps the two
                // lists aligned; groupPosition is the position captured at bind time.
                if (fResults.remove(fResult))
                    childList.remove(groupPosition);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        // Child rows inflate a layout with two buttons, and no Addr data is bound to them.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_memlist_child, null);
        }
        ViewHolderChild holder = (ViewHolderChild) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolderChild();
            holder.brow = (Button) convertView.findViewById(R.id.brow);
            holder.add = (Button) convertView.findViewById(R.id.add);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The index shown is the list position, so numbering starts at 0 and later rows shift down
     * after a deletion; appending "" makes it text, since setText(int) would be read as a resource
     * id.
     */
    private void bindData(ViewHolder holder, Addr fResult, int optionIndex) {
        holder.item_memlist_choice.setChecked(fResult.isSelect());
        holder.item_memlist_index.setText(optionIndex + "");
        holder.item_memlist_addr.setText(fResult.getAddress());
        holder.item_memlist_value.setText(fResult.getValue());
    }

}
