/*
 * Lists course posts with title, like and dislike counts, a relative post time and up to two
 * labels. Each row's label views open CourseListLabelActivity for that label, and its like and
 * dislike buttons send a GET request through the shared BaseService carrying the device id and the
 * post's data id. On a success status the callback bumps the matching count in mListItems, marks
 * the post as voted and calls notifyDataSetChanged to redraw; a post whose oper status is already
 * 1 or 2 gets only a toast.
 */
package com.solnevio.youxia.adapter;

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

public class CourseAdapter extends BaseAdapter {

	private List<CourseBean.data> mListItems = null;
	private Context context = null;

	/**
	 * One service instance is shared by every vote click made through this adapter.
	 */
	private BaseService<CourseBean> bs;

	private String UDID;

	private Date now;

	public CourseAdapter(List<CourseBean.data> lsitItem, Context cxt) {
		this.mListItems = lsitItem;
		this.context = cxt;

		bs = new BaseService<CourseBean>(cxt, CourseBean.class);

		UDID =UDIDUtil.getUDID(cxt);
	}

	public int getCount() {
		return mListItems.size();
	}

	public Object getItem(int position) {
		return mListItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.jpcourse_list_item, null);
			holder.qqTXT = (TextView) convertView.findViewById(R.id.qqTXT);
			holder.qqDispr = (TextView) convertView.findViewById(R.id.qqDispr);
			holder.zan = (ImageView) convertView.findViewById(R.id.zan);
			holder.chai = (ImageView) convertView.findViewById(R.id.chai);

			holder.lab1 = (TextView) convertView.findViewById(R.id.lab1);
			holder.lab2 = (TextView) convertView.findViewById(R.id.lab2);

			holder.zanNum = (TextView) convertView.findViewById(R.id.zanNum);
			holder.chaiNum = (TextView) convertView.findViewById(R.id.chaiNum);

			holder.dataNowTxt = (TextView) convertView
					.findViewById(R.id.dataNowTxt);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.qqTXT.setText(mListItems.get(position).getTitle());

		holder.zanNum.setText(String.valueOf(mListItems.get(position)
				.getGood_num()));
		holder.chaiNum.setText(String.valueOf(mListItems.get(position)
				.getBad_num()));

		holder.dataNowTxt.setText(getNowData(mListItems.get(position)
				.getCreated_time()));

		String labels = mListItems.get(position).getLabels();

		String lab1 = "";
		String lab2 = "";
		// Only the first two comma-separated parts are shown; e.g. "a,b,c" shows a and b, ",b"
		// shows an empty first label, and "a," an empty second one.
		if (labels.contains(",")) {
			String[] parts = labels.split(",", -1);

			lab1 = parts[0];
			lab2 = parts[1];

			holder.lab1.setVisibility(TextView.VISIBLE);
			holder.lab2.setVisibility(TextView.VISIBLE);

			holder.lab1.setText(lab1);
			holder.lab2.setText(lab2);
		} else {
			// Without a comma the whole string becomes the second label and the first view is
			// hidden; an empty labels string still shows an empty second label.
			lab2 = labels;

			holder.lab1.setVisibility(TextView.GONE);

			holder.lab2.setVisibility(TextView.VISIBLE);
			holder.lab2.setText(labels);

		}

		// When there is no comma, lab1 is "", so the hidden holder.lab1 holds an empty label.
		holder.lab1.setOnClickListener(new clickLable(lab1, mListItems
				.get(position)));
		holder.lab2.setOnClickListener(new clickLable(lab2, mListItems
				.get(position)));

