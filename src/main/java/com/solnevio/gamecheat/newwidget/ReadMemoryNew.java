/*
 * Lists the memory words around one address and lets the user pick entries to add to a watch list.
 * setData splits the message's address list into the centre address (its first entry) and the
 * nearby rows, and finds where the centre falls among those rows. The adapter labels each row with
 * its byte offset from the centre and colours the centre row red. Tapping a row's plus icon passes
 * that Addr to the IViewCommunication callback and sends an ADDVIEWADDR request to the host.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevio.control.IViewAction;
import com.solnevio.control.IViewCommunication;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.youxia.R;

import java.util.ArrayList;
import java.util.List;

public class ReadMemoryNew extends BaseViewNew implements OnClickListener {

    private IViewAction listener;
    private IViewCommunication comm;
    /**
     * Address of the first entry in the message, shown in the header and used to locate the centre
     * row.
     */
    private String mLocalAdrr;
    /**
     * Nearby rows without the leading centre entry. The adapter's positions index into this list.
     */
    private List<Addr> mDataList = new ArrayList<Addr>();
    /**
     * One flag per row saying whether it was added. It is filled after setData so its size matches
     * mDataList.
     */
    private List<Boolean> mAddList = new ArrayList<Boolean>();
    /**
     * Position of the centre row in mDataList. setData replaces the -1 before any row is drawn.
     */
    private int mDataIndex = -1;
    static int sOffsetIndex = 0;
    private ListView mListView;
    private ReadmemoryListAdapter mAdapter;

    public ReadMemoryNew(Context context, IViewAction listener,
            CMessage cMessage, IViewCommunication comm) {
        super(context);
        this.listener = listener;
        this.comm = comm;
        // Runs before the flag list is built and before the header text is set, because both
        // depend on the parsed data.
        setData(cMessage);
        for (int i = 0; i < mDataList.size(); i++) {
            mAddList.add(false);
        }
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_readmemory_view, null);
        boolean isScreenChange = APKUtils.isScreenChange(context);
        int height = APKUtils.getScreenHeight(context);
        LinearLayout.LayoutParams p;
        // When APKUtils.isScreenChange is true, the height is the screen height minus an integer
        // resource. Otherwise a fixed dimension is used.
        if (isScreenChange) {
            p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height
                    - context.getResources().getInteger(R.integer.sz_big_h));
        } else {
            p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) context.getResources().getDimension(
                            R.dimen.view_height));
        }
        TextView tv = (TextView) view.findViewById(R.id.readmemory_tip);
        tv.setText(String.format("%s  附近的内存", mLocalAdrr));
        mListView = (ListView) view.findViewById(R.id.readmemory_list);
        // 设置适配器
        mAdapter = new ReadmemoryListAdapter();
        mListView.setAdapter(mAdapter);
        addView(view, p);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setData(CMessage cMessage) {
        // 第一项是当前地址，其余是附近的内存
        ArrayList<Addr> tmp = new ArrayList<Addr>(cMessage.getData());
        mLocalAdrr = tmp.get(0).getAddress();
        tmp.remove(0);
        // The centre is found by its address string among the remaining rows. If no row matches,
        // index 0 is used.
        mDataIndex = findIndexByList(tmp, mLocalAdrr);
        mDataList.clear();
        mDataList.addAll(tmp);
    }

    /**
     * Keeps the text before the first colon, so "a:b" gives "a" and text without a colon comes
     * back whole. A lone ":" splits to an empty array and gives null.
     */
    public static String splitData(String data) {
        String[] str = data.split(":");
        if (str != null && str.length > 0) {
            return str[0];
        } else {
            return null;
        }
    }

    private int findIndexByList(ArrayList<Addr> tmp, String address) {
        int index = 0;
        // Addresses are compared as strings, so a row loaded as a different Addr object with the
        // same address still counts as the centre.
        for (int i = 0; i < tmp.size(); i++) {
            if (address.equals(tmp.get(i).getAddress())) {
                // 使用地址进行比较，而不是对像本身
                index = i;
                return index;
            }
        }
        return index;
    }

    /**
     * 自定义BaseAdapter
     */
    class ReadmemoryListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per nearby entry; the centre entry removed in setData is not a row.
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ViewHolder holder;
            View view = convertView;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_read_memory, null);
                holder.mOffset = (TextView) view
                        .findViewById(R.id.item_read_mem_offset);
                holder.mAddr = (TextView) view
                        .findViewById(R.id.item_read_mem_addr);
                holder.mValue = (TextView) view
                        .findViewById(R.id.item_read_mem_value);
                holder.mPlusImg = (ImageView) view
                        .findViewById(R.id.item_read_mem_add_img);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // 获取我们需要显示的数据
            int offset = (position - mDataIndex) * 4;
            holder.mOffset.setText(String.valueOf(offset));
            String addr = mDataList.get(position).getAddress();
            holder.mAddr.setText(mDataList.get(position).getAddress() + "   ");
            // Only the part before any colon of the stored value is shown.
            holder.mValue.setText(splitData(mDataList.get(position).getValue()));
            // Shows the confirmed icon for rows already added, so recycled row views still show
            // the right state.
            if (mAddList.get(position)) {
                holder.mPlusImg.setImageResource(R.drawable.mem_list_add_ok);
            } else {
                holder.mPlusImg.setImageResource(R.drawable.mem_list_add);
            }

            // Only the centre row, where the offset is 0, is red. The else branch resets recycled
            // rows to black.
            if (position - mDataIndex == 0) {
                holder.mOffset.setTextColor(Color.RED);
                holder.mAddr.setTextColor(Color.RED);
                holder.mValue.setTextColor(Color.RED);
            } else {
                holder.mOffset.setTextColor(Color.BLACK);
                holder.mAddr.setTextColor(Color.BLACK);
                holder.mValue.setTextColor(Color.BLACK);
            }

            holder.mPlusImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is toggled and the list refreshed, then the flag is set to true.
                    // The row always ends up marked as added.
                    mAddList.set(position, !mAddList.get(position));
                    notifyDataSetChanged();
                    Addr addr = mDataList.get(position);
                    // The value is cut to its text before the colon before the entry is passed on,
                    // so receivers get the same text the row shows.
                    addr.setValue(splitData(addr.getValue()));
                    mAddList.set(position, true);
                    comm.transferDataBack(addr);
                    TMessage tMessage = new TMessage();
                    tMessage.setAction(BMessage.ADDVIEWADDR);
                    // The host is asked to watch this address by its address string.
                    tMessage.setAddr(addr.getAddress());
                    listener.SendMessage(tMessage);
                    Loger.i(mAddList.get(position) + "");
                }
            });

            return view;
        }
    }

    /**
     * Caches the row's views in the view tag so getView does not look them up again when a row is
     * reused.
     */
    static class ViewHolder {

        TextView mOffset;
        TextView mAddr;
        TextView mValue;
        ImageView mPlusImg;
    }
}
