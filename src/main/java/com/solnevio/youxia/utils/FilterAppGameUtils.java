/*
 * Shows the user's installed game apps, first from a local cache and then from a server lookup.
 * The constructor hands any cached AppInfoBean rows from AppInfoDb to the callback with isNet
 * false. It then starts a thread that collects the installed non-system apps and signals the
 * handler, which calls getGameApp. getGameApp posts the package names to the server and parses the
 * JSON reply. getGameAppInfoBean matches the reply against the installed apps, replaces the cache
 * and passes the result to the callback with isNet true. Failures go to IFilterApp.onFailure.
 */
package com.solnevio.youxia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.youxia.bean.AppInfoBean;
import com.solnevio.youxia.bean.AppPackageBean;
import com.solnevio.youxia.db.AppInfoDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FilterAppGameUtils {
    private Context context;
    private IFilterApp filterApp;
    /**
     * Filled by the background thread started in the constructor and stays null until then, so a
     * direct getGameApp call made earlier sends an empty package list.
     */
    private ArrayList<AppInfoBean> appInfoBeans;
    private AppInfoDb db;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * construction must happen on a thread with a Looper, and getGameApp then runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getGameApp();
        }
    };

    public FilterAppGameUtils(final Context context, IFilterApp filterApp) {
        this.context = context;

        this.filterApp = filterApp;

        db = new AppInfoDb(context);

        List<AppInfoBean> list = db.findAll(AppInfoBean.class);

        // The cached list reaches the callback synchronously, before the constructor returns.
        if (list != null && list.size() > 0) {

            Collections.sort(list, new SortByApkName());
            filterApp.getAppInfoBeans(list, false);
        }

        new Thread(new Runnable() {
            public void run() {
                appInfoBeans = APKUtils.getMobleNoSysApk(context);
                // The message content is ignored; any message triggers getGameApp.
                handler.sendEmptyMessage(0);

            }
        }).start();

    }


    public void getGameAppInfoBean(List<AppPackageBean> appPackageBean) {
        // A null or empty list returns before the cache is cleared, so the old cache stays.
        if (appPackageBean == null || appPackageBean.size() <= 0) return;

        // The cache is cleared before matching, so if appInfoBeans is still null the cache ends
        // empty and the callback receives an empty list.
        db.deleteAll(AppInfoBean.class);

        List<AppInfoBean> gameApp = new ArrayList<AppInfoBean>();
        // The set merges a server list that names the same package twice, as far as AppInfoBean's
        // equals and hashCode treat the copies as equal.
        Set<AppInfoBean> gameAppset = new HashSet<AppInfoBean>();
        if (appInfoBeans != null && appInfoBeans.size() > 0) {
            for (AppPackageBean bean : appPackageBean) {
                for (AppInfoBean appInfoBean : appInfoBeans) {
                    // Keeps installed apps whose server entry has a type other than "1". For
                    // example, with a and b installed and the server returning a as "2" and b as
                    // "1", only a is kept.
                    if (bean.getPackageName().equals(appInfoBean.getPackageName()) && !bean.getAppType().equals("1")) {
                        gameAppset.add(appInfoBean);
                    }
                }
            }
        }
        //删除重复数据
        gameApp.addAll(gameAppset);
        for (AppInfoBean app : gameApp) {
            db.save(app);
        }

        // Sorting happens after saving, so only the list passed to the callback is in name order.
        Collections.sort(gameApp, new SortByApkName());
        filterApp.getAppInfoBeans(gameApp, true);
    }


    public void getGameApp() {
        String url = "http://yx.api.example/api/findAppType.json";
        FinalHttp finalHttp = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("packageNames", getAppPackages());
        finalHttp.post(url, params, new AjaxCallBack<Object>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                filterApp.onFailure(errorNo, strMsg);
                // HTTP failures reach onFailure here. A response body that does not parse is reported
                // through filterApp.onFailure from onSuccess.
                SaveInterLog.newInstance(context).saveMessage("过滤游戏接口", errorNo + ">>>" + strMsg);
            }

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                String apks = t.toString();
                List<AppPackageBean> appPackageBeans = null;
                try {
                    // If parsing yields null, getGameAppInfoBean returns early, so the cache is
                    // kept and no callback fires.
                    appPackageBeans = JSON.parseArray(apks, AppPackageBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    filterApp.onFailure(0, e.getMessage());
                    return;
                }

                getGameAppInfoBean(appPackageBeans);

            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }
        });

    }

    private String getAppPackages() {
        StringBuilder builder = new StringBuilder();
        if (appInfoBeans != null && appInfoBeans.size() > 0) {
            for (AppInfoBean appInfoBean : appInfoBeans) {
                builder.append(appInfoBean.getPackageName());
                builder.append(',');
            }
            // Drops the trailing comma, so packages a and b give "a,b"; an empty or null list
            // gives "".
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }

    /* 按应用名称进行排序 */
    class SortByApkName implements Comparator<AppInfoBean> {
        /*
         * 对属性值的升序排序 若需降序排序，返回值取反即可
         */
        @Override
        public int compare(AppInfoBean lhs, AppInfoBean rhs) {
            // Plain String comparison, so it is case-sensitive and orders by character code.
            return lhs.getApkName().compareTo(rhs.getApkName());
        }

    }


    /**
     * Callback for both results: isNet false carries the cached list and true carries the
     * server-filtered list.
     */
    public static abstract class IFilterApp {
        public abstract void getAppInfoBeans(List<AppInfoBean> appInfoBeans, boolean isNet);

        public abstract void onFailure(int errorNO, String strMsg);
    }

}
