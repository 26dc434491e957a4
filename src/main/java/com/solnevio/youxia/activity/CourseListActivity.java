/*
 * Shows a paged list of tutorial entries fetched from a remote endpoint, first filled with rows
 * cached in a local FinalDb database. onCreate builds state and views through initAll, shows the
 * cached rows through setDataStart, then requests the first page. Pull-down resets the page index
 * to 1 and reloads, while load-more requests the next page. downloadSuccess appends each page and
 * advances the index; netError falls back to the cached rows, rebuilding each row's software list
 * from its stored JSON string. Tapping a row opens a detail screen for a result that updates that
 * row's counts, and onDestroy replaces the cache with the current list.
 */
package com.solnevio.youxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obsalor.YouXiaApplication;
import com.solnevio.gamecheat.utils.Const;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.gamecheat.utils.ToastUtils;
import com.solnevio.httpnew.http.server.BaseService;
import com.solnevio.httpnew.http.server.IServicObject;
import com.solnevio.youxia.R;
import com.solnevio.youxia.adapter.CourseAdapter;
import com.solnevio.youxia.bean.CourseBean;
import com.solnevio.youxia.utils.DataHelpUtil;
import com.solnevio.youxia.utils.UDIDUtil;
import com.solnevio.youxia.widget.DropDownListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**教程*/
public class CourseListActivity extends PJBaseActivity implements View.OnClickListener{
	private BaseService<CourseBean> mbaService;
	private LinearLayout  mBackLayout,mNetErrorLayout;
	private ImageView mAddHeartImg, mClickNetAginImg;
	private DropDownListView mDropDownListView;
	/**
	 * mListItems backs the adapter, mSqlList holds the rows read from the local database, and
	 * mListItemsTemp holds the rows of the last page received.
	 */
	private List<CourseBean.data> mListItems,mSqlList, mListItemsTemp;	
	private Context context = this;
	private String UDID,urlStart,url;
	/**
	 * rows is the page size sent in every request, index is the next page to ask for (starting at
	 * 1), allPage is the total page count from the last response, and position is the tapped row
	 * that onActivityResult updates later.
	 */
	private int rows = 15, index = 1,allPage,position;
	private String lable = "";
	private DataHelpUtil mDataHelpUtil;
	private CourseAdapter courseAdpter;
	private FinalDb mFinalDb;
	private ProgressBar mProgressBar;
	private TextView titleTXT;
	
	private Bundle bundler;
	private Intent intent;
	
