package com.solnevio.control;

import android.content.Context;

import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.newwidget.AccurateViewNew;
import com.solnevio.gamecheat.newwidget.BaseViewNew;
import com.solnevio.gamecheat.newwidget.ContinueViewNew;
import com.solnevio.gamecheat.newwidget.DowloadGameViewNew;
import com.solnevio.gamecheat.newwidget.DownLoadRootDashiNew;
import com.solnevio.gamecheat.newwidget.FOnekeyFalseConfFalse;
import com.solnevio.gamecheat.newwidget.FOnekeyFalseNoStart;
import com.solnevio.gamecheat.newwidget.FOnekeyFalseVersionEqualFalse;
import com.solnevio.gamecheat.newwidget.FuzzyViewNew;
import com.solnevio.gamecheat.newwidget.LoadingViewNew;
import com.solnevio.gamecheat.newwidget.MoreOneKeyViewNew;
import com.solnevio.gamecheat.newwidget.NextStepNew;
import com.solnevio.gamecheat.newwidget.SpeedControlNew;
import com.solnevio.gamecheat.newwidget.UnionViewNew;
import com.solnevio.gamecheat.newwidget.ViewOneKeyList;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AppViewControl implements IViewAction {
    public Stack<BaseViewNew> UiControlStack = new Stack<BaseViewNew>();
    private ISetViewShow viewShowListener = null;
    private Context mContext = null;

    public AppViewControl(ISetViewShow viewShowListener, Context context) {
        this.viewShowListener = viewShowListener;
        mContext = context;
    }

    public void pushNewView(BaseViewNew view) {
        UiControlStack.push(view);
    }

    /**
     * 获得最后一个页面
     *
     * @return
     */
    public BaseViewNew getLastView() {
        if (UiControlStack.size() == 0)
            return null;

        return UiControlStack.lastElement();
    }

    public BaseViewNew popAndShowLastView() {
        BaseViewNew lastViewNew;
        if (UiControlStack.size() == 0)
            return null;
        lastViewNew = UiControlStack.pop();
        viewShowListener.showView(lastViewNew);
        return lastViewNew;
    }

    public void popLastView() {
        if (UiControlStack.size() == 0)
            return;

        if (UiControlStack.size() == 1) {
            UiControlStack.pop();
            return;
        }
        UiControlStack.pop();
        viewShowListener.showView(UiControlStack.get(UiControlStack.size() - 1));
    }

    /**
     * 打开一个页面
     *
     * @param view:打开页面的句柄
     */
    @Override
    public void openNextView(BaseViewNew view) {
        if (getLastView() instanceof LoadingViewNew) {
            popAndShowLastView();
        }
        pushNewView(view);
        if (getLastView() instanceof AccurateViewNew || getLastView() instanceof FuzzyViewNew || getLastView() instanceof UnionViewNew) {

            setBarViewShow(true, true, true, false);
        } else if (getLastView() instanceof ViewOneKeyList || getLastView() instanceof MoreOneKeyViewNew
                || getLastView() instanceof FOnekeyFalseConfFalse || getLastView() instanceof FOnekeyFalseNoStart
                || getLastView() instanceof FOnekeyFalseVersionEqualFalse || getLastView() instanceof DowloadGameViewNew
                || getLastView() instanceof ContinueViewNew || getLastView() instanceof SpeedControlNew) {
            setBarViewShow(true, false, true, false);
        } else if (getLastView() instanceof DownLoadRootDashiNew) {
            setBarViewShow(false, false, true, false);
        } else {
            setBarViewShow(true, false, true, true);
        }
        viewShowListener.showView(getLastView());
    }

    /**
     * 打开一个页面，但是并不显示
     *
     * @param view:打开页面的句柄
     */
    @Override
    public void openNextViewHidden(BaseViewNew view) {
        if (getLastView() instanceof LoadingViewNew) {
            popAndShowLastView();
        }
        pushNewView(view);
        viewShowListener.showView(getLastView());
        viewShowListener.showOrHidden(false);
    }

    @Override
    public void setProgress(CMessage data) {
        if (getLastView() instanceof LoadingViewNew) {
            getLastView().setData(data);
        }
    }

    @Override
    public void setIsreverse(boolean isreverse) {
    }

    @Override
    public boolean getIsreverse() {
        return false;
    }

    /**
     * 数据返回后打开下一步页面
     *
     * @param cData:原始返回数据
     * @param listener：listener
     */
    public void notifyDataBackFromLib(CMessage cData, IViewAction listener) {
        NextStepNew nextStep = new NextStepNew(mContext, listener, cData);
        if (getLastView() instanceof LoadingViewNew) {
            popAndShowLastView();
        }
        pushNewView(nextStep);
        viewShowListener.showView(getLastView());
    }

    @Override
    public void SendMessage(TMessage data) {
    }

    @Override
    public void finish() {
        BaseViewNew view = popAndShowLastView();
        if (view != null) {
            view.ViewDestory();
            if (getLastView() instanceof AccurateViewNew || getLastView() instanceof FuzzyViewNew || getLastView() instanceof UnionViewNew) {
                setBarViewShow(true, true, true, true);
            } else if (getLastView() instanceof ViewOneKeyList || getLastView() instanceof MoreOneKeyViewNew
                    || getLastView() instanceof FOnekeyFalseConfFalse || getLastView() instanceof FOnekeyFalseNoStart
                    || getLastView() instanceof FOnekeyFalseVersionEqualFalse || getLastView() instanceof DowloadGameViewNew) {
                setBarViewShow(true, false, true, false);
            } else {
                setBarViewShow(true, false, true, true);
            }
            if (getLastView() != null)
                viewShowListener.showView(getLastView());
        }
    }

    @Override
    public void setOldsearch(String s) {
    }

    @Override
    public void showOrHidden(boolean bool) {
        viewShowListener.showOrHidden(bool);
    }

    @Override
    public void exit() {
    }

    @Override
    public void oneKeySendMessage(String msg) {
    }

    @Override
    public List<String> getPid() {
        return null;
    }

    @Override
    public String getGame() {
        return null;
    }

    @Override
    public void backToView(Class<? extends BaseViewNew> viewClass) {
        while (UiControlStack.size() > 0) {
            BaseViewNew target = UiControlStack.lastElement();
            Class<? extends BaseViewNew> cc = target.getClass();
            if (cc.isAssignableFrom(viewClass)) {
                viewShowListener.showView(getLastView());
                break;
            } else {
                popAndShowLastView();
            }
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void popAllView() {
        UiControlStack.clear();
    }

    @Override
    public ArrayList<TMessage> getHistoryTMessage() {
        return null;
    }

    @Override
    public void addHistoryTMessage(TMessage message) {

    }

    /**
     * 通知栈中所有页面刷新数据
     *
     * @param data：
     */
    public void reflashDataControl(CMessage data) {
        for (int i = 0; i < UiControlStack.size(); i++) {
            if (UiControlStack.get(i) instanceof IReflashData) {
                ((IReflashData) UiControlStack.get(i)).reflashData(data);
            }
        }
    }

    @Override
    public BaseViewNew getMyLastView() {
        return getLastView();
    }

    @Override
    public void stopOrResumeGame(boolean stopOrResume) {

    }

    @Override
    public void setBarViewShow(boolean isShowStop, boolean isShowSeach,
                               boolean isShowBack, boolean isShowReset) {
        viewShowListener.setBarViewShow(isShowStop, isShowSeach, isShowBack,
                isShowReset);
    }
}