		// The url argument is replaced in onClick according to flag, so flag alone picks like (1)
		// or dislike (2).
		holder.zan.setOnClickListener(new clickHands(position, Const.GOOD, 1));
		holder.chai.setOnClickListener(new clickHands(position, Const.BED, 2));
		return convertView;
	}

	/**
	 * Splits the gap into whole days, leftover hours and leftover minutes and returns the largest
	 * non-zero unit; e.g. a post 26 hours 5 minutes old gives diff 93,900,000 ms, day 1, so the
	 * day string is returned. Under one minute, a future time or an unparseable postTime all end
	 * at the fixed fallback string, not the seconds count.
	 */
	private String getNowData(String postTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		StringBuffer sb = new StringBuffer();
		try {

			// Formatting then parsing the current time drops its milliseconds, so both dates are
			// compared at whole-second precision.
			Date date = sdf.parse(sdf.format(new Date()));
			Date postDate = sdf.parse(postTime);

			long diff = date.getTime() - postDate.getTime();

			long day = diff / (24 * 60 * 60 * 1000);
			long hour = (diff / (60 * 60 * 1000) - day * 24);
			long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
			long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);

			if (day > 0) {
				sb.append(String.valueOf(day) + "天前");
				return sb.toString();
			}
			if (hour > 0) {
				sb.append(String.valueOf(hour) + "小时前");
				return sb.toString();
			}
			if (min > 0) {
				sb.append(String.valueOf(min) + "分前");
				return sb.toString();
			}

			sb.append(String.valueOf(s) + "秒 前");

		} catch (ParseException e) {

			e.printStackTrace();
		}
		return "刚发布";

	}

	class ViewHolder {
		TextView qqTXT;
		TextView qqDispr;

		ImageView zan;
		ImageView chai;
		TextView lab1;
		TextView lab2;

		TextView dataNowTxt;

		TextView zanNum;
		TextView chaiNum;
	}

	class clickLable implements View.OnClickListener {

		private CourseBean.data myData;
		private String strLable;

		public clickLable(String label, CourseBean.data data) {
			strLable = label;
			myData = data;
		}

		@Override
		public void onClick(View v) {

			Loger.i("是否为推荐：" + myData.getData_type());// 是否是推荐话题

			Loger.i("查看点击的标签" + strLable);

			Intent it = new Intent();
			it.putExtra("Lable", strLable);
			it.setClass(context, CourseListLabelActivity.class);

			context.startActivity(it);

		}

	}

	class clickHands implements View.OnClickListener {

		private int index;
		private String url;

		private int flag;// 标示点击的点赞还是踩的

		public clickHands(int index, String url, int flag) {
			this.index = index;
			this.url = url;
			this.flag = flag;
		}

		@Override
		public void onClick(View v) {
			// Status 1 marks a post already liked and 2 already disliked, as the success branch
			// sets them; any other value lets the vote go ahead.
			int operS = mListItems.get(index).getOper_staus();

			// 判断是否点过点赞了
			if (operS == 1 || operS == 2) {

				if (operS == 1) {
					ToastUtils.showCenterToast(context, "已经赞过啦");
				} else {
					ToastUtils.showCenterToast(context, "已经踩过啦");
				}

				return;
			}

			String lastStr = "imei=" + UDID + "&data_id="
					+ mListItems.get(index).getData_id() + "";

			if (flag == 1) {
				url = Const.GOOD;
			}
			if (flag == 2) {
				url = Const.BED;
			}

			// With the flags given in getView, url is reset from the constant on each click before
			// the query is appended, so repeated clicks on the same button do not stack query
			// strings.
			url += "?" + lastStr;

			Loger.i("猪脚点：" + url);

			bs.get(url, new IServicObject<CourseBean>() {

				@Override
				public void Succes(CourseBean t) {

					Loger.i("返回状态：" + t.getStatus());

					// Only status 1 changes the local counts; any other status ends without a
					// toast.
					if (t.getStatus() == 1) {

						if (flag == 1) {
							Loger.i("zan");
							mListItems.get(index)
									.setGood_num(
											mListItems.get(index).getGood_num() + 1);

							mListItems.get(index).setOper_staus(1);

							ToastUtils.showCenterToast(context, "赞+1");

						}
						if (flag == 2) {
							Loger.i("chai");
							mListItems.get(index)
									.setBad_num(
											mListItems.get(index).getBad_num() + 1);
							mListItems.get(index).setOper_staus(2);

							ToastUtils.showCenterToast(context, "踩+1");

						}

						// Redraws all rows so the new count shows; the vote is recorded only in
						// mListItems.
						notifyDataSetChanged();
					}
				}

				@Override
				public void Error() {

					ToastUtils.showCenterToast(context, "网络不给力！");
				}

			});

		}

	}
}
