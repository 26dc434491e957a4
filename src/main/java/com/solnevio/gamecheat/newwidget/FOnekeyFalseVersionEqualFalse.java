/*
 * Panel shown when the installed game version does not match. Its download button hides the
 * floating window and hands the stored APK address to APKUtils.loadGame. When no address was given
 * it only shows a toast. The height follows the same screen-change rule as the sibling panels:
 * screen height minus sz_big_h, or the fixed view_height.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.gamecheat.utils.ToastUtils;
import com.solnevio.youxia.R;

public class FOnekeyFalseVersionEqualFalse extends BaseViewNew {
	
	private Button loadown;
	private IViewAction listener;
	/**
	 * Download address passed in by the caller; null means no download is offered, and it is
	 * checked on each click.
	 */
	private String apkUrl = null;
	
	/**
	 *  版本不正确弹出下载页面
	 * @param context
	 * @param apkUrl
	 * @param listener2
	 */
	public FOnekeyFalseVersionEqualFalse(Context context, String apkUrl,
			IViewAction listener2) {
		super(context);
		//构造初始化
		this.apkUrl = apkUrl;
		this.listener = listener2;
		View view = LayoutInflater.from(context).inflate(R.layout.false_versionfalse, null);
		boolean isChange = APKUtils.isScreenChange(context);
		
		int h = APKUtils.getScreenHeight(context);
		LinearLayout.LayoutParams params  = null;
		
		// When the screen has changed the height is the screen height minus an integer resource;
		// otherwise it is a fixed dimension.
		if (isChange) {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					h - context.getResources().getInteger(R.integer.sz_big_h));
		} else {
			params  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					(int) context.getResources().getDimension(R.dimen.view_height));
		}
		addView(view, params);
		//开始初始化view;
		findView();
	}
	
	/**
	 * 检查内部组件
	 */
	private void findView() {
		loadown = (Button) findViewById(R.id.loadown);
		loadown.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//下载游戏
		case R.id.loadown:
			if(apkUrl!=null){
				// The window is hidden before loading starts, so the download step is not covered
				// by this panel.
				listener.showOrHidden(false);
				APKUtils.loadGame(apkUrl, context);
			}else{
				ToastUtils.showCenterToast(context, "没有下载地址噢，请别寻下载方式");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setData(CMessage cMessage) {
		
	}

}
