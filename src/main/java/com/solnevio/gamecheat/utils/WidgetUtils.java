/*
 * Adds, removes and re-adds a small floating view through the system WindowManager.
 * createFloatView fills in the same params object it gives to MyFloatView: a TYPE_PHONE window
 * anchored top-left at x 0, y 50dp, 45dp square. That object is what showFloatView should be given
 * to put the view back after hideFloatView.
 */
package com.solnevio.gamecheat.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.solnevio.gamecheat.dialog.MyFloatView;
import com.solnevio.youxia.R;

public class WidgetUtils {
	//创建并显示悬浮窗
		public static MyFloatView createFloatView(Context mContext,WindowManager.LayoutParams  wmParams) {
			MyFloatView myFV = new MyFloatView(mContext,wmParams);
			myFV.setBackgroundResource(R.drawable.cheat_icon);
			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
				wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
				wmParams.format = PixelFormat.RGBA_8888;
				// With these flags the window takes no key input, and touches outside the 45dp
				// square go to the windows behind it.
				wmParams.flags =  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				//调整悬浮框显示的起始位置
				wmParams.gravity  = Gravity.LEFT | Gravity.TOP;
				wmParams.x = 0;
				wmParams.y = DensityUtil.dip2px(50);

				// 设置悬浮窗口长宽数据
				wmParams.width = DensityUtil.dip2px(45);
				wmParams.height = DensityUtil.dip2px(45);
				
				try{
					// If adding fails, the error is silently dropped and the view is still
					// returned, unattached.
					wm.addView(myFV, wmParams);
				}catch(Exception e){
					
				}
			return myFV;
		}
		
		/** 隐藏窗口 */
		public static void hideFloatView(Context mContext,View view) {
			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			try{
			wm.removeView(view);
			}catch(Exception ex){
				ex.printStackTrace();
			}
				
		}
		/** 显示窗口 */
		public static void showFloatView(Context mContext,View view,WindowManager.LayoutParams  wmParams) {

			WindowManager wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			try{
			// Adding a view that is already attached throws; the exception is caught and printed,
			// so the window stays as it was.
			wm.addView( view,wmParams);
			}catch(Exception ex){
				ex.printStackTrace();
			}	
				
		}
}
