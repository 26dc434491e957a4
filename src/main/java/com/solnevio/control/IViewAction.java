package com.solnevio.control;

import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.newwidget.BaseViewNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来给LIB提供导航接口
 *
 */
public interface IViewAction {
    /**
     * 打开下一个视图
     *
     * @param nextView
     */
    void openNextView(BaseViewNew nextView);

    /**
     * 打开下一个视图，但是不显示
     *
     * @param nextView
     */
    void openNextViewHidden(BaseViewNew nextView);

    /**
     * 更新加载页面的进度
     *
     * @param data
     */
    void setProgress(CMessage data);

    void setIsreverse(boolean bool);

    boolean getIsreverse();

    /**
     * 返回到指定类型的页面
     *
     * @param viewClass
     */
    void backToView(Class<? extends BaseViewNew> viewClass);

    /**
     * 处理Page页面的下一步操作
     *
     * @param data
     */
    void SendMessage(TMessage data);

    /**
     * 处理当一个页面有两个候选的时候的下一步操作
     *
     * @param page
     */
    void oneKeySendMessage(String page);

    void setOldsearch(String keyword);

    /**
     * 显示或隐藏页面
     */
    void showOrHidden(boolean bool);

    /**
     * 关闭当前正在使用的页面
     */
    void finish();

    /**
     * 退出整个框架并关闭当前页面
     */
    void exit();

    /**
     * 获取pid
     *
     * @return
     */
    List<String> getPid();

    /**
     * 停止或者重新开始游戏
     */
    void stopOrResumeGame(boolean bool);

    /**
     * 获取正在游戏包名
     *
     * @return
     */
    String getGame();

    /**
     * 重置LIB框架
     */
    void reset();

    /**
     * 弹出所有的已经展示的页面
     */
    void popAllView();

    ArrayList<TMessage> getHistoryTMessage();

    void addHistoryTMessage(TMessage message);

    BaseViewNew getMyLastView();

    /**
     * 更改BAR栏部件的显示和隐藏
     *
     * @param isShowStop
     * @param isShowSeach
     * @param isShowBack
     * @param isShowReset
     */
    void setBarViewShow(boolean isShowStop, boolean isShowSeach,
                        boolean isShowBack, boolean isShowReset);
}
