/*
 * Shows the courses for one label, passed in the "Lable" intent extra, in a pull-down, load-more
 * list. onCreate first runs initAll, which creates the lists, views and listeners. It then fills
 * the list from the local cache in setDataStart and starts a network load with getData. getData
 * posts the label, page and row count and sends the reply to downloadSuccess, or to netError on
 * failure. Both methods append to or replace mListItems, the same list the adapter holds. The
 * index and allPage fields track paging across pull-down refreshes, load-more requests and the
 * retry button.
 */
package com.solnevio.youxia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.obsalor.YouXiaApplication;
import com.solnevio.gamecheat.utils.Const;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.gamecheat.utils.ToastUtils;
import com.solnevio.httpnew.http.server.BaseService;
import com.solnevio.httpnew.http.server.IServicObject;
import com.solnevio.youxia.R;
import com.solnevio.youxia.adapter.CourseListLableAdapter;
import com.solnevio.youxia.bean.CourseBean;
import com.solnevio.youxia.utils.DataHelpUtil;
import com.solnevio.youxia.utils.UDIDUtil;
import com.solnevio.youxia.widget.DropDownListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 *        文件类型：课程标签列表
 *        文件说明：这一块功能和课程详情列表是一个逻辑,本地进行了数据缓存
 */
public class CourseListLabelActivity extends PJBaseActivity implements
		View.OnClickListener {
	/**
	 * The activity itself, kept as the Context for services, the cache, toasts and intents.
	 */
	private Context context = this;
	private LinearLayout Btn_back;
	private ImageView Btn_addHeart;
	private TextView titleTXT;
	/**
	 * Error panel shown only when a load fails and neither the cache nor the list has anything to
	 * show.
	 */
	private LinearLayout layout1;// 显示网络异常时
	private ImageView clickNetAgin;// 网络异常时重新加载按钮

	/**
	 * Next page to request; it is reset to 1 by a refresh or retry and advanced by downloadSuccess
	 * after each page.
	 */
	private int index = 1; // 默认第一页开始————记录当前页面
	private int rows = 15;// 每次请求返回数据个数
	/**
	 * Total page count from the last successful reply; it is stored before downloadSuccess
	 * compares index against it.
	 */
	private int allPage;
	/**
	 * Label from the intent; it is used as the title, the request's label parameter and the cache
	 * lookup key.
	 */
	private String lable = "";

	private BaseService<CourseBean> mbBaseService;
	/**
	 * The adapter is built on this same list object, so it is only cleared and refilled, never
	 * reassigned, and notifyDataSetChanged is enough to redraw.
	 */
	private List<CourseBean.data> mListItems;// 最终用于显示的列表数据
	private List<CourseBean.data> mListItemsTemp;// 临时存储当前页的数据
	private List<CourseBean.data> sqlList;// 存储数据库数据返回：用于加载数据库数据，按照顺序显示数据
	private DataHelpUtil dataHelp;// 本地数据存储链接
	private final String CourseDataUrl = Const.CourseDataInterface;
	private ProgressBar refresh_progressBar;

	public String UDID;
	private CourseListLableAdapter courseAdapter;
	private FinalDb fb;
	private Intent intent;
	private DropDownListView mDropDownListView;

	/**
	 * Row id of the last tapped item.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jpcourse);
		((YouXiaApplication) getApplication()).activity = this;

		initAll();
		// Cached rows are shown first so the screen is not empty while the network request runs.
		setDataStart();
		getData();

		mDropDownListView.setOnDropDownListener(new DropDownListView.OnDropDownListener() {
			@Override
			public void onDropDown() {
				// Restarting at page 1 makes the reply report current page 1, so downloadSuccess
				// clears the old rows instead of appending.
				index = 1;
				getData();
			}
		});
		mDropDownListView.setonDownLoadListener(new DropDownListView.OnDownLoadListener() {
			@Override
			public void onDownLoad() {
				// Load-more requests the page held in index, which downloadSuccess has already
				// advanced.
				getData();
			}
		});

	}

	private void initAll() {
		UDID = UDIDUtil.getUDID(context);
		dataHelp = new DataHelpUtil(context);
		mbBaseService = new BaseService<CourseBean>(context, CourseBean.class);
		fb = FinalDb.create(context);
		intent = new Intent();
		intent = getIntent();
		lable = intent.getStringExtra("Lable");
		Loger.i("传过来的标签名" + lable);
		// initList must run before initView because the adapter is created with mListItems.
		initList();
		initView();
		initListener();
	}

	private void initView() {
		titleTXT = (TextView) findViewById(R.id.titleTXT);
		titleTXT.setText(lable);
		Btn_addHeart = (ImageView) findViewById(R.id.addHeart);
		Btn_addHeart.setVisibility(View.INVISIBLE);
		Btn_back = (LinearLayout) findViewById(R.id.backBtn);

		mDropDownListView = (DropDownListView) findViewById(R.id.list_view);

		refresh_progressBar = (ProgressBar) findViewById(R.id.refresh_progressBar);

		clickNetAgin = (ImageView) findViewById(R.id.clickNetAgin);
		layout1 = (LinearLayout) findViewById(R.id.layout1);

		courseAdapter = new CourseListLableAdapter(mListItems, context);
		mDropDownListView.setAdapter(courseAdapter);

		mDropDownListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The row id, not the view position, indexes mListItems; ids outside the list are
				// ignored.
				position = (int) id;
				if (position < 0 || null == mListItems
						|| position >= mListItems.size()) {
					return;
				}
				Loger.i(mListItems.get(position).getTitle());
				intent = new Intent();
				Bundle bundler = new Bundle();
				// The software extras are sent only when the course has software, and only the
				// first entry is used.
				if (mListItems.get(position).getCourse_soft().size() != 0) {
					bundler.putString("soft_name", mListItems.get(position)
							.getCourse_soft().get(0).getSoft_name());
					bundler.putString("soft_img", mListItems.get(position)
							.getCourse_soft().get(0).getSoft_img());
					bundler.putString("soft_url", mListItems.get(position)
							.getCourse_soft().get(0).getSoft_url());
					bundler.putString("soft_size", mListItems.get(position)
							.getCourse_soft().get(0).getSoft_size());
				}
				bundler.putString("course_url", mListItems.get(position)
						.getCourse_url());
				bundler.putInt("oper_staus", mListItems.get(position)
						.getOper_staus());
				bundler.putInt("data_id",
						mListItems.get(position).getData_id());
				bundler.putInt("bad_num", mListItems.get(position).getBad_num());
				intent.putExtras(bundler);
				intent.setClass(context, CourseItemInfoAllActivity.class);
				startActivityForResult(intent, 2);
			}
		});
	}

	private void initListener() {
		Btn_addHeart.setOnClickListener(CourseListLabelActivity.this);
		Btn_back.setOnClickListener(CourseListLabelActivity.this);
		clickNetAgin.setOnClickListener(CourseListLabelActivity.this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.backBtn:
			Loger.i("--------点击。。。。");
			finish();
			break;
		case R.id.addHeart:// 添加新的攻略需求
			intent.setClass(context, QQAddOneInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.clickNetAgin:
			// Retry hides the error panel, shows the list again and reloads from the first page.
			mDropDownListView.setVisibility(View.VISIBLE);
			layout1.setVisibility(View.GONE);
			index = 1;
			getData();
			break;
		}
	}

	// 首次加载直接从本地加载数据
	public void setDataStart() {
		Loger.i("setDataStart()" + ",mlist.size:" + mListItems.size());
		// The cache result replaces sqlList, which netError later uses as its fallback.
		sqlList.clear();
		mListItems.clear();
		mListItemsTemp.clear();
		sqlList = dataHelp.getCourseForLableData(context, lable);
		mListItems.addAll(sqlList);
		courseAdapter.notifyDataSetChanged();

		layout1.setVisibility(View.GONE);
		mDropDownListView.setVisibility(View.VISIBLE);
		// The progress bar stays visible until getData's callback hides it.
		refresh_progressBar.setVisibility(View.VISIBLE);
	}

	// 网络请求成功
	private void downloadSuccess(CourseBean t) {
		Loger.i("downloadSuccess");
		/** 是否是首页数据 */
		if (t.getCurrent_page() == 1) {
			mListItems.clear();
			index = 1;
		}
		mListItemsTemp.clear();
		mListItemsTemp = (ArrayList<CourseBean.data>) t.getData_list();
		Loger.i("查看当前页数据返回个数大小：" + mListItemsTemp.size());
		mListItems.addAll(mListItemsTemp);
		mDropDownListView.onRefreshComplete();
		// Example with allPage 3: pages 1 and 2 call onComplete and move index to 2 and 3. Page 3
		// has index 3 >= 3, so it shows the last-page toast, or the no-data toast if the list is
		// empty, and closes further loading with onCompleteOver.
		if (index >= allPage) {
			if (mListItems.size() != 0) {
				ToastUtils.showCenterToast(context, "当前已经是最后一页");
			} else {
				ToastUtils.showCenterToast(context, "当前标签下暂无数据");
			}
			mDropDownListView.onCompleteOver();
		} else {
			mDropDownListView.onComplete();
		}
		index++;
		courseAdapter.notifyDataSetChanged();
	}

	// 更新UI,网络加载数据失败
	private void netError() {
		Loger.i("网络错误");
		ToastUtils.showCenterToast(context, "网络不给力！");
		refresh_progressBar.setVisibility(View.GONE);
		Loger.i("本地送心数据库大小：" + sqlList.size());
		// With no cached and no shown rows, the error panel replaces the list.
		if (mListItems.size() == 0 && sqlList.size() == 0) {
			layout1.setVisibility(View.VISIBLE);
			mDropDownListView.setVisibility(View.GONE);
		}
		// Cached rows fill the list only if it is empty. Each row's software list is rebuilt from
		// its stored JSON string with fastjson.
		if (sqlList.size() != 0 && mListItems.size() == 0) {
			mListItems.addAll(sqlList);
			for (int i = 0; i < mListItems.size(); i++) {
				List<CourseBean.cours> list = JSONArray.parseArray(mListItems.get(i)
						.getToStringCourcoft(), CourseBean.cours.class);
				mListItems.get(i).setCourse_soft(list);
			}

			refresh_progressBar.setVisibility(View.GONE);
			layout1.setVisibility(View.GONE);
			mDropDownListView.setVisibility(View.VISIBLE);
		}
		// The refresh and load-more states are ended even on failure, so the list can be pulled
		// again.
		mDropDownListView.onRefreshComplete();
		mDropDownListView.onComplete();
		courseAdapter.notifyDataSetChanged();
	}

	// 初始化ListView数据
	private void initList() {
		/** 显示数据 */
		mListItems = new ArrayList<CourseBean.data>();
		/** 网络临时数据 */
		mListItemsTemp = new ArrayList<CourseBean.data>();
		/** 本地数据集合 */
		sqlList = new ArrayList<CourseBean.data>();
	}

	// 获取网络数据
	private void getData() {
		refresh_progressBar.setVisibility(View.VISIBLE);
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// A missing device id is replaced with a fixed fallback before the "imei" parameter is
		// sent.
		if (UDID == null || UDID.equals("")) {
			UDID = "eaddfcca";
		}
		// A null label becomes empty, so the request map always holds a string.
		if (lable == null || lable.equals("")) {
			lable = "";
		}
		hashMap.put("imei", UDID);
		hashMap.put("rows", String.valueOf(rows));
		hashMap.put("label", lable);
		hashMap.put("page", String.valueOf(index));
		Loger.i("CourseDataUrl:" + CourseDataUrl);
		mbBaseService.post(CourseDataUrl, hashMap,
				new IServicObject<CourseBean>() {

					@Override
					public void Succes(CourseBean t) {
						Loger.i("getData返回成功，查看返回总页数：" + t.getAll_page());
						refresh_progressBar.setVisibility(View.GONE);
						layout1.setVisibility(View.GONE);
						mDropDownListView.setVisibility(View.VISIBLE);
						// allPage must be set before downloadSuccess runs, because its last-page
						// check reads it.
						allPage = t.getAll_page();
						downloadSuccess(t);
					}

					@Override
					public void Error() {
						netError();
					}
				});
	}
}
