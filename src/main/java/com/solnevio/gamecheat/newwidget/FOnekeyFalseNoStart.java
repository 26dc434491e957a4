/*
 * Panel shown when the chosen game is not running. Its button checks that the package is installed
 * and launches it. It then rewrites the locally stored game list in FinalDb so the launched game
 * comes first. If the package is missing it only shows a toast and the panel stays open.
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
import com.solnevio.httpnew.http.server.Bean;
import com.solnevio.youxia.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 未启动指定游戏
 *
 */
public class FOnekeyFalseNoStart extends BaseViewNew {
	
	private Button start_game_btn;
	private IViewAction listener;
	private String pkgName;
	private FinalDb fb;
	private List<Bean.GameInfoDetal> list;
	/**
	 * Index of the chosen game in list; onClick reads list.get(posi) for both the package match
	 * and the new first entry.
	 */
	private int posi;// 游戏在列表中的位置
	/**
	 * 启动第三方
	 * @param context
	 * @param pkgName2
	 * @param listener2
	 * @param _list
	 * @param position
	 */
	public FOnekeyFalseNoStart(Context context, String pkgName2,
			IViewAction listener2, List<Bean.GameInfoDetal> _list, int position) {
		super(context);
		//初始化组建
		this.pkgName = pkgName2;
		this.listener = listener2;
		// The database handle is created once here and reused on every click.
		this.fb = FinalDb.create(context);
		this.list = _list;
		this.posi = position;
		View view = LayoutInflater.from(context).inflate(R.layout.false_no_start, null);
		
		boolean isChange = APKUtils.isScreenChange(context);
		
		int h = APKUtils.getScreenHeight(context);
		LinearLayout.LayoutParams params  = null;
		
		if (isChange) {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					h - context.getResources().getInteger(R.integer.sz_big_h));
		} else {
			params  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					(int) context.getResources().getDimension(R.dimen.view_height));
		}
		addView(view, params);	
		findView();
	}
	
	/**
	 * 初始化组件
	 */
	private void findView() {
		start_game_btn = (Button) findViewById(R.id.start_game_btn);
		start_game_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start_game_btn:
			boolean ret = APKUtils.isAvilible(context, pkgName);
			if (ret) {
				APKUtils.launchApp(context, pkgName, listener);
				List<Bean.GameInfoDetal> pList = fb.findAll(Bean.GameInfoDetal.class);
				int j;
				// Every stored row with the chosen package name is removed; j-- keeps the index on
				// the element that shifted into the freed slot. Example: stored [A,B,A] with A
				// chosen leaves [B].
				for (j = 0; j < pList.size(); j++) {
					if (list.get(posi).getPackageName().equals(pList.get(j).getPackageName())) {
						pList.remove(j--);
					}
				}
				// The chosen game goes first and the remaining stored games follow in their stored
				// order.
				List<Bean.GameInfoDetal> empList = new ArrayList<>();
				empList.add(list.get(posi));
				empList.addAll(pList);
				// Rows with netFlag=1 are deleted, then each entry of empList is saved in order.
				fb.deleteByWhere(Bean.GameInfoDetal.class, "netFlag=1");
				for (int i = 0; i < empList.size(); i++) {
					fb.save(empList.get(i));
				}
				empList.clear();
				pList.clear();
				// finish() is reached only after a successful launch and save; the missing-game
				// branch keeps the panel open.
				listener.finish();
			} else {
				ToastUtils.showCenterToast(context,"没有这个游戏了！");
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
