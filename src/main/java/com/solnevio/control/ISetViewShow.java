package com.solnevio.control;

import com.solnevio.gamecheat.newwidget.BaseViewNew;

public interface ISetViewShow {
	/**
	 * 第一页显示
	 * 
	 */
	void showDefView();
	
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
	
	void showOrHidden(boolean bool);
	BaseViewNew getDefBaseViewNew();
	void showView(BaseViewNew nextView);
}
