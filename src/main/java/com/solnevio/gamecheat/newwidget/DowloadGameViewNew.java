/*
 * Shows the configuration list for one game chosen by index from a game list. The constructor
 * stores both lists and the index, inflates a fixed-height layout, then runs initView before
 * getData. That order is required because getData writes into the widgets initView looks up.
 * getData fills the game name, the number of configurations and the icon, and hands the
 * configurations to a DowloadGameViewAdp adapter. When either list is null it only logs and leaves
 * the widgets empty.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.adapter.DowloadGameViewAdp;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.httpnew.http.server.Bean;
import com.solnevio.imageLoad.ImageLoader;
import com.solnevio.youxia.R;

import java.util.List;

/**
 * 游戏配置列表
 */
public class DowloadGameViewNew extends BaseViewNew {

	private Context context;
	private IViewAction mIViewAction;
	private ImageView mImageView;
	private TextView mGameNameTxt, mGameCountTxt;
	private ImageLoader mImageLoader;
	/**
	 * Index into mGameInfoList; it must be valid whenever both lists are non-null, since getData
	 * calls get(posi) three times.
	 */
	private int posi=0;
	private ListView mListView;
	List<Bean.GameInfoDetal> mGameInfoList = null;
	List<Bean.GameConfigDetail> mGameConfigDetails = null;
	
	public DowloadGameViewNew(Context context, IViewAction listener,List<Bean.GameInfoDetal> list,List<Bean.GameConfigDetail> mList,int posi) {
		super(context);
		this.context = context;
		this.mIViewAction = listener;
		mGameInfoList = list;
		mGameConfigDetails = mList;
		this.posi = posi;

		View view = LayoutInflater.from(context).inflate(
				R.layout.view_gamedowload, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) context.getResources()
						.getDimension(R.dimen.view_height));
		addView(view, params);
		mImageLoader = ImageLoader.getInstance(context);
		this.initView();
		getData();

	}

	/**
	 * view
	 */
	private void initView() {
		
		mGameNameTxt = (TextView) findViewById(R.id.gameName);
		mGameCountTxt = (TextView) findViewById(R.id.gameCount);
		mImageView = (ImageView) findViewById(R.id.imgIco);
		mListView = (ListView) findViewById(R.id.memlist_view_list);
		// The list divider is replaced with the line_split drawable before any adapter is set.
		mListView.setDivider(context.getResources().getDrawable(R.drawable.line_split));
	}
	
	/**
	 * 数据显示
	 */
	private void getData() {
		if (mGameInfoList != null && mGameConfigDetails != null) {
			mGameNameTxt.setText(mGameInfoList.get(posi).getGameName());
			// The count is the size of the configuration list, e.g. three configurations show "3",
			// independent of the chosen game entry.
			mGameCountTxt.setText(String.valueOf(mGameConfigDetails.size()));
			mImageLoader.displayImage(mGameInfoList.get(posi).getIconUrl(), mImageView);
			// The adapter receives the same IViewAction and the game name, so row actions are
			// routed through this view's listener.
			mListView.setAdapter(new DowloadGameViewAdp(mGameConfigDetails, context, mIViewAction,mGameInfoList.get(posi).getGameName()));
		}else{
			Loger.i("下载=数据有问题");
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void setData(CMessage cMessage) {
		
	}

}
