/*
 * Feeds a list view with two row kinds drawn from one list of QQheartBean.data items. Items whose
 * data type is 3 get the recommend layout with like and dislike counters, and all others get the
 * heart layout with a star count and a send button. getView picks the builder and reuses a
 * recycled row only when the type stored in its holder matches the item's kind. Click listeners
 * capture the item and send a request through the shared mBaseService with UDID as imei; on a
 * status of 1 they update the item's counters and oper_staus in place, then call
 * notifyDataSetChanged to redraw.
 */
package com.solnevio.youxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.gamecheat.utils.Const;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.gamecheat.utils.ToastUtils;
import com.solnevio.httpnew.http.server.BaseService;
import com.solnevio.httpnew.http.server.IServicObject;
import com.solnevio.youxia.R;
import com.solnevio.youxia.activity.CourseListLabelActivity;
import com.solnevio.youxia.bean.QQheartBean;
import com.solnevio.youxia.bean.QQheartBean.data;
import com.solnevio.youxia.dialog.BaseDialog.BaseDialogOnclick;
import com.solnevio.youxia.downloadmanager.DownloadUtils;
import com.solnevio.youxia.utils.GetNowDataStatusUtil;
import com.solnevio.youxia.utils.HintDiaogUtils;
import com.solnevio.youxia.utils.UDIDUtil;

import java.util.HashMap;
import java.util.List;

public class QQheartSendAdapter extends BaseAdapter {
	private List<QQheartBean.data> mListItems = null;
	private BaseService<QQheartBean> mBaseService;
	private LayoutInflater mInflater;
	/**
	 * Package name that the heart button checks for installation and then launches.
	 */
	private String qqPkgName = "com.tencent.mobileqq";// qq的包名
	private String UDID;
	private Context context = null;

	public QQheartSendAdapter(List<QQheartBean.data> mListItems, Context context) {
		this.mListItems = mListItems;
		this.context = context;
		mBaseService = new BaseService<QQheartBean>(context, QQheartBean.class);
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Read once here and sent as the imei parameter of every heart, like and dislike request.
		UDID = UDIDUtil.getUDID(context);
	}

	@Override
	public int getCount() {
		return mListItems.size();
	}

	// 获得某一位置的数据
	@Override
	public Object getItem(int position) {
		return mListItems.get(position);
	}

