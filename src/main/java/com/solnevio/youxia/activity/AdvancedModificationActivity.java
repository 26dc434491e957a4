/*
 * Shows a list of app entries gathered by FilterAppGameUtils, under the title 高级修改. On creation it
 * binds the views, builds an adapter over a list the activity keeps and changes in place, then
 * starts a fetch. The fetch callback refills that list and refreshes the adapter, and the progress
 * bar stays up until a callback flagged isweb or a failure arrives. When a fetch fails while the
 * list is empty, a retry layout appears, and tapping it runs the same fetch again.
 */
package com.solnevio.youxia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obsalor.YouXiaApplication;
import com.solnevio.gamecheat.utils.ToastUtils;
import com.solnevio.youxia.R;
import com.solnevio.youxia.adapter.AdvancedModificationAdapter;
import com.solnevio.youxia.bean.AppInfoBean;
import com.solnevio.youxia.utils.FilterAppGameUtils;

import java.util.ArrayList;
import java.util.List;

public class AdvancedModificationActivity extends PJBaseActivity implements AdapterView.OnItemClickListener {




    private AdvancedModificationAdapter adapter;
    private ListView apkListView;
    private ArrayList<AppInfoBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.advanced_modification_activity);
        // The layout must be set before this runs, since initView looks its views up in it;
        // initData then needs the list view that initView finds.
        initView();
        initData();
        setListener();
        ((YouXiaApplication)getApplication()).activity= AdvancedModificationActivity.this;

    }



    private void initView() {
        apkListView = (ListView) findViewById(R.id.advanced_modification_activity_listview);

        goBack("高级修改");
    }




    private void initData() {
        list = new ArrayList<>();
        // The adapter holds this same list object, so the later clear and addAll calls, followed
        // by notifyDataSetChanged, are what change the screen.
        adapter = new AdvancedModificationAdapter(this, list);
        apkListView.setAdapter(adapter);
        getWebData();

        // Tapping the retry layout runs the fetch again; only onFailure ever makes this layout
        // visible.
        findViewById(R.id.advanced_modification_activity_LinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWebData();
            }
        });


    }

    private void getWebData() {
        showProgressBar();
        new FilterAppGameUtils(this, new FilterAppGameUtils.IFilterApp() {
            @Override
            public void getAppInfoBeans(List<AppInfoBean> appInfoBeans,boolean isweb) {
                // A non-null empty result only adds a toast; the list may still be replaced just
                // below.
                if(appInfoBeans!=null&&appInfoBeans.size()<=0){
                    ToastUtils.showToash(getApplicationContext(),"手机暂未发现游戏");
                }
                // Only fill the list while it holds at most one entry
                if(list.size()<=1){
                    list.clear();
                    list.addAll(appInfoBeans);
                    adapter.notifyDataSetChanged();
                    findViewById(R.id.advanced_modification_activity_LinearLayout).setVisibility(View.GONE);
                }
            // The progress bar is hidden only on a callback flagged isweb, so a callback without
            // the flag leaves it showing.
            if(isweb){
                hideProgressBar();
                findViewById(R.id.advanced_modification_activity_LinearLayout).setVisibility(View.GONE);
            }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtils.showToash(AdvancedModificationActivity.this, "网络不给力");
                hideProgressBar();
                // The retry layout stays hidden when entries from an earlier callback are already
                // on screen.
                if(list.size() < 1)
                findViewById(R.id.advanced_modification_activity_LinearLayout).setVisibility(View.VISIBLE);
            }
        });
    }


    private void setListener() {
        apkListView.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
