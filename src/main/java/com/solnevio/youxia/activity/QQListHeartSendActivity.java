/*
 * Shows a paged list of QQ heart posts fetched from the server, with a local FinalDb cache that
 * fills the list before the first load or when that load fails. setDataStart shows cached rows and
 * requests the page at index. setDataDown reloads from page 1 and replaces the list, and setDataUp
 * appends the page at index. All three pass successful responses to downloadSuccess, which appends
 * the rows, advances index and tells the list whether more pages exist. A new post is added
 * through QQAddOneInfoActivity (request 1), and a returned status of 1 reloads the list. Course
 * rows open a details screen (request 2), and the vote it returns updates the clicked row.
 * onDestroy replaces the cached rows with the current list, storing each row's course soft list as
 * JSON so netError can rebuild it.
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
import com.solnevio.youxia.adapter.QQheartSendAdapter;
import com.solnevio.youxia.bean.QQheartBean;
import com.solnevio.youxia.utils.DataHelpUtil;
import com.solnevio.youxia.utils.UDIDUtil;
import com.solnevio.youxia.widget.DropDownListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 *QQ送心列表Acivity
 */
public class QQListHeartSendActivity extends PJBaseActivity implements
		View.OnClickListener {

	private Context context = this;
	private TextView mTextView;// 标题QQ 送心
	private ImageView mAddHeartImg;// 添加送心的按钮

	private LinearLayout mBackLayout;// 返回按钮
	private DropDownListView mDropDownListView;
	private ProgressBar mProgressBar;
	private QQheartSendAdapter    mQheartSendAdapter;
	private DataHelpUtil          mDataHelpUtil;
	private ImageView     mClickNetAginImg;//重新连接按钮
	private LinearLayout mNetErrorLayout;//无网络显示布局
	/**
	 * Shared intent. onClick reuses it to open the add screen, and a course click replaces it with
	 * a new one.
	 */
	private Intent                                  intent;
	private BaseService<QQheartBean>       mbaService;
	/**
	 * Total page count from the last response; downloadSuccess compares index against it.
	 */
	private  int                                       allPage=0;//总页数
	/**
	 * Status returned by the add screen. When it is 1, setDataStart restarts at page 1; a
	 * successful start load sets it back to 0.
	 */
	private    int returnStatus=0;//返回状态码
	private   String UDID;
	/**
	 * This same list object is given to the adapter in initView, and the code only clears and
	 * refills it, never reassigns it.
	 */
	private   List<QQheartBean.data> mListItems;// 待添加到list的数据
	private   List<QQheartBean.data> mListItemsTemp;//临时存放内存


	/**
	 * Cached rows, read again on every setDataStart; netError falls back to them.
	 */
	private   List<QQheartBean.data> mSqlList;//临时存放内存
	private  FinalDb mFinalDb;
	private String url   ;                       	
	/**
	 * Next page to request, starting at 1. downloadSuccess() advances it after every successful
	 * page. A failed start load or pull-down restores it.
	 */
	private  int              index=1;
	/**
	 * Page size, sent in every URL and used as the full-page threshold in downloadSuccess.
	 */
	private  int               rows=15;
	/**
	 * Row of the last clicked item; the request-2 result updates this row.
	 */
	private  int               position;//每次点击列表的位置
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sample);
		((YouXiaApplication)getApplication()).activity=this;
		// Must run before setDataStart, because the lists, adapter, service and database are
		// created here.
		initAll();
		setDataStart();
		//加载下拉，上拉监听
		mDropDownListView
		.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			public void onDropDown() {
				setDataDown();							
			}
		});
		mDropDownListView.setonDownLoadListener(new DropDownListView.OnDownLoadListener() {

			public void onDownLoad() {
				setDataUp();

			}
		});
		
	}
	
	
	private void initAll(){
		UDID=UDIDUtil.getUDID(context);    
		mDataHelpUtil=new DataHelpUtil(context);
		intent=new Intent();
		mbaService=new BaseService<QQheartBean>(context, QQheartBean.class);
		mFinalDb=FinalDb.create(context);
		// initList runs before initView because the adapter is built with mListItems.
		initList();
		
		initView();
		initListener();
	}
	
	
	
	/*
	 * 初始化界面控件
	 */
	private void initView() {
		mTextView = (TextView) findViewById(R.id.titleTXT);
		mTextView.setText("QQ送心");
		mAddHeartImg = (ImageView) findViewById(R.id.addHeart);
		mBackLayout = (LinearLayout) findViewById(R.id.backBtn);
		mDropDownListView = (DropDownListView) findViewById(R.id.list_view);
		mProgressBar=(ProgressBar)findViewById(R.id.refresh_progressBar);
		mClickNetAginImg=(ImageView)findViewById(R.id.clickNetAgin);
		mNetErrorLayout=(LinearLayout)findViewById(R.id.layout1);
	
		mQheartSendAdapter=new QQheartSendAdapter(mListItems, context);
		mDropDownListView.setAdapter(mQheartSendAdapter);
		mDropDownListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is used as the index into mListItems; an id below 0 or past the end
				// returns without action.
				QQListHeartSendActivity.this.position=(int)id;
				if(QQListHeartSendActivity.this.position<0||mListItems==null||QQListHeartSendActivity.this.position>=mListItems.size()){
					return;
				}else{
					Loger.i("OnItemClickList:"+mListItems.get((int)id).getData_type());
					Loger.i(mListItems.get(QQListHeartSendActivity.this.position).getTitle());
				}
				
				
					//判断是否为课程，课程跳转到课程详情界面
				   if(mListItems.get(QQListHeartSendActivity.this.position).getData_type()==3){
						intent=new Intent();
						Bundle bundler=new Bundle();		
						
						// The soft fields are added only when the course has software entries, and
						// only the first entry is passed.
						if(mListItems.get(QQListHeartSendActivity.this.position).getCourse_soft().size()!=0){
						
						bundler.putString("soft_name", mListItems.get(QQListHeartSendActivity.this.position).getCourse_soft().get(0).getSoft_name());					
						bundler.putString("soft_img", mListItems.get(QQListHeartSendActivity.this.position).getCourse_soft().get(0).getSoft_img());				
						bundler.putString("soft_url", mListItems.get(QQListHeartSendActivity.this.position).getCourse_soft().get(0).getSoft_url());			
						bundler.putString("soft_size", mListItems.get(QQListHeartSendActivity.this.position).getCourse_soft().get(0).getSoft_size());
						}				
						bundler.putString("course_url", mListItems.get(QQListHeartSendActivity.this.position).getCourse_url());
						bundler.putInt("oper_staus",   mListItems.get(QQListHeartSendActivity.this.position).getOper_staus());
						bundler.putInt("data_id",   mListItems.get(QQListHeartSendActivity.this.position).getData_id());
						bundler.putInt("bad_num",   mListItems.get(QQListHeartSendActivity.this.position).getBad_num());

						//跳转到课程详情界面
						intent.putExtras(bundler);
						intent.setClass(context, CourseItemInfoAllActivity.class);
						// Request code 2 sends the returned vote to onActivityResult.
						startActivityForResult(intent, 2);		  
				   }				
			}
		});
		
	}

	/*
	 *响应按钮的点击事件：包括返回按钮，和发送按钮
	 */
	private void initListener() {
		mAddHeartImg.setOnClickListener(this);
		mBackLayout.setOnClickListener(this);
		mClickNetAginImg.setOnClickListener(this);
	}

	

	

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:// 返回按钮
			finish();
			break;
		case R.id.addHeart:// 跳转到QQ 送心添加界面，发布送心
			
			// The shared intent is reused, with its target class set on each tap.
			intent.setClass(context, QQAddOneInfoActivity.class);
			startActivityForResult(intent, 1);
			
      		break;
		  case R.id.clickNetAgin://当点击重新检测网络
			  
			  mDropDownListView.setVisibility(View.VISIBLE);
			  mNetErrorLayout.setVisibility(View.GONE);
			  setDataStart();
			break;
		default:
			break;
		}
	}