	/**創建Activity時的狀態*/
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jpcourse);
		
		((YouXiaApplication)getApplication()).activity = this;
		
		// initAll must run first because it creates the lists and the adapter that setDataStart
		// fills with cached rows before the network request starts.
		initAll();
		setDataStart();
		getData();
		
		/** 下拉刷新 */
		mDropDownListView.setOnDropDownListener(new DropDownListView.OnDropDownListener()
		{					 
			@Override
			public void onDropDown()
			{
				// With index at 1 the next request asks for page 1, and downloadSuccess clears the
				// list when a response reports page 1, so a refresh replaces rows instead of
				// appending them.
				index = 1;
				getData();		
			}						
		});
		
		/** 加載更多 */
		mDropDownListView.setonDownLoadListener(new DropDownListView.OnDownLoadListener()
		{			
            @Override
            public void onDownLoad()
            {                
            	getData();
            }        
        });

	}
	
	/**初始化數據*/
	private void initAll() {
		bundler = new Bundle();
		intent = new Intent();
		
		UDID = UDIDUtil.getUDID(context);
		// The query is built once without a page number; getData appends the page on each call, so
		// with rows 15 and an empty label only the page value changes between requests.
		urlStart = Const.CourseDataInterface + "?" + "imei=" + UDID + "&rows=" + rows + "&label=" + lable;
		
		mDataHelpUtil = new DataHelpUtil(context);
		
		mbaService = new BaseService<CourseBean>(context, CourseBean.class);
		mFinalDb = FinalDb.create(context);
		
		// initList must come before initView, because the adapter is constructed with mListItems
		// and would otherwise receive null.
		initList();
		initView();
        initListener();
	}
	
	/**初始化控件*/
	private void initView(){
		titleTXT  =(TextView)findViewById(R.id.titleTXT);
		titleTXT.setText("精品教程");
		
		mAddHeartImg  =(ImageView)findViewById(R.id.addHeart);
		mAddHeartImg.setVisibility(View.INVISIBLE);
		
		mBackLayout   =(LinearLayout)findViewById(R.id.backBtn);		
		mDropDownListView = (DropDownListView)findViewById(R.id.list_view);
		mProgressBar = (ProgressBar)findViewById(R.id.refresh_progressBar);
		mClickNetAginImg = (ImageView)findViewById(R.id.clickNetAgin);
		mNetErrorLayout = (LinearLayout)findViewById(R.id.layout1);
		
		courseAdpter = new CourseAdapter(mListItems, context);
		mDropDownListView.setAdapter(courseAdpter);
		
		mDropDownListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// The row id, not pos, is used as the list index; the bounds check skips taps
				// whose id falls outside mListItems.
				position = (int) id;
				if (position >= 0 && mListItems != null && position < mListItems.size()) {
					bundler = new Bundle();
					intent = new Intent();
					
					// Only the first software entry is passed on; if the list is empty, those
					// extras are left out of the bundle.
					if(mListItems.get(position).getCourse_soft().size() != 0){
						Loger.i("有下载应用信息，传过去！！");
						bundler.putString("soft_name", mListItems.get(position).getCourse_soft().get(0).getSoft_name());
						bundler.putString("soft_img", mListItems.get(position).getCourse_soft().get(0).getSoft_img());
						bundler.putString("soft_url", mListItems.get(position).getCourse_soft().get(0).getSoft_url());
						bundler.putString("soft_size", mListItems.get(position).getCourse_soft().get(0).getSoft_size());
					}
					bundler.putInt("oper_staus", mListItems.get(position).getOper_staus());
					bundler.putInt("data_id", mListItems.get(position).getData_id());
					bundler.putString("course_url", mListItems.get(position).getCourse_url());
					
					intent.putExtras(bundler);
					intent.setClass(context, CourseItemInfoAllActivity.class);
					// The detail screen's result comes back to onActivityResult, which applies it
					// to the row stored in position.
					startActivityForResult(intent, 2);
				}
			}
		});
	}
	
	
	/**初始化监听*/
	private void initListener(){
		mAddHeartImg.setOnClickListener(this);
		mBackLayout.setOnClickListener(this);
		mClickNetAginImg.setOnClickListener(this);
	}
	
	
	/**按钮监听*/
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.addHeart:
			intent.setClass(context, QQAddOneInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.clickNetAgin:
			// Retry shows the list again and hides the error layout, then requests the same page
			// index that failed.
			mDropDownListView.setVisibility(View.VISIBLE);
			mNetErrorLayout.setVisibility(View.GONE);
			getData();
			break;

		default:
			break;
		}
		
	}

	/**初始化联网接口*/
	private void getData()
	{
		mProgressBar.setVisibility(View.VISIBLE);
		// For example, with index 3 the request URL is urlStart followed by "&page=3".
		url = urlStart + "&page=" + index;
		Loger.i("查看精品教程列表URL:" + url);
		mbaService.get(url, new IServicObject<CourseBean>()
		{
			@Override
			public void Succes(CourseBean t) 
			{
				mProgressBar.setVisibility(View.GONE);
				mDropDownListView.setVisibility(View.VISIBLE);
				// allPage is stored before downloadSuccess runs, because that method compares
				// index against it.
				allPage = t.getAll_page();
				Loger.i("查看返回总页数数据大小：" + allPage);
				downloadSuccess(t);
			}
			@Override
			public void Error() 
			{
				netError();

			}
		});
	}
	
	/**初始加载数据*/
	private void setDataStart(){
		mSqlList.clear();
		
		mListItems.clear();
		mListItemsTemp.clear();
		
		// The list loaded in initList is replaced by the result of getCourseData, and this result
		// seeds the visible list.
		mSqlList = mDataHelpUtil.getCourseData(context);
		
		mListItems.addAll(mSqlList);
		courseAdpter.notifyDataSetChanged();
		
		mNetErrorLayout.setVisibility(View.GONE);
		mDropDownListView.setVisibility(View.VISIBLE);
		// The progress bar stays visible until one of getData's callbacks hides it.
		mProgressBar.setVisibility(View.VISIBLE);
	}
	
	/**请求成功！！*/
    private void downloadSuccess(CourseBean t)
    {
    	// A page-1 response, from the first load or a pull-down, discards the rows already shown
    	// and realigns index.
    	if(t.getCurrent_page() == 1){
    		mListItems.clear();
    		index = 1;
    	}

    	mListItemsTemp.clear();
    	// The cast requires getData_list to return an ArrayList at runtime; any other List type
    	// throws ClassCastException.
    	mListItemsTemp = (ArrayList<CourseBean.data>)(t.getData_list());
    	
    	Loger.i("当前页面返回数据个数大小：" + mListItemsTemp.size());
    	mListItems.addAll(mListItemsTemp);
    	Loger.i("总数据个数大小：" + mListItems.size());
	    
	    mDropDownListView.onRefreshComplete();
	    Loger.i("index：" + index);
	    
	    // With allPage 3, pages 1 and 2 call onComplete and leave index at 2 and then 3; page 3
	    // finds 3 >= 3 and ends loading, and index still becomes 4.
	    if (index >= allPage) 
	    {
	    	Loger.i("当前已经是最后一页");
	    	ToastUtils.showCenterToast(context, "当前已经是最后一页");
	    	mDropDownListView.onCompleteOver();
	    }else
	    {
	    	Loger.i("后面还有页数");
	    	mDropDownListView.onComplete();
	    }
	     
        index++;    
        
        //刷新数据
        courseAdpter.notifyDataSetChanged();     
    }
    
    /**联网失败，预览模式*/
    private void netError(){
    	ToastUtils.showCenterToast(context, "网络不给力！");
    	mProgressBar.setVisibility(View.GONE);
    	
		// With nothing shown and nothing cached, the list is replaced by the error layout and its
		// retry image.
		if(mListItems.size() == 0  && mSqlList.size() == 0){
			mNetErrorLayout.setVisibility(View.VISIBLE);
			mDropDownListView.setVisibility(View.GONE);
    	}
		// The cache is used only while the list is empty; course_soft is rebuilt from the JSON
		// string that onDestroy stored, since the software list is saved as a string.
		if(mSqlList.size() != 0 && mListItems.size() == 0){
			mListItems.addAll(mSqlList);
			
			for(int x = 0; x < mListItems.size(); x++){
				List<CourseBean.cours> coursSoftList = JSONArray.parseArray(mListItems.get(x).getToStringCourcoft(), CourseBean.cours.class);
				mListItems.get(x).setCourse_soft(coursSoftList);
			}
			mProgressBar.setVisibility(View.GONE);
	    	mNetErrorLayout.setVisibility(View.GONE);
			mDropDownListView.setVisibility(View.VISIBLE);

		}
		
    	// The list's refresh and load-more states are reset even on failure, so later gestures can
    	// trigger new requests.
    	mDropDownListView.onRefreshComplete();
	    mDropDownListView.onComplete();
	    
	    courseAdpter.notifyDataSetChanged();
    }
        
	/**初始化*/
	private void initList(){
		mListItems = new ArrayList<CourseBean.data>();
		mListItemsTemp = new ArrayList<CourseBean.data>();
		mSqlList = new ArrayList<CourseBean.data>();
		
		// The empty list created above is replaced by every cached row of this type.
		mSqlList = DataHelpUtil.selectSql(mFinalDb, CourseBean.data.class);
		Loger.i("教程本地数据大小：" + mSqlList.size());
	}
	
	/**
	 * 当前Activity销毁时执行的操作*/
	protected void onDestroy() {
		super.onDestroy();
		// An empty list leaves the cache untouched, so a session that loaded nothing does not
		// erase earlier rows.
		if(mListItems.size() == 0){
		}else{
			// Old rows are deleted one by one by data_id. Each current row's software list is then
			// serialized to JSON before addCommHeart saves the list.
			List<CourseBean.data> sqlDB = mFinalDb.findAll(CourseBean.data.class);
			if(sqlDB.size() != 0){
				for(int x = 0; x < sqlDB.size(); x++){
					mFinalDb.deleteById(CourseBean.data.class, sqlDB.get(x).getData_id());
				}
			}
			
			for(int y = 0; y < mListItems.size(); y++){
				String coursString = JSONObject.toJSONString(mListItems.get(y).getCourse_soft());
				mListItems.get(y).setToStringCourcoft(coursString);
			}
			
			DataHelpUtil.addCommHeart(mListItems, mFinalDb);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Loger.i("返回的 resultCode 结果:" + resultCode);
		bundler = null;
		if(data != null){
			int result = data.getExtras().getInt("oper_staus"); 

			Loger.i("查看详情返回的值：" + result);
			// Status 1 adds one to good_num and status 2 adds one to bad_num on the row last
			// tapped; any other value leaves the row unchanged.
			if(result == 1 || result == 2){
				Loger.i("title:" + mListItems.get(position).getTitle());
				
				if(result == 1){
					Loger.i("zan");
					mListItems.get(position).setGood_num(mListItems.get(position).getGood_num() + 1);
					mListItems.get(position).setOper_staus(1);
				}
				if(result == 2){
					Loger.i("chai");
					mListItems.get(position).setBad_num(mListItems.get(position).getBad_num() + 1);
					mListItems.get(position).setOper_staus(2);
				}
				courseAdpter.notifyDataSetChanged();
			}
		}
	}
	
}
