/*
 * Binds course entries to list rows that show a title, like and dislike counts, a relative
 * creation time and one or two tappable labels. getView reuses rows through ViewHolder and
 * attaches new click listeners on every bind, so a recycled row acts on the entry it now shows.
 * Like and dislike taps call the server through the shared BaseService with the device id and the
 * entry's data_id. On success they update that entry's counts and vote status in mListItems, then
 * call notifyDataSetChanged to redraw. Label taps open CourseListLabelActivity for the tapped
 * label.
 */
package com.solnevio.youxia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevio.gamecheat.utils.Const;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.gamecheat.utils.ToastUtils;
import com.solnevio.httpnew.http.server.BaseService;
import com.solnevio.httpnew.http.server.IServicObject;
import com.solnevio.youxia.R;
import com.solnevio.youxia.activity.CourseListLabelActivity;
import com.solnevio.youxia.bean.CourseBean;
import com.solnevio.youxia.utils.UDIDUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CourseListLableAdapter extends BaseAdapter {

	private List<CourseBean.data> mListItems = null;
	private Context context = null;
	/**
	 * Created once per adapter and shared by every like and dislike request.
	 */
	private BaseService<CourseBean> bs;

	/**
	 * Read once in the constructor and sent as the imei parameter of each vote request.
	 */
	private String UDID;

	public CourseListLableAdapter(List<CourseBean.data> mListItems, Context context) {

		this.mListItems = mListItems;
		this.context = context;
		this.bs = new BaseService<CourseBean>(context, CourseBean.class);
		
		UDID = UDIDUtil.getUDID(context);

	}

	@Override
	public int getCount() {
		return mListItems.size();
	}

	@Override
	public Object getItem(int index) {
		return mListItems.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so an id follows the position, not the entry, when the
		// list changes.
		return index;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its holder filled only when there is no recycled view to
		// reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(
					R.layout.jpcourse_list_item, null);

			holder.qqTXT = (TextView) convertView.findViewById(R.id.qqTXT);

			holder.qqDispr = (TextView) convertView.findViewById(R.id.qqDispr);

			holder.zan = (ImageView) convertView.findViewById(R.id.zan);

			holder.chai = (ImageView) convertView.findViewById(R.id.chai);

			holder.lab1 = (TextView) convertView.findViewById(R.id.lab1);

			holder.lab2 = (TextView) convertView.findViewById(R.id.lab2);
			
			holder.zanNum = (TextView)convertView.findViewById(R.id.zanNum);
			
			holder.chaiNum = (TextView)convertView.findViewById(R.id.chaiNum);
			
			holder.dataNowTxt = (TextView)convertView.findViewById(R.id.dataNowTxt);


			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.qqTXT.setText(mListItems.get(index).getTitle());
		holder.zanNum.setText(mListItems.get(index).getGood_num() + "");
		holder.chaiNum.setText(mListItems.get(index).getBad_num() + "");
		holder.dataNowTxt.setText(getNowData(mListItems.get(index).getCreated_time()));

		String labels = mListItems.get(index).getLabels();

		String lab1 = "";
		String lab2 = "";

		// Only the first two comma-separated labels are shown; with limit -1 the split keeps empty
		// parts, so "a," gives lab1 "a" and lab2 "", and parts[1] exists whenever a comma is
		// present.
		if (labels.contains(",")) {

			String[] parts = labels.split(",", -1);

			lab1 = parts[0];

			lab2 = parts[1];

			holder.lab1.setVisibility(View.VISIBLE);

			holder.lab2.setVisibility(View.VISIBLE);

			holder.lab1.setText(lab1);

			holder.lab2.setText(lab2);

		} else {

			// A single label goes into lab2 while lab1 is GONE, so lab1's listener with an empty
			// label cannot be tapped.
			lab2 = labels;

			holder.lab1.setVisibility(View.GONE);

			holder.lab2.setVisibility(View.VISIBLE);

			holder.lab2.setText(labels);

		}

		holder.lab1.setOnClickListener(new clickLable(lab1, mListItems
				.get(index)));

		holder.lab2.setOnClickListener(new clickLable(lab2, mListItems
				.get(index)));

		// Flag 1 means like and 2 means dislike, the same values stored as the entry's vote status
		// after success.
		holder.zan.setOnClickListener(new clickHands(index, Const.GOOD, 1));

		holder.chai.setOnClickListener(new clickHands(index, Const.BED, 2));

		return convertView;
	}

	class clickHands implements View.OnClickListener {

		private int index;
		private String url;
		private int flag;

		public clickHands(int index, String url, int flag) {
			this.index = index;
			this.url = url;
			this.flag = flag;
		}

		@Override
		public void onClick(View v) {

			// Status 1 (liked) or 2 (disliked) is set locally after a successful vote; any other
			// value lets the request go out, so after one success further taps only show a toast.
			int isOper = mListItems.get(index).getOper_staus();

			if (isOper == 1 || isOper == 2) {// 已经操作过了
				if (isOper == 1) {
					// 已经赞过
					ToastUtils.showCenterToast(context, "已经赞过啦");
				} else {
					ToastUtils.showCenterToast(context, "已经踩过啦");
				}
			} else {
				
				String lastChr = "imei=" + UDID + "&data_id=" + mListItems.get(index).getData_id();
				
				// The flag picks the URL, so the url passed to the constructor is only kept when
				// flag is neither 1 nor 2.
				if (flag == 1) {
					url = Const.GOOD;
				}
				if (flag == 2) {
					url = Const.BED;
				}
				
				// For example, data_id 42 gives Const.GOOD followed by "?imei=" plus the device id
				// and "&data_id=42".
				url = url + "?" + lastChr;

				Loger.i("猪脚点：" + url);

				bs.get(url, new IServicObject<CourseBean>() {

					@Override
					public void Succes(CourseBean t) {
						Loger.i("返回状态：" + t.getStatus());
						// Only status 1 counts as success; any other status changes nothing and
						// shows no message.
						if (t.getStatus() == 1) {
							if (flag == 1) {
								Loger.i("zan");
								mListItems.get(index).setGood_num(mListItems.get(index).getGood_num() + 1);
								mListItems.get(index).setOper_staus(1);
								ToastUtils.showCenterToast(context, "赞+1");
							}
							if (flag == 2) {
								Loger.i("chai");
								mListItems.get(index).setBad_num(mListItems.get(index).getBad_num() + 1);
								mListItems.get(index).setOper_staus(2);
								ToastUtils.showCenterToast(context, "踩+1");
							}
							// Rebinds the rows so the new count appears.
							notifyDataSetChanged();
						}

					}

					@Override
					public void Error() {
						// On failure the counts and vote status stay unchanged.
						ToastUtils.showCenterToast(context, "网络不给力！");
						
					}

				});

			}

		}

	}

	/**
	 * Turns a "yyyy-MM-dd HH:mm:ss" creation time into days, hours or minutes ago, using the
	 * largest non-zero unit; under one minute, or when the time cannot be parsed, it returns the
	 * "just published" text.
	 */
	private String getNowData(String time) {
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		StringBuffer sb = new StringBuffer();
		try {
			Date nowTime = new Date();
		    // Formatting and reparsing the current time drops its milliseconds, matching the
		    // whole-second precision of the parsed creation time.
		    Date now = df.parse(df.format(nowTime));
		    Date date=df.parse(time);
		    long diff = now.getTime() - date.getTime();
		    // Example: diff = 93,780,000 ms gives day 1, hour 2, min 3, so the result is "1天前".
		    long day = diff / (24 * 60 * 60 * 1000);
		    long hour = (diff / (60 * 60 * 1000) - day * 24);
		    long min = ((diff / (60 * 1000) - day * 24 * 60 - hour * 60));
		    long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

		    if(day > 0){
		    	sb.append(day + "天前");
		    	return sb.toString();
		    }
		    if(hour > 0){
		    	sb.append(hour + "小时前");
		    	return sb.toString();
		    }
		    if(min > 0){
		    	sb.append(min + "分前");
		    	return sb.toString();
		    }
		    sb.append(s + "秒 前");
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return "刚发布";

	}

	/**
	 * Opens the list for this label and finishes the current Activity, so label screens replace
	 * each other instead of stacking.
	 */
	class clickLable implements View.OnClickListener {

		private String label;
		private CourseBean.data myData;

		public clickLable(String label, CourseBean.data myData) {
			this.label = label;
			this.myData = myData;
		}

		@Override
		public void onClick(View v) {
			Loger.i("是否为推荐：" + myData.getData_type());
			// Entries with data type 3 ignore label taps.
			if (myData.getData_type() != 3) {
				Loger.i("查看点击的标签" + label);
				Intent intent = new Intent();
				intent.putExtra("Lable", label);
				intent.setClass(context, CourseListLabelActivity.class);
				context.startActivity(intent);
				// The new label screen starts first, then the current Activity is finished, which
				// is only possible when the context is an Activity.
				if (context instanceof Activity) {
					((Activity) context).finish();
				}

			}
		}

	}

	class ViewHolder {
		TextView qqTXT;
		TextView qqDispr;
		ImageView zan;
		ImageView chai;
		TextView lab1;
		TextView lab2;
		TextView zanNum;
		TextView chaiNum;
		TextView dataNowTxt;
	}

}
