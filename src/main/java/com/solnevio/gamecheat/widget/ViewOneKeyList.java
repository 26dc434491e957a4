/*
 * Shows the cheat entries stored for one game as an expandable list, runs a one-key memory write
 * for a chosen entry and restores the original values later. Choosing an entry for the first time
 * parses its JSON config and sends a search request. The found addresses come back through
 * dealData, which filters them into FilterSet entries cached per position in list_map. setValue
 * and next then each send one write per call for a modify or a restore, and both end by sending a
 * continue message. Every state change is stored on the IpatchCh objects in patchs, which the
 * adapter reads when notifyAdapter refreshes it.
 */
package com.solnevio.gamecheat.widget;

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
import com.solnevio.DB.SQLOperateImpl;
import com.solnevio.control.IOnkey;
import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.adapter.ViewOneKeyListAdp;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.gamecheat.model.FilterSet;
import com.solnevio.gamecheat.model.InfoConfig;
import com.solnevio.gamecheat.model.IpatchCh;
import com.solnevio.gamecheat.model.ParentEntity;
import com.solnevio.gamecheat.newwidget.BaseViewNew;
import com.solnevio.gamecheat.newwidget.DowloadGameViewNew;
import com.solnevio.gamecheat.newwidget.FOnekeyFalseConfFalse;
import com.solnevio.gamecheat.utils.APKUtils;
import com.solnevio.gamecheat.utils.FileUtil;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.imageLoad.ImageLoader;
import com.solnevio.youxia.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 将数据补全显示，与数据库同步
 */
public class ViewOneKeyList extends BaseViewNew implements IOnkey {
	// 内存修改的界面
	private ExpandableListView memlist_view_list;
	private IViewAction listener;
	private ViewOneKeyListAdp adp;
	/**
	 * One child list per entry in patchs, kept in the same order so group i of the adapter matches
	 * patchs.get(i).
	 */
	private List<List<IpatchCh>> childList;
	private Map<String, String> configName_map;
	private TextView gameNameTXT, gameVersion, loadown;
	private Context context;
	private ImageView imgIco;
	private ImageLoader imageLoader;
	/**
	 * Index into list of the game this view shows; reset and the download view both read it.
	 */
	private int posi;
	private List<ParentEntity> list;
	private SQLOperateImpl sqImp;
	private String packageName;

	/**
	 * Static, so it is shared by every instance and holds the kind of the last write step sent,
	 * whichever view sent it.
	 */
	public static int XX_flag;// 做标记：1 为修改，2 为还原

	// 每组中的几个修改
	private List<IpatchCh> patchs;
	private IpatchCh patch;

	// 某一项所用到的地址
	private Map<String, Object> list_map;
	// 当前遍历的地址
	private Iterator<FilterSet> iterator;
	/**
	 * Filtered addresses for the entry at flag_id; iterator walks this list one write per call.
	 */
	private ArrayList<FilterSet> container;
	private InfoConfig xxConfig;
	// 需要批量修改的位置flag_id
	private int flag_id;

	private String url = null;

