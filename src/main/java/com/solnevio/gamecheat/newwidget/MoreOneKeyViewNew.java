/*
 * A grid of games read from a local FinalDb database, where tapping a game opens a ViewOneKeyList
 * page for it. Pages are cached in MainDialog.sOneKeyViewMap by package name, so tapping the same
 * game again reuses its page, and the constructor clears that map. loadData fetches the game list
 * from the server and replaces the rows flagged netFlag=1 with the download. On error it seeds
 * built-in data only when no game is stored, and in both cases it reloads the grid through reset.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.adapter.MainViewAdp1;
import com.solnevio.gamecheat.dialog.MainDialog;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.utils.Const;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.httpnew.http.server.BaseService;
import com.solnevio.httpnew.http.server.Bean;
import com.solnevio.httpnew.http.server.IServicObject;
import com.solnevio.youxia.R;
import com.solnevio.youxia.utils.DataHelpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class MoreOneKeyViewNew extends BaseViewNew {

    private Context context;
    private GridView gridView;
    private MainViewAdp1 adp;

    private IViewAction listener;
    /**
     * The adapter's backing list; reset refills it in place, so the adapter keeps the same
     * reference.
     */
    private ArrayList<Bean.GameInfoDetal> patchs;

    private ViewOneKeyList viewOneKey;
    private FinalDb fb;

    public MoreOneKeyViewNew(Context context, IViewAction listener) {
        super(context);
        Loger.i("更多一键：构造");
        this.context = context;
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.view_more_onekey, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(R.dimen.small_dialog_height));
        addView(view, params);
        // The database is opened before reset runs, so the grid first shows whatever is already
        // stored, before any network load.
        fb = FinalDb.create(context);
        // 列表页按包名缓存, 上一个悬浮窗的页面属于旧的悬浮窗
        MainDialog.sOneKeyViewMap.clear();
        init();
        setListener();
        reset();
    }

    private void init() {
        Loger.i("更多一键：init");
        gridView = (GridView) findViewById(R.id.GridViewShow);
        patchs = new ArrayList<Bean.GameInfoDetal>();
        adp = new MainViewAdp1(patchs, context);
        gridView.setAdapter(adp);
    }

    private void setListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records a Umeng analytics event whose label includes the tapped game's name.
                MobclickAgent.onEvent(context, "onClick", "更多一键" + patchs.get(position).getGameName() + "点击次数");
                // A page built for one package is reused on later taps; a new page receives the
                // position and the whole patchs list.
                viewOneKey = MainDialog.sOneKeyViewMap.get(patchs.get(position).getPackageName());
                if (viewOneKey == null) {
                    viewOneKey = new ViewOneKeyList(context, listener, position, patchs);
                    MainDialog.sOneKeyViewMap.put(patchs.get(position).getPackageName(), viewOneKey);
                }
                listener.openNextView(viewOneKey);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setData(CMessage cMessage) {

    }

    /**
     * 一键修改开始时: 服务器的游戏和配置存入数据库; 连不上服务器而数据库又没有数据时存内置的数据. 然后刷新格子.
     */
    public void loadData() {
        final DataHelpUtil dataHelp = new DataHelpUtil(context);
        new BaseService<Bean>(context, Bean.class).get(Const.getGameList, new IServicObject<Bean>() {
            @Override
            public void Succes(Bean bean) {
                // Only rows with netFlag=1 are deleted, so rows with any other flag stay; 1 is
                // also passed to the add calls.
                fb.deleteByWhere(Bean.GameInfoDetal.class, "netFlag=1");
                fb.deleteByWhere(Bean.GameConfigDetail.class, "netFlag=1");
                dataHelp.addP_Net(fb, 1, bean.gameInfo.getData());
                dataHelp.addC_Net(fb, 1, bean.getGameConfig().getData());
                reset();
            }

            @Override
            public void Error() {
                // Built-in data is seeded only when the game table is empty, so games from an
                // earlier download survive a failed request.
                if (fb.findAll(Bean.GameInfoDetal.class).isEmpty()) {
                    dataHelp.addP(fb, 1);
                    dataHelp.addC(fb, 1);
                }
                reset();
            }
        });
    }

    public void reset() {
        Loger.i("更多一键，数据：reset()");
        // The grid list is cleared and then refilled with every stored game, so entries removed
        // from the database disappear from the grid.
        patchs.clear();
        List<Bean.GameInfoDetal> list = fb.findAll(Bean.GameInfoDetal.class);
        Loger.i("更多一键，数据：" + list.size());
        fb.findAll(Bean.GameConfigDetail.class);
        Loger.i("");
        patchs.addAll(list);
        adp.notifyDataSetChanged();
    }
}
