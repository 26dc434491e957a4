package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solnevio.control.IOnkey;
import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.adapter.ViewOneKeyListAdp;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.gamecheat.model.FilterSet;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.httpnew.http.server.Bean;
import com.solnevio.imageLoad.ImageLoader;
import com.solnevio.youxia.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

public class ViewOneKeyList extends BaseViewNew implements IOnkey{
	private IViewAction mIViewAction;
	private Context context;
	private int posi;
	private TextView mGameNameTxt,mGameVersionTxt,mLoadownTxt;
	private List<Bean.GameInfoDetal> mGameInfoList;
	private ImageView icoImg;
	private ExpandableListView mExpandableListView;
	private ViewOneKeyListAdp mViewOneKeyListAdp;
	private FinalDb mFinalDb;
	private List<Bean.GameConfigDetail> mGameConfigList;
	private List<List<Bean.GameConfigDetail>> mGameChildConfigList;
	private Map<String,String> mConfigNameMap;
	private Bean.ConfigJason mConfigJason;
	private String mPackageName;
	private Map<String, Object> mListAllMap;
	private Iterator<FilterSet> iterator;
	private ArrayList<FilterSet> container;
	private int position;
	private Bean.GameConfigDetail mGameConfigDetail;
	public static int XX_flag;
	private String url = null;
	private ImageLoader imageLoader;