/*
 * 下拉加载数据*/
	private void setDataDown() {
		// Lets a failed pull-down keep its paging position. After three pages index is 4; the
		// request uses page 1, and an error puts index back to 4. On success the list is cleared
		// and downloadSuccess sets index to 2.
		int  resetIndex=index;
		index=1;
		url=Const.QQsendHeart+"imei="+UDID+"&page="+index+"&rows="+rows;
		Loger.i("查看QQ送心下拉加载URL:"+url);
		mbaService.get(url, new IServicObject<QQheartBean>() {
			
			public void Succes(QQheartBean t) {
				allPage=t.getAll_page();
				// Clearing first makes page 1 replace the list instead of appending to it.
				mListItems.clear();
					downloadSuccess(t);
				
				ToastUtils.showCenterToast(context, "已获取最新数据！");
			}
			
			public void Error() {
				index=resetIndex;
				netErrorListViewStatus();
			}
		});
		
	}
	/*	上拉加载数据*/
	private void setDataUp() {
		// No reset is needed on failure, since index only advances in downloadSuccess.
		url=Const.QQsendHeart+"imei="+UDID+"&page="+index+"&rows="+rows;
		Loger.i("查看QQ送心上拉加载URL:"+url);
		mbaService.get(url, new IServicObject<QQheartBean>() {
			
			public void Succes(QQheartBean t) {
				allPage=t.getAll_page();
				Loger.i("返回总页数："+t.getAll_page());
				downloadSuccess(t);
			}
			public void Error() {
				netErrorListViewStatus();
			}
		});
		
	}
	
	/*网络异常状态处理*/
	private void netErrorListViewStatus() {
		ToastUtils.showCenterToast(context, "网络不给力！");
		// Ends the pull state so the user can pull again.
		mDropDownListView.onRefreshComplete();
		
	}

	/*
	 * 加载开始数据：先显示本地缓存数据，再去下载后台数据
	 */
	private void setDataStart() {
		 int  resetIndex=index;
		mSqlList=mDataHelpUtil.getQQheartData(context);
		// Cached rows are shown before the request when the list is empty. The success callback
		// clears the list first, so they are replaced and not duplicated.
		if(mListItems.size()==0){
			mListItems.addAll(mSqlList);
		}
		mQheartSendAdapter.notifyDataSetChanged();
		mNetErrorLayout.setVisibility(View.GONE);//无网络布局置为消失
		mDropDownListView.setVisibility(View.VISIBLE);	
		mProgressBar.setVisibility(View.VISIBLE);
		// After a successful post the list restarts from page 1, so the new entry is loaded.
		if(returnStatus==1){
			mProgressBar.setVisibility(View.VISIBLE);
			index=1;
		}
		
		url=Const.QQsendHeart+"imei="+UDID+"&page="+index+"&rows="+rows;
		Loger.i("查看url:"+url);
		mbaService.get(url, new IServicObject<QQheartBean>() {
			
			public void Succes(QQheartBean t) {
				// Cleared so that later retries keep the current index.
				returnStatus=0;
				mProgressBar.setVisibility(View.GONE);
				mNetErrorLayout.setVisibility(View.GONE);
				mDropDownListView.setVisibility(View.VISIBLE);
				mListItems.clear();
				allPage=t.getAll_page();
				downloadSuccess(t);
			}
			
			public void Error() {
				index=resetIndex;
				netError();
			}
		});
	}
	//下载数据成功
	private void downloadSuccess(QQheartBean mQheartBean) {
		// Advanced before the checks below, so index is the next page to fetch. After page 1 it
		// becomes 2.
		index++;
		mListItemsTemp.clear();
		// The cast needs getData_list to return an ArrayList, or it throws ClassCastException.
		mListItemsTemp=(ArrayList<QQheartBean.data>) mQheartBean.getData_list();
		
		mListItems.addAll(mListItemsTemp);	
		mDropDownListView.onRefreshComplete();
		Loger.i("数据大小："+mQheartBean.getData_list().size());
		
		
		// Fewer rows in total than one page means there is nothing more to load. With rows 15 and
		// allPage 2, a full page 1 gives index 2 ≤ 2 and paging stays on; after page 2, index 3 >
		// 2 shows the last-page toast. A short page also ends paging.
		if(mListItems.size()<rows){
			mDropDownListView.onCompleteOver();
		}else if(mListItemsTemp.size()>=rows && index<=allPage){
			mDropDownListView.onComplete();
		}else{
			Loger.i("当前已经是最后一页");
			ToastUtils.showCenterToast(context, "当前已经是最后一页");
			mDropDownListView.onCompleteOver();
		}
		mQheartSendAdapter.notifyDataSetChanged();

	}
	//网络连接失败，判断是否有缓存数据，
	private void netError() {
		ToastUtils.showCenterToast(context, "网络不给力！");
		mProgressBar.setVisibility(View.GONE);
		// The error layout appears only when neither the list nor the cache has rows.
		if(mListItems.size()==0&&mSqlList.size()==0){
			mNetErrorLayout.setVisibility(View.VISIBLE);
			mDropDownListView.setVisibility(View.GONE);	
		}
		// Cached rows go only into an empty list, and each row's course soft list is rebuilt from
		// the JSON string saved by onDestroy.
		if(mSqlList.size()!=0&&mListItems.size()==0){
			mListItems.addAll(mSqlList);
			
			
			for(int i=0;i<mListItems.size();i++){
				List<QQheartBean.cours>    listCurse= JSONArray.parseArray(mListItems.get(i).getToStringCourcoft(), QQheartBean.cours.class);
				mListItems.get(i).setCourse_soft(listCurse);
			}
			mProgressBar.setVisibility(View.GONE);
			mNetErrorLayout.setVisibility(View.GONE);
			mDropDownListView.setVisibility(View.VISIBLE);	
			mDropDownListView.onRefreshComplete();

			mQheartSendAdapter.notifyDataSetChanged();
		}
		
	}

	/*
	 * 初始化列表
	 */
	private void initList() {
		mListItems = new ArrayList<QQheartBean.data>();
		mListItemsTemp=new ArrayList<QQheartBean.data>();
		mSqlList=new ArrayList<QQheartBean.data>();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Data is null when the child screen closes without setting a result.
		if(data==null){
			return;
		}else{
			switch (requestCode) {
			case 1: 		
				// getInt returns 0 when "status" is missing, which does not trigger a reload.
				returnStatus=data.getExtras().getInt("status");
				Loger.i("returnStatus"+returnStatus);
				if(returnStatus==1){
					setDataStart();
				}else{
					Loger.i("没有成功添加一条送心数据");
				}
			break;
			case 2:   //处理课程详情返回状态值，
                 // A value of 1 adds a good vote and 2 adds a bad vote to the clicked row and
                 // records it on that row; other values change nothing.
                 int oper_staus=data.getExtras().getInt("oper_staus");
                 Loger.i("查看详情返回的值："+oper_staus);
           	if(oper_staus==1||oper_staus==2){   
        		Loger.i("title:"+mListItems.get(position).getTitle());
        		if(oper_staus==1){
        			Loger.i("zan");
        			   mListItems.get(position).setGood_num(mListItems.get(position).getGood_num()+1);   
        			   mListItems.get(position).setOper_staus(1);
        		}
        		
   				if(oper_staus==2){
					Loger.i("chai");
					mListItems.get(position).setBad_num(mListItems.get(position).getBad_num()+1);
     				   mListItems.get(position).setOper_staus(2);
				}
           		mQheartSendAdapter.notifyDataSetChanged();
           	}
				break;				
			}
		}
	}
	
	
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		
		// The cache is rewritten only when the list has rows, so an empty list leaves the old
		// cache in place.
		if(mListItems.size()!=0){
			// Old cached rows are deleted by data_id before the current list is written.
			List<QQheartBean.data> SqlList=mFinalDb.findAll(QQheartBean.data.class);
			if(SqlList.size()!=0){
				Loger.i("已经有本地数据，先删除");
				for(int i=0;i<SqlList.size();i++){
					mFinalDb.deleteById(QQheartBean.data.class, SqlList.get(i).getData_id());
				}			
			}
			for(int i=0;i<mListItems.size();i++){
				// The course soft list is stored as a JSON string field; netError parses it back.
				String   toStringCourSoft=JSONObject.toJSONString(mListItems.get(i).getCourse_soft());//把当前课程的列表信息  变成JSON
				mListItems.get(i).setToStringCourcoft(toStringCourSoft);
			}

			DataHelpUtil.addCommHeart(mListItems,mFinalDb);
		}

	}


}