	// 获得唯一标识
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows come in two layouts, so a recycled view is reused only when the type stored in its Hod
	 * agrees with the item. For example, a heart row (dataType 1) handed back for an item of type
	 * 3 falls to the last branch, and a fresh recommend row is inflated. Only the value 3 matters;
	 * every other type shares the heart layout.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			if (mListItems.get(position).getData_type() == 3) {
				view = getNewRecommend(null, mListItems.get(position), null);
			} else {
				view = getNewHeartHolder(null, mListItems.get(position), null);
			}
		} else {
			Hod holder = (Hod) convertView.getTag();
			if (holder.dataType == 3 && mListItems.get(position).getData_type() == 3) {
				view = getNewRecommend(convertView, mListItems.get(position), holder);
			} else if (holder.dataType != 3 && mListItems.get(position).getData_type() != 3) {
				view = getNewHeartHolder(convertView, mListItems.get(position), holder);
			} else {
				if (mListItems.get(position).getData_type() == 3) {
					view = getNewRecommend(null, mListItems.get(position), null);
				} else {
					view = getNewHeartHolder(null, mListItems.get(position), null);

				}
			}

		}
		return view;
	}

	/**
	 * 新送心适配
	 */
	private View getNewHeartHolder(View convertView, data myData, Hod myHolder) {
		// Inflates only when no view is recycled, and the findViewById lookups run only when no
		// holder is passed, so a reused row skips both.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.qqheart_list_item, null);
		}
		Hod holder = null;
		if (myHolder == null) {
			holder = new Hod();
			holder.qqTXT = (TextView) convertView.findViewById(R.id.qqTXT);// 标题
			holder.qqDispr = (TextView) convertView.findViewById(R.id.qqDispr);// 描述
			holder.sendHeart = (TextView) convertView.findViewById(R.id.sendHeart);// 送心按钮
			holder.heartNumber = (TextView) convertView.findViewById(R.id.heartNumber);// 点赞数量
			holder.sendStatu = (TextView) convertView.findViewById(R.id.operStatus);
			holder.mobileNameTxt = (TextView) convertView.findViewById(R.id.mobileNameTxt);
			holder.dataType = myData.getData_type();
		} else {
			holder = myHolder;
		}
		// Tagging on every bind keeps the holder attached, so getView can read its dataType on the
		// next recycle.
		convertView.setTag(holder);
		holder.qqTXT.setText(myData.getTitle());
		holder.qqDispr.setText(myData.getContext());
		holder.heartNumber.setText(String.valueOf(myData.getStar()));
		holder.sendStatu.setText(myData.getSendStatue());
		holder.mobileNameTxt.setText(myData.getPhone_name());
		// oper_staus 1 means a heart was already sent for this item, so the status label shows;
		// INVISIBLE keeps the label's space, so the row height does not change.
		if (myData.getOper_staus() == 1) {
			holder.sendStatu.setVisibility(View.VISIBLE);
		} else {
			holder.sendStatu.setVisibility(View.INVISIBLE);
		}

		// A new listener is set on each bind, so a recycled button acts on the item now shown
		// rather than the one it was first built for.
		holder.sendHeart.setOnClickListener(new ocSendHeart(holder.heartNumber, myData, holder.sendStatu));

		return convertView;
	}

	/**
	 * 新推荐适配
	 */
	private View getNewRecommend(View convertView, data myData, Hod myHolder) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.jpcourse_list_item, null);
		}
		Hod holder = null;
		if (myHolder == null) {
			holder = new Hod();
			holder.qqTXT = (TextView) convertView.findViewById(R.id.qqTXT);// 标题
			holder.qqDispr = (TextView) convertView.findViewById(R.id.qqDispr);// 描述
			holder.zan = (ImageView) convertView.findViewById(R.id.zan);// 点赞
			holder.chai = (ImageView) convertView.findViewById(R.id.chai);
			holder.lab2 = (TextView) convertView.findViewById(R.id.lab2);// 推荐标签
			holder.lab1 = (TextView) convertView.findViewById(R.id.lab1);// 自定义标签

			// The custom label is never shown in this layout; it is hidden once, when the holder
			// is built.
			holder.lab1.setVisibility(View.INVISIBLE);
			holder.zanNum = (TextView) convertView.findViewById(R.id.zanNum);
			holder.chaiNum = (TextView) convertView.findViewById(R.id.chaiNum);

			holder.dataType = myData.getData_type();

			holder.dataNowTxt = (TextView) convertView.findViewById(R.id.dataNowTxt);
		} else {
			holder = myHolder;
		}
		convertView.setTag(holder);
		holder.qqTXT.setText(myData.getTitle());

		holder.zanNum.setText(String.valueOf(myData.getGood_num()));
		holder.chaiNum.setText(String.valueOf(myData.getBad_num()));
		holder.dataNowTxt.setText(GetNowDataStatusUtil.getNowData(myData.getCreated_time()));

		// Only type 3 items reach this method from getView, so the recommend label is the branch
		// normally taken.
		if (myData.getData_type() == 3) {
			holder.lab2.setVisibility(View.VISIBLE);
			holder.lab2.setText("推荐");
			holder.lab2.setOnClickListener(new clickLable(myData, myData.getLabels()));
		} else {
			holder.lab2.setVisibility(View.INVISIBLE);
		}

		// flag 1 is a like and 2 a dislike; the listener uses the flag to pick the endpoint and
		// which counter to bump.
		holder.zan.setOnClickListener(new clickHands(myData, Const.GOOD, 1));
		holder.chai.setOnClickListener(new clickHands(myData, Const.BED, 2));

		return convertView;
	}

	/**
	 * Shared holder for both layouts: each builder fills only its own views, and dataType records
	 * which layout the row was inflated with.
	 */
	class Hod {
		int dataType = 0;
		TextView qqTXT;
		TextView qqDispr;
		TextView sendHeart;
		TextView heartNumber;
		TextView sendStatu;
		TextView mobileNameTxt;
		ImageView zan, chai;
		TextView lab2;
		TextView zanNum, chaiNum;
		TextView lab1, dataNowTxt;
	}

	/**
	 * 送心所发送的请求
	 */
	private void postNet(data myData) {
		Loger.i("网络请求");
		// Sent as a POST form of imei and data_id to Const.sendHeart.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("imei", UDID);
		hashMap.put("data_id", myData.getData_id().toString());
		mBaseService.post(Const.sendHeart.trim(), hashMap, new IServicObject<QQheartBean>() {

			@Override
			public void Succes(QQheartBean response) {
				Loger.i("--成功返回状态：" + response.getStatus());
				// Only status 1 counts as success. The star count goes up by one locally and
				// oper_staus becomes 1, so the redraw shows the sent label and later clicks skip
				// the request.
				if (response.getStatus() == 1) {
					myData.setStar(myData.getStar() + 1);
					myData.setOper_staus(1);
					notifyDataSetChanged();
				} else {
					Loger.i("可能网络出错了");
				}

			}

			@Override
			public void Error() {
				Loger.i("--返回失败");
				ToastUtils.showCenterToast(context, "网络不给力！");

			}
		});
	}

	/**
	 * 推荐点赞的监听
	 */
	class clickHands implements OnClickListener {
		private data myData;
		private String url;
		private int flag;

		public clickHands(data myData, String url, int flag) {
			this.myData = myData;
			this.url = url;
			this.flag = flag;
		}

		@Override
		public void onClick(View v) {
			Loger.i("QQ送心里的推荐里的数据ID：" + myData.getData_id());
			int operStaus = myData.getOper_staus();
			// oper_staus 1 marks a like and 2 a dislike; either one blocks any further vote on the
			// item and only shows a toast.
			if (operStaus == 1 || operStaus == 2) {
				if (operStaus == 1) {
					ToastUtils.showCenterToast(context, "已经赞过啦");
				} else {
					ToastUtils.showCenterToast(context, "已经踩过啦");
				}
			} else {
				String lastStr = "imei=" + UDID + "&data_id=" + myData.getData_id();
				// Resetting url from the constant before appending keeps repeated clicks from
				// stacking query strings. With data_id 42, the request becomes the like endpoint
				// followed by ?imei=<UDID>&data_id=42.
				if (flag == 1) {
					this.url = Const.GOOD;
				}
				if (flag == 2) {
					this.url = Const.BED;
				}
				url = url + "?" + lastStr;
				Loger.i("猪脚点：" + url);
				mBaseService.get(url, new IServicObject<QQheartBean>() {
					@Override
					public void Succes(QQheartBean response) {
						Loger.i("返回状态：" + response.getStatus());
						// Counters change only on status 1; any other status leaves the item and
						// the view as they were, with no message.
						if (response.getStatus() == 1) {
							if (flag == 1) {
								Loger.i("zan");
								myData.setGood_num(myData.getGood_num() + 1);
								myData.setOper_staus(1);
								ToastUtils.showCenterToast(context, "赞+1");
							}
							if (flag == 2) {
								Loger.i("chai");
								myData.setBad_num(myData.getBad_num() + 1);
								myData.setOper_staus(2);
								ToastUtils.showCenterToast(context, "踩+1");
							}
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

	/**
	 * QQ新的适配器送心
	 */
	class ocSendHeart implements OnClickListener {
		data myData;
		TextView heartNumber, sendStatu;
		int star;

		public ocSendHeart(TextView heartNumber, data myData, TextView sendStatu) {
			this.heartNumber = heartNumber;
			this.myData = myData;
			this.sendStatu = sendStatu;
		}

		@Override
		public void onClick(View v) {
			// The title is copied before the dialog opens, so it is on the clipboard whether or
			// not the user confirms.
			APKUtils.copy(myData.getTitle(), context);
			HintDiaogUtils.messageDialog(context, "已复制此号码，确定启动QQ添加好友吗？", new BaseDialogOnclick() {
				@Override
				public void onClick(View v) {
					// Only the confirm button id is handled; any other click does nothing here.
					switch (v.getId()) {
					case R.id.base_dialog_message_sure_btn:
						boolean have = APKUtils.isAvilible(context, qqPkgName);
						if (have) {
							Loger.i("有QQ");
							star = myData.getStar();
							int oper_status = myData.getOper_staus();
							// The heart request goes out only for an item not yet sent (oper_staus
							// 0), but the app is launched either way.
							if (oper_status == 0) {
								postNet(myData);
							}
							APKUtils.launchApp1(context, qqPkgName);
						} else {
							showNotInstullQQDialog();
						}
						break;
					}
				}
			});
		}
	}

	class clickLable implements OnClickListener {
		private String strLable;
		private data myData;

		public clickLable(data myData, String strLable) {
			this.myData = myData;
			this.strLable = strLable;
		}

		@Override
		public void onClick(View view) {
			// Opens the label list, passing strLable as the Lable extra, only for items whose type
			// is not 3.
			if (myData.getData_type() != 3) {
				Intent intent = new Intent();
				intent.setClass(context, CourseListLabelActivity.class);
				intent.putExtra("Lable", strLable);
				context.startActivity(intent);
			}
		}

	}

	/**
	 * 弹出QQ未安装的对话框
	 */
	private void showNotInstullQQDialog() {
		HintDiaogUtils.messageDialog(context, "尚未安装手机QQ，无法送心。是否下载手机QQ？", new BaseDialogOnclick() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.base_dialog_message_sure_btn:
					// downloadForUrl returning true leads to the re-download prompt, while false
					// is reported as a download already running.
					boolean flag = DownloadUtils.downloadForUrl(context, Const.downladQQapkInterface, Const.QQiconUrl, "QQ");
					if (flag) {
						showDialog();
					} else {
						ToastUtils.showCenterToast(context, "QQ已经下载中，请稍后！");
					}
					break;
				}
			}
		});
	}

	private void showDialog() {
		HintDiaogUtils.messageDialog(context, "任务已存在，是否需要重新下载？", new BaseDialogOnclick() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.base_dialog_message_sure_btn:
					// Starts the download again with the same address, icon and name as the first
					// attempt.
					DownloadUtils.againDownloadForUrl(context, Const.downladQQapkInterface, Const.QQiconUrl, "QQ");
					ToastUtils.showCenterToast(context, "开始下载，请稍后...");
					break;
				}
			}
		});
	}
}