	public ViewOneKeyList(Context context, IViewAction mIViewAction, int posi,  List<Bean.GameInfoDetal> mGameInfoList) {
		super(context);
		this.mIViewAction = mIViewAction;
		this.context = context;
		this.posi = posi;
		this.mGameInfoList = mGameInfoList;
		View view = LayoutInflater.from(context).inflate(R.layout.view_onekeylist, null);
		LinearLayout.LayoutParams params;
		 boolean isChange = APKUtils.isScreenChange(context);
			int h = APKUtils.getScreenHeight(context);
			if (isChange) {
				 params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h - context.getResources().getInteger(R.integer.sz_big_h) );
			} else {
				 params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (context.getResources().getDimension(R.dimen.view_height)));
			}
		addView(view,params);
		initAll();
	}

	private void initAll(){
		mFinalDb = FinalDb.create(context);
		imageLoader = ImageLoader.getInstance(context);
		initView();
		initListener();
		initList();
		addDataToUi();
	}
	
	private void initView(){
		mGameNameTxt = (TextView) findViewById(R.id.gameName);
		mGameVersionTxt = (TextView) findViewById(R.id.gameVersion);
		mLoadownTxt = (TextView) findViewById(R.id.loadown);
		mLoadownTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		mLoadownTxt.getPaint().setAntiAlias(true);//用于去除锯齿
		icoImg = (ImageView) findViewById(R.id.imgIco);
		mExpandableListView = (ExpandableListView) findViewById(R.id.memlist_view_list);
		mExpandableListView.setDivider(context.getResources().getDrawable(R.drawable.split_line));
	}
	
	private void initList(){
		mGameConfigList = new ArrayList<Bean.GameConfigDetail>();
		mGameChildConfigList =new ArrayList<List<Bean.GameConfigDetail>>();
		mConfigNameMap = new HashMap<String,String>();
		mListAllMap = new HashMap<String,Object>();
	}
	
	private void initListener(){
		mExpandableListView.setGroupIndicator(null);
		mExpandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				for (int i = 0; i < mViewOneKeyListAdp.getGroupCount(); i++) {  
		               if (groupPosition != i) {// 关闭其他分组  
		            	   mExpandableListView.collapseGroup(i);
		               }  
		              }  
			}
		});
		mLoadownTxt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {				
		switch (v.getId()) {
		case R.id.loadown:
			DowloadGameViewNew dc = new DowloadGameViewNew(context, mIViewAction, mGameInfoList, mGameConfigList, posi);
			mIViewAction.openNextView(dc);
			break;
		}
	}

	@Override
	public void setData(CMessage cMessage) {

	}

	
	public void addInfo(List<Bean.GameConfigDetail> addList){   
	             
	    List<Bean.GameConfigDetail> childitem = new ArrayList<Bean.GameConfigDetail>();
	    for (int i = 0; i < addList.size(); i++) {
	    	childitem.add(addList.get(i));
		}
	    mGameChildConfigList.add(childitem);  
	}  
	
	
	public void addDataToUi(){
		Loger.i("------一键UIaddDataToUi");
		mConfigNameMap.clear();
		mListAllMap.clear();
		mGameChildConfigList.clear();
		mGameConfigList.clear();
		
		mGameNameTxt.setText(mGameInfoList.get(posi).getGameName());
		imageLoader.displayImage(mGameInfoList.get(posi).getIconUrl(), icoImg);
		String versionNameStr = APKUtils
				.checkPackage(mGameInfoList.get(posi).getPackageName(), context);
		if (versionNameStr != null) {// 判断游戏是否安装
			Loger.i("有这个游戏");
			mLoadownTxt.setVisibility(View.GONE);
			mGameVersionTxt.setText("我的版本： " + versionNameStr);
		} else {
			Loger.i("没有这个游戏");
			mLoadownTxt.setVisibility(View.VISIBLE);
			mGameVersionTxt.setText("尚未安装 ");
		}
		mGameConfigList = mFinalDb.findAllByWhere(Bean.GameConfigDetail.class,"packageName=\""+mGameInfoList.get(posi).getPackageName()+"\"");
		for (int i = 0; i < mGameConfigList.size(); i++){
			List<Bean.GameConfigDetail> mList = new ArrayList<Bean.GameConfigDetail>();
			Bean.GameConfigDetail add = new Bean.GameConfigDetail();
			add.setDiscription(mGameConfigList.get(i).getDiscription());
			mList.add(add);
			addInfo(mList);
		}

		mViewOneKeyListAdp = new ViewOneKeyListAdp(context,mGameConfigList,mGameChildConfigList,this,mIViewAction ,mGameInfoList,posi );
		mExpandableListView.setAdapter(mViewOneKeyListAdp);

		if (mGameConfigList.size() == 1) {
			returnPosition(0);
		}
		mExpandableListView
		.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						for (int i = 0; i < mViewOneKeyListAdp.getGroupCount(); i++) {
							if (groupPosition != i) {// 关闭其他分组
								mExpandableListView.collapseGroup(i);
							}
						}

					}
				});
	}

	public void sendOneKeyCommand(int position ,String conf,String url) {
			this.position = position;
			this.url = url;
		if(!mListAllMap.containsKey(String.valueOf(position))){
			mGameConfigDetail = mGameConfigList.get(position);
			mConfigJason = JSON.parseObject(conf, Bean.ConfigJason.class);
			mIViewAction.oneKeySendMessage(TMessage.getXXMessage(mConfigJason));
			mGameConfigDetail.setStatus(0);
			mGameConfigDetail.setBtnStatus("搜索中");
			notifyAdapter();
		}else{
			container = (ArrayList<FilterSet>) mListAllMap.get(String.valueOf(position));
			iterator = container.iterator();
			mGameConfigDetail = mGameConfigList.get(position);
			mGameConfigDetail.setStatus(0);
			mGameConfigDetail.setBtnStatus("搜索中");
			notifyAdapter();
			setValue();
		}
	}

	public void setValue_old(int position ,Bean.GameConfigDetail patch) {
		
		this.position = position;
		mGameConfigDetail = patch;
		mIViewAction.oneKeySendMessage(TMessage.getStopMessage(mIViewAction.getPid()));
		container = (ArrayList<FilterSet>) mListAllMap.get(String.valueOf(position));
		iterator = container.iterator();
	}
	
	@Override
	public void setValue() {
		Loger.i("=setValue()");
		if (iterator.hasNext()) {
			XX_flag = 1;
			FilterSet item = iterator.next();
				if(item.SetValueMethod.equals("equal")){
					mIViewAction.oneKeySendMessage(TMessage.getSetMessage(item.addressNew,
							Integer.parseInt(item.SetValueType), item.SetValue));
				}else if(item.SetValueMethod.equals("add")){
					mIViewAction.oneKeySendMessage(TMessage.getAddSetMessage(item.addressNew,
							Integer.parseInt(item.SetValueType), item.SetValue));
				}
		} else {
			MobclickAgent.onEvent(context,"state","一键修改成功");
			Loger.i("批量修改完成");
			mGameConfigDetail.setBtnStatus("还原");
			mGameConfigDetail.setXgStatus("已修");
			mGameConfigDetail.setStatus(1);
			notifyAdapter();
			finish();
		}

	}
	
	private void finish(){
		mIViewAction.oneKeySendMessage(TMessage.getContinueMessage(mIViewAction.getPid()));
	}

	@Override
	public void fails() {
		MobclickAgent.onEvent(context,"state","未达到修改条件一键修改失败");
		mGameConfigDetail.setStatus(-1);
		mGameConfigDetail.setBtnStatus("修改");
		mGameConfigDetail.setXgStatus("");
		notifyAdapter();
		finish();
		// 装的不是配置的版本: 下载配置的版本; 版本对而搜不到: 配置的结果不对
		if (!mGameConfigDetail.getVersionName().equals(APKUtils.checkPackage(mGameConfigDetail.getPackageName(), context))) {
			mIViewAction.openNextView(new FOnekeyFalseVersionEqualFalse(context, url, mIViewAction));
		} else {
			FOnekeyFalseConfFalse mView = new FOnekeyFalseConfFalse(context, position, this ,mIViewAction);
			mIViewAction.openNextView(mView);
		}
	}
	
	public void notifyAdapter(){
		try {
			mViewOneKeyListAdp.setUpdateFinish();
			mViewOneKeyListAdp.notifyDataSetChanged();
		} catch (Exception e) {
		}
	}
	
	@Override
	public void next() {
		if (iterator != null) {
			if(iterator.hasNext()){
				XX_flag = 2;
				FilterSet item = iterator.next();
				mIViewAction.oneKeySendMessage(TMessage.getSetMessage(item.address,
						Integer.parseInt(item.SetValueType), item.value));
			} else {
				Loger.i("还原完毕");
				mIViewAction.oneKeySendMessage(TMessage.getContinueMessage(mIViewAction.getPid()));
				mGameConfigDetail.setStatus(-10);
				mGameConfigDetail.setBtnStatus("修改");
				mGameConfigDetail.setXgStatus("");
				notifyAdapter();
				finish();
			}
		}
	}
	
	@Override
	public void dealData(CMessage cMessage) {
		container = new ArrayList<FilterSet>();
		Loger.i("=list_map已有数据条数："+mListAllMap.size());
		List<Addr> lists = cMessage.getData();
		for (Addr addr : lists) {
			for(Bean.FilterSettingConfig filter : mConfigJason.getFilterSettingConfig()){
				if(filter.getFilterType().equals("Values")){
					if(addr.getValue().equals(filter.getSourceMatch())){
						FilterSet fs = new FilterSet();
						fs.address = addr.getAddress();
						fs.value = addr.getValue();
						fs.SetValue = filter.getSetValue();
						fs.SetValueMethod = filter.getSetValueMethod();
						fs.SetValueType  = filter.getSetValueType();
						fs.FilterType = filter.getFilterType();
						fs.Drift =filter.getDrift();
						if(fs.Drift != null && !TextUtils.isEmpty(fs.Drift)){
							fs.addressNew = getNewAddr(fs.Drift,fs.address);
						}else{
							fs.addressNew = fs.address;
						}
						container.add(fs);
					}
				}
				if(filter.getFilterType().equals("Addresses")){
					if(addr.getAddress().endsWith(filter.getLastDigits())){
						FilterSet fs = new FilterSet();
						fs.address = addr.getAddress();
						fs.value = addr.getValue();
						fs.SetValue = filter.getSetValue();
						fs.SetValueMethod = filter.getSetValueMethod();
						fs.SetValueType  = filter.getSetValueType();
						fs.FilterType = filter.getFilterType();
						fs.Drift =filter.getDrift();
						if(fs.Drift != null && !TextUtils.isEmpty(fs.Drift)){
							fs.addressNew = getNewAddr(fs.Drift,fs.address);
						}else{
							fs.addressNew = fs.address;
						}
						container.add(fs);
					}
				}
			}
			
		}
		mListAllMap.put(String.valueOf(position), container);
		iterator = container.iterator();
		setValue();
	}
	
	@Override  
	public void returnPosition(int position) {
		mExpandableListView.getCount();
		mExpandableListView.expandGroup(position);
		mViewOneKeyListAdp.notifyDataSetChanged();
		
	}


	private String getNewAddr(String offsetStr,String addrstr){
		String addrnew = null;
		int offset;
        try {
            offset = (int) Long.parseLong(offsetStr, 16);
        } catch (Exception e) {
            e.printStackTrace();
            return addrnew;
        }
		int addr;
        try {
            addr = (int) Long.parseLong(addrstr, 16);
        } catch (Exception e) {
            e.printStackTrace();
            return addrnew;
        }
		int newaddr = addr+offset;
		addrnew =Integer.toHexString(newaddr);
		while(addrnew.length() < 8){
			addrnew = "0"+addrnew;
		}
		return addrnew;
	}
	
}