	/**
	 * The calls must run in this order: init creates the views and collections that reset fills,
	 * and setListener needs the views from init.
	 */
	public ViewOneKeyList(Context context, IViewAction listener, int posi, List<ParentEntity> list) {
		super(context);
		this.listener = listener;
		this.context = context;
		this.posi = posi;
		this.list = list;

		View view = LayoutInflater.from(context).inflate(R.layout.view_onekeylist, null);
		LinearLayout.LayoutParams params;

		// In the screen-change case the height is the screen height minus a configured integer;
		// otherwise it is a fixed dimension.
		if (APKUtils.isScreenChange(context)) {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, APKUtils.getScreenHeight(context) - context.getResources().getInteger(R.integer.sz_big_h));
		} else {
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.view_height));
		}

		addView(view, params);
		sqImp = new SQLOperateImpl(context);
		imageLoader = ImageLoader.getInstance(context);
		init();
		setListener();
		reset();
	}

	private void init() {
		gameNameTXT = (TextView) findViewById(R.id.gameName);
		gameVersion = (TextView) findViewById(R.id.gameVersion);
		loadown = (TextView) findViewById(R.id.loadown);
		loadown.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		loadown.getPaint().setAntiAlias(true);
		imgIco = (ImageView) findViewById(R.id.imgIco);
		memlist_view_list = (ExpandableListView) findViewById(R.id.memlist_view_list);

		memlist_view_list.setDivider(context.getResources().getDrawable(R.drawable.split_line));

		patchs = new ArrayList<IpatchCh>();
		childList = new ArrayList<List<IpatchCh>>();
		configName_map = new HashMap<String, String>();
		list_map = new HashMap<String, Object>();
	}

	private void setListener() {
		memlist_view_list.setGroupIndicator(null);

		memlist_view_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Keeps at most one group open: expanding a group collapses all the others.
				for (int i = 0; i < adp.getGroupCount(); i++) {
					if (groupPosition != i) {
						memlist_view_list.collapseGroup(i);
					}
				}
			}
		});
		this.loadown.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loadown:
			// Opens the download view for the same game and entries when the game is not
			// installed.
			DowloadGameViewNew dc = new DowloadGameViewNew(context, listener, list, patchs, posi);
			listener.openNextView(dc);
			break;

		default:
			break;
		}
	}

	@Override
	public void setData(CMessage cMessage) {

	}

	/**
	 * Copies addList into a new list, so later changes to the caller's list do not reach
	 * childList.
	 */
	public void addInfo(List<IpatchCh> addList) {
		List<IpatchCh> childitem = new ArrayList<IpatchCh>();
		for (int i = 0; i < addList.size(); i++) {
			childitem.add(addList.get(i));
		}
		childList.add(childitem);
	}

	/**
	 * Rebuilds everything from the database, so cached search results in list_map are dropped and
	 * the next doXX searches again.
	 */
	public void reset() {
		// 清空所有数据
		configName_map.clear();
		list_map.clear();

		childList.clear();
		patchs.clear();
		gameNameTXT.setText(list.get(posi).getGameName());
		imageLoader.displayImage(list.get(posi).getIconUrl(), imgIco);
		// A non-null result is shown as the installed version and hides the download link; null
		// means the game is not installed.
		String str = FileUtil.checkPackage(list.get(posi).getPackageName(), context);
		if (str != null) {
			loadown.setVisibility(View.GONE);
			gameVersion.setText("我的版本： " + str);
		} else {
			loadown.setVisibility(View.VISIBLE);
			gameVersion.setText("尚未安装 ");
		}

		// Replaces patchs with the rows for this package; each group gets a single child that
		// holds only the entry's description.
		patchs = sqImp.cFindByPkgName(list.get(posi).getPackageName());
		for (int i = 0; i < patchs.size(); i++) {
			List<IpatchCh> l = new ArrayList<IpatchCh>();

			IpatchCh add = new IpatchCh();
			add.setDiscription(patchs.get(i).getDiscription());
			l.add(add);

			addInfo(l);
		}
		adp = new ViewOneKeyListAdp(context, patchs, childList, packageName, this, listener, list, posi);
		memlist_view_list.setAdapter(adp);

		// 如果只有一条数据则展开该选项
		if (patchs.size() == 1) {
			// With exactly one entry, its group is opened at once; zero or several entries stay
			// collapsed.
			returnPosition(0);
		}
		memlist_view_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				for (int i = 0; i < adp.getGroupCount(); i++) {
					if (groupPosition != i) {
						memlist_view_list.collapseGroup(i);
					}
				}
			}
		});
	}

	// 已在某个项目上点击了仙剑修改
	@SuppressWarnings("unchecked")
	public void doXX(int position, String conf, String url) {
		// Only the first call for a position parses conf and searches; later calls reuse the
		// cached filter results and write at once.
		this.flag_id = position;
		this.url = url;
		Loger.i("---修改时Item里的position:" + flag_id);
		if (!list_map.containsKey(String.valueOf(position))) {

			this.patch = patchs.get(this.flag_id);
			// 如果还没有获得过配置信息，解析配置
			this.xxConfig = JSON.parseObject(conf, InfoConfig.class);
			// The search result comes back later through dealData, which starts the writes.
			listener.oneKeySendMessage(TMessage.getXXMessage(this.xxConfig));
			// 置信息
			patch.setStatus(0);
			patch.setBtnStatus("搜索中");
			notifyAdapter();
		} else {
			this.container = (ArrayList<FilterSet>) this.list_map.get(String.valueOf(this.flag_id));
			iterator = container.iterator();

			Loger.i("--重用数据大小：" + container.size());

			this.patch = patchs.get(this.flag_id);

			// 置信息
			patch.setStatus(0);
			patch.setBtnStatus("搜索中");
			notifyAdapter();
			setValue();
		}

	}

	/**
	 * Sends a stop message and rewinds iterator over the cached entries for position without
	 * writing, so next() can then restore them. An entry for position must already be in list_map.
	 */
	public void setValue_old(int position, IpatchCh patch) {
		this.flag_id = position;
		this.patch = patch;
		listener.oneKeySendMessage(TMessage.getStopMessage(listener.getPid()));
		container = ((ArrayList<FilterSet>) list_map.get(String.valueOf(flag_id)));
		iterator = container.iterator();
	}

	@Override
	public void setValue() {
		Loger.i("=setValue()");
		// Each call sends at most one write, so the caller must call again for the next entry. A
		// method other than "equal" or "add" sends nothing for that entry.
		if (iterator.hasNext()) {
			this.XX_flag = 1;
			FilterSet item = iterator.next();
			if (item.SetValueMethod.equals("equal")) {
				listener.oneKeySendMessage(TMessage.getSetMessage(item.addressNew, Integer.parseInt(item.SetValueType), item.SetValue));
			} else if (item.SetValueMethod.equals("add")) {
				listener.oneKeySendMessage(TMessage.getAddSetMessage(item.addressNew, Integer.parseInt(item.SetValueType), item.SetValue));
			}

		} else {
			// Once the iterator is empty, every entry was handled: the entry is marked modified
			// (status 1) and its button becomes restore.
			MobclickAgent.onEvent(context, "state", "一键修改成功");
			Loger.i("批量修改完成");
			patch.setBtnStatus("还原");
			patch.setXgStatus("已修");
			patch.setStatus(1);
			notifyAdapter();
			finish();
		}
	}

	private void finish() {
		listener.oneKeySendMessage(TMessage.getContinueMessage(listener.getPid()));
	}

	// 当修改失败时调用
	@Override
	public void fails() {
		MobclickAgent.onEvent(context, "state", "未达到修改条件一键修改失败");
		patch.setStatus(-1);
		patch.setBtnStatus("修改");
		patch.setXgStatus("");
		notifyAdapter();
		finish();
		listener.openNextView(new FOnekeyFalseConfFalse(context, flag_id, this, listener));
	}

	// 刷新EXPand
	public void notifyAdapter() {
		// Any exception from the adapter is ignored, so a refresh error cannot break a modify or
		// restore sequence.
		try {
			adp.setUpdateFinish();
			adp.notifyDataSetChanged();
		} catch (Exception e) {

		}
	}

	@Override
	public void next() {
		// Does nothing until doXX, dealData or setValue_old has set iterator.
		if (iterator != null) {
			if (iterator.hasNext()) {
				this.XX_flag = 2;
				FilterSet item = iterator.next();
				// Restore writes the value read during the search back to the address where it was
				// found, one entry per call.
				listener.oneKeySendMessage(TMessage.getSetMessage(item.address, Integer.parseInt(item.SetValueType), item.value));
			} else {
				Loger.i("还原完毕");
				listener.oneKeySendMessage(TMessage.getContinueMessage(listener.getPid()));

				// Status -10 marks an entry that was restored, which differs from the -1 set on
				// failure.
				patch.setStatus(-10);
				patch.setBtnStatus("修改");
				patch.setXgStatus("");
				notifyAdapter();
				finish();
			}
		}
	}

	// 用来处理修改功能找到地址返回的结果
	@Override
	public void dealData(CMessage cMessage) {
		// 将数据通过筛选，存入筛选结果中


		// 此处对前面的搜索进行筛选处理。
		container = new ArrayList<FilterSet>();

		Loger.i("=list_map已有数据条数：" + list_map.size());
		for (Addr addr : cMessage.getData()) {
			for (InfoConfig.FilterSettingConfig filter : this.xxConfig.FilterSettingConfig) {
				FilterSet fs;
				// "Values" filters keep an address whose current value equals SourceMatch exactly,
				// compared as strings.
				if (filter.FilterType.equals("Values")) {
					if (addr.getValue().equals(filter.SourceMatch)) {
						fs = new FilterSet();
						fs.address = addr.getAddress();
						fs.value = addr.getValue();
						fs.SetValue = filter.SetValue;
						fs.SetValueMethod = filter.SetValueMethod;
						fs.SetValueType = filter.SetValueType;
						fs.FilterType = filter.FilterType;
						fs.Drift = filter.Drift;

						if (fs.Drift != null && !TextUtils.isEmpty(fs.Drift)) {
							fs.addressNew = getNewAddr(fs.Drift, fs.address);
						} else {
							fs.addressNew = fs.address;
						}
						container.add(fs);
					}
				}
				// "Addresses" filters keep an address whose hex text ends with LastDigits.
				if (filter.FilterType.equals("Addresses")) {
					if (addr.getAddress().endsWith(filter.LastDigits)) {
						fs = new FilterSet();
						fs.address = addr.getAddress();
						fs.value = addr.getValue();
						fs.SetValue = filter.SetValue;
						fs.SetValueMethod = filter.SetValueMethod;
						fs.SetValueType = filter.SetValueType;
						fs.FilterType = filter.FilterType;
						fs.Drift = filter.Drift;

						if (fs.Drift != null && !TextUtils.isEmpty(fs.Drift)) {
							fs.addressNew = getNewAddr(fs.Drift, fs.address);
						} else {
							fs.addressNew = fs.address;
						}
						container.add(fs);
					}
				}

			}
		}
		// Replaces any earlier result for this position, then starts the writes at once.
		list_map.put(String.valueOf(this.flag_id), container);
		this.iterator = this.container.iterator();
		this.setValue();
	}

	/**
	 * Adds a hex offset to a hex address, keeping 32 bits. Example: "0000fff0" plus "20" gives
	 * 0x10010, which is padded to "00010010". "ffffffff" becomes -1 after the int cast, so it
	 * subtracts one. If either string fails to parse, the result is null.
	 */
	private String getNewAddr(String offsetStr, String addrstr) {
		String addrnew = null;
		int addr, offset, newaddr;
		try {
			offset = (int) Long.parseLong(offsetStr, 16);
		} catch (Exception e) {
			e.printStackTrace();
			return addrnew;
		}
		try {
			addr = (int) Long.parseLong(addrstr, 16);
		} catch (Exception e) {
			e.printStackTrace();
			return addrnew;
		}

		newaddr = addr + offset;
		addrnew = Integer.toHexString(newaddr);
		// toHexString drops leading zeros, so the result is padded back to 8 digits. A negative
		// sum is already 8 digits.
		while (addrnew.length() < 8) {
			addrnew = "0" + addrnew;
		}
		return addrnew;
	}

	@Override
	public void returnPosition(int position) {
		memlist_view_list.getCount();
		// Expanding the group fires the expand listener, which collapses every other group.
		memlist_view_list.expandGroup(position);
		adp.notifyDataSetChanged();

	}

}
