/*
 * A panel that lists watched memory addresses in an expandable list, with select-all, batch delete
 * and a modify button that opens a value-setting view for the selected rows. A background
 * ReflashThread posts to a Handler about once a second while mReflash is set, and that handler
 * sends a MULVIEW request through the listener. Fresh rows arrive through reflashData, which keeps
 * selections when the row count is unchanged. Batch deletion sends one REDUCEADDR message at a
 * time and waits for batchDel to report each result before sending the next, with refresh paused
 * until the run ends. Detaching from the window pauses refresh, and ViewDestory ends the thread
 * loop.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnevio.control.IBatchDel;
import com.solnevio.control.IReflashData;
import com.solnevio.control.IViewAction;
import com.solnevio.control.IViewCommunication;
import com.solnevio.gamecheat.adapter.MemListNewAdapter;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.gamecheat.utils.ToastUtils;
import com.solnevio.youxia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MemListViewNew extends BaseViewNew implements CompoundButton.OnCheckedChangeListener, IViewCommunication, IBatchDel,

IReflashData {

    /**
     * Sleep between refresh ticks in ReflashThread, in milliseconds.
     */
    private final static int REFLASH_TIME = 1000;

    // 存放用户选择的内存地址
    private List<Addr> fResults;// 结果数据
    /**
     * One child list per group, parallel to fResults and shared with the adapter.
     */
    private List<List<Addr>> childList;
    private TextView mDelTV;
    private TextView mModifyTV;

    private CheckBox memlist_view_selectall; // 全部选择
    private ExpandableListView memlist_view_list;// 内存list

    private CMessage cMessag;

    private Message msg;
    private TMessage tMessage; // 发送指令封装

    private MemListNewAdapter adapter;

    private IViewAction listener;
    private CMessage cMessage;
    private IViewCommunication callback;
    /**
     * Addresses selected when a delete run began; delIndex points at the one whose reply batchDel
     * is waiting for.
     */
    private ArrayList<Addr> delList;
    private int delIndex = 0;

    private Addr tagetAddress = null;

    private Handler mReflashHandler;

    /**
     * Volatile because both flags are written here and read by ReflashThread: mReflash pauses the
     * requests, and mThreadRun ends the loop.
     */
    private volatile boolean mReflash = true;
    private volatile boolean mThreadRun = true;
    private ReflashThread mThread;

    public MemListViewNew(Context context, IViewAction listener, CMessage cMessage, IViewCommunication callback) {
        super(context);
        this.listener = listener;
        this.cMessage = cMessage;
        this.callback = callback;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_memlist_view, null);
        LinearLayout.LayoutParams params;
        // When isScreenChange is true the height is the screen height minus the sz_big_h integer
        // resource; otherwise it is the fixed view_height dimension.
        if (APKUtils.isScreenChange(context)) {
            int smallH = APKUtils.getScreenHeight(context)
                    - context.getResources().getInteger(R.integer.sz_big_h);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, smallH);
        } else {
            int smallH = (int) context.getResources().getDimension(R.dimen.view_height);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, smallH);
        }
        addView(view, params);
        init();
        setListener();
        // The handler has to exist before the thread is built, because the thread keeps the
        // reference it receives; new Handler() binds to the looper of the thread running this
        // constructor.
        if (mReflashHandler == null) {
            initReflashHandler();
        }
        mThread = new ReflashThread(mReflashHandler);
        mThread.start();
    }

    /**
     * 初始化数据
     */
    private void init() {
        memlist_view_list = (ExpandableListView) findViewById(R.id.memlist_view_list);
        memlist_view_list.setDivider(getContext().getResources().getDrawable(R.drawable.split_line));
        memlist_view_selectall = (CheckBox) findViewById(R.id.memlist_view_selectall);

        mDelTV = (TextView) findViewById(R.id.memlist_view_del);
        mModifyTV = (TextView) findViewById(R.id.memlist_view_modify);
        mDelTV.setOnClickListener(this);
        mModifyTV.setOnClickListener(this);

        fResults = new ArrayList<Addr>();
        childList = new ArrayList<List<Addr>>();
        adapter = new MemListNewAdapter(context, listener, fResults, childList, this);
        memlist_view_list.setAdapter(adapter);
        memlist_view_list.setGroupIndicator(null);

        // Keeps at most one group open: expanding any group collapses every other one.
        memlist_view_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (groupPosition != i)// 判断是否是正在打开的父项
                    {
                        memlist_view_list.collapseGroup(i); // 关闭父项
                    }
                }
            }
        }); // 打开父项的监听器
        // Runs before setListener, so on this first call checking select-all does not reach
        // onCheckedChanged.
        setData(cMessage);
    }

    private void setListener() {
        memlist_view_selectall.setOnCheckedChangeListener(this);
        memlist_view_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View convertview, int position, long id) {

            }
        });
    }

    /**
     * 设置数据
     * 
     * @param cMessag
     */
    public void setData(CMessage cMessag) {
        // Once the listener is attached, checking select-all when it was unchecked marks every
        // current row selected, and update then copies those flags onto the new data if the row
        // counts match.
        memlist_view_selectall.setChecked(true);
        CMessage cMsg = update(cMessag);
        fResults.clear();
        fResults.addAll(cMsg.getData());
        // Appends, for each row, a child list holding a single placeholder Addr.
        for (int chin = 0; chin < fResults.size(); chin++) {
            List<Addr> add = new ArrayList<Addr>();
            Addr addr = new Addr();
            addr.setAddress("aa");
            add.add(addr);
            addInfo(add);
        }

        adapter.notifyDataSetChanged();
    }

    // 添加内存地址
    private void addInfo(List<Addr> addList) {
        // The entries are copied into a new list, so the stored child list does not share the
        // caller's list.
        List<Addr> childitem = new ArrayList<Addr>();
        for (int i = 0; i < addList.size(); i++) {
            childitem.add(addList.get(i));
        }
        childList.add(childitem);
    }

    /**
     * 获取内存信息
     * 
     * @return
     */
    public List<Addr> getList() {
        return fResults;
    }

    /**
     * 添加内存指针
     * 
     * @param addr
     */
    public void AddNotifyDataSetChanged(Addr addr) {
        // The duplicate check ignores case, so "7F00" and "7f00" count as one address; a duplicate
        // shows a toast and returns before anything is added.
        if (fResults != null) {
            Loger.d("fResults.add(addr);");
            for (Addr tmp : fResults) {
                if (tmp.getAddress().equalsIgnoreCase(addr.getAddress())) {
                    Toast.makeText(getContext(), "内存地址已存在", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            fResults.add(addr);
            List<Addr> add = new ArrayList<Addr>();
            Addr Addr = new Addr();
            Addr.setAddress("aa");
            add.add(Addr);
            addInfo(add);
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
        Toast.makeText(getContext(), "添加成功", Toast.LENGTH_SHORT).show();
    }

    public void NotifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the select-all box is handled: every row's flag is set and the redraw updates all
        // row checkboxes.
        switch (buttonView.getId()) {
        case R.id.memlist_view_selectall:
            for (Addr addr : fResults) {
                addr.setSelect(isChecked);
            }
            adapter.notifyDataSetChanged();
            break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.memlist_view_del:
            // Refresh is switched off first and the delete starts 100 ms later, so the thread
            // stops posting refresh requests before the first REDUCEADDR message goes out.
            Handler handlerTmp = new Handler() {
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    delSelectedAddress();
                };
            };
            mReflash = false;
            handlerTmp.sendEmptyMessageDelayed(0, 100);
            break;
        case R.id.memlist_view_modify:
            // Only the selected rows are passed on; the new view gets this as its callback, so its
            // results come back through transferDataBack.
            ArrayList<Addr> tagetAddrs = getSelectedItem(true);
            CMessage tmp = new CMessage();
            tmp.setData(tagetAddrs);
            SetViewNewNew setViewNewNew = new SetViewNewNew(context, listener, tmp, this);
            listener.openNextView(setViewNewNew);
            break;
        }
    }

    private ArrayList<Addr> getSelectedItem(boolean isSelected) {
        ArrayList<Addr> tmp = new ArrayList<Addr>();
        for (Addr addr : fResults) {
            if (addr.isSelect() == isSelected)
                tmp.add(addr);
        }
        return tmp;
    }

    /**
     * 接收返回数据：添加内存指针、更新修改后的值或记录目标地址
     * 
     * @param obj
     *            Addr、ArrayList<Addr> 或 HashMap
     */
    @Override
    public void transferDataBack(Object obj) {
        if (obj instanceof Addr) {
            this.AddNotifyDataSetChanged((Addr) obj);
        } else if (obj instanceof List<?>) {
            // Modified values are matched by exact address string, unlike the case-insensitive
            // check used when adding; each match copies the returned value into the listed Addr.
            List<Addr> comebackModify = (ArrayList<Addr>) obj;
            for (Addr addr : fResults) {
                for (Addr tagAddr : comebackModify) {
                    if (addr.getAddress().equals(tagAddr.getAddress())) {
                        addr.setValue(tagAddr.getValue());
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else if (obj instanceof HashMap) {
            // Only the "delAddr" entry is read, so a map without it sets tagetAddress to null.
            if (obj != null)
                tagetAddress = ((HashMap<String, Addr>) obj).get("delAddr");
        }
    }

    private void delSelectedAddress() {
        // Only the first selected address is sent here; batchDel sends each following one after
        // the previous reply.
        delList = getSelectedItem(true);
        delIndex = 0;
        if (delList != null && delList.size() > 0) {
            TMessage tMessage = new TMessage();
            tMessage.setAction(BMessage.REDUCEADDR);
            tMessage.setAddr(delList.get(delIndex).getAddress());
            listener.SendMessage(tMessage);
        } else {
            mReflash = true;// 没有选中的地址: 不再等删除的回复, 继续刷新
        }
    }

    @Override
    public void batchDel(boolean isSUCCESS) {
        if (delList == null)
            return;
        // On success the address leaves fResults and delIndex moves on; on failure it is dropped
        // from delList, so the same index already points at the next address. For example, with
        // three selected and the second failing, delList ends with two entries and delIndex
        // reaches 2.
        if (delList.size() > delIndex) {
            Addr tmp = delList.get(delIndex);
            if (isSUCCESS) {
                fResults.remove(tmp);
                delIndex++;
            } else {
                delList.remove(delIndex);// 删除失败: 留在列表里, 也不算删除了
            }
            adapter.notifyDataSetChanged();
            // When the run ends, delList holds only the addresses that were removed; it goes to
            // the callback and refresh resumes.
            if (delIndex >= delList.size()) {
                if (callback != null)
                    callback.transferDataBack(delList);
                ToastUtils.showCenterToast(context, "删除完成");
                mReflash = true;
            } else {
                TMessage tMessage = new TMessage();
                tMessage.setAction(BMessage.REDUCEADDR);
                tMessage.setAddr(delList.get(delIndex).getAddress());
                listener.SendMessage(tMessage);
            }
        } else {
            // A reply that arrives with nothing pending only redraws the list.
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    public Addr getTagetAddress() {
        return tagetAddress;
    }

    class ReflashThread extends Thread {
        private Handler mHandler = null;

        public ReflashThread(Handler handler) {
            this.mHandler = handler;
        }

        @Override
        public void run() {
            try {
                // Both flags are re-read on every tick: a cleared mReflash skips the post, and a
                // cleared mThreadRun ends the loop after the current sleep.
                while (mThreadRun) {

                    if (mReflash) {
                        mHandler.sendEmptyMessage(0);
                    }
                    Thread.sleep(REFLASH_TIME);
                }
                Loger.i("lhb", "销毁 已经 线程");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            super.run();
        }
    }

    private void initReflashHandler() {
        mReflashHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // Nothing is requested while the list is empty.
                if (fResults.size() == 0)
                    return;
                Loger.i("lhb", "发送刷新数据请求");
                TMessage tmessage = new TMessage();
                tmessage.setAction(BMessage.MULVIEW);
                listener.SendMessage(tmessage);
            }
        };
    }

    @Override
    public void reflashData(CMessage cMessag) {
        // Rows are replaced without touching childList, so childList stays aligned with fResults
        // only when the new data has the same number of rows.
        CMessage cMsg = update(cMessag);
        fResults.clear();
        fResults.addAll(cMsg.getData());
        adapter.notifyDataSetChanged();
    }

    // 列表长度不变时，把当前的选中状态带到新数据上
    private CMessage update(CMessage cMessag) {
        List<Addr> newList = cMessag.getData();
        // Selections are copied by index only when the counts match. For example, with 3 old rows
        // where row 1 is selected and 3 new rows, new row 1 becomes selected; with different
        // counts the new Addr objects keep the flags they arrived with.
        if (fResults.size() != newList.size()) {
            Loger.i("fResults.size != newList.size");
        } else {
            for (int i = 0; i < newList.size() && i < fResults.size(); i++) {
                newList.get(i).setSelect(fResults.get(i).isSelect());
            }
        }
        return cMessag;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Loger.i("lhb", "MemListView  销毁");
        // Polling stops while the view is off screen, and onAttachedToWindow turns it back on.
        mReflash = false;
    }

    @Override
    protected void onAttachedToWindow() {
        Loger.i("lhb", "MemListView  再次显示");
        mReflash = true;
        super.onAttachedToWindow();
    }

    @Override
    public void ViewDestory() {
        // The thread leaves its loop after its current sleep, and no code path here starts another
        // one.
        mThreadRun = false;
        Loger.i("lhb", "销毁线程");
    }

}
