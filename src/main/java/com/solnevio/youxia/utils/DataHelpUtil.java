/*
 * Reads records from a local FinalDb store and writes lists of records into it, converting between
 * stored JSON text and nested bean lists. Course and QQheartBean rows are read with findAll or a
 * LIKE filter. Each row's stored JSON text is then parsed with fastjson into a list, which is
 * attached to that row before the list is returned. Game info and game config lists come either
 * from JSON strings embedded here (the addP and addC methods without a list argument) or from a
 * list the caller passes in (the _Net variants). Both routes end in private overloads that stamp
 * the given netFlag on each item and then save the items one at a time, and two static helpers
 * save any list or read a whole table.
 */
package com.solnevio.youxia.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solnevio.gamecheat.model.IPatch;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.httpnew.http.server.Bean;
import com.solnevio.youxia.bean.CourseBean;
import com.solnevio.youxia.bean.QQheartBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class DataHelpUtil {
	private Context context;

	public DataHelpUtil(Context context) {
		this.context = context;
	}

	/**
	 * 查找标签相关课程
	 */
	public List<CourseBean.data> getCourseForLableData(final Context context,String lable) {
		// This empty list is replaced by FinalDb's result two lines below, so the method returns
		// whatever findAllByWhere yields, not this instance.
		List<CourseBean.data> sqlList = new ArrayList<CourseBean.data>();
		FinalDb fb = FinalDb.create(context);
		// 转义单引号，防止拼接进SQL的标签破坏查询语句
		String safeLable = lable == null ? null : lable.replace("'", "''");
		// The label is wrapped in % on both sides, so a row matches when its labels text contains
		// the label anywhere; for example, label "abc" matches labels "x,abc,y". If lable is null,
		// Java string concatenation writes the text "null", so the filter becomes labels like
		// '%null%'.
		sqlList = fb.findAllByWhere(CourseBean.data.class, " labels like '%" + safeLable + "%'");
		// The nested course lists are filled before returning, so callers get rows whose
		// course_soft is already set rather than only the raw JSON text.
		addSoftData(sqlList);
		return sqlList;
	}
	/**
	 * 查找所有课程
	 */
	public List<CourseBean.data> getCourseData(final Context context) {
		List<CourseBean.data> sqlList = new ArrayList<CourseBean.data>();
		FinalDb fb = FinalDb.create(context);
		// This reads every CourseBean.data row with no filter, then goes through the same parsing
		// step as the label search.
		sqlList = fb.findAll(CourseBean.data.class);
		addSoftData(sqlList);
		return sqlList;
	}
	/**
	 * 给课程的cours赋值
	 */
	private void addSoftData(List<CourseBean.data> sqlList) {
		if (sqlList.size() != 0) {
			for (int i = 0; i < sqlList.size(); i++) {
				// Each row keeps its nested courses as one JSON array string. parseArray maps
				// every element to a CourseBean.cours by field name, so a string holding two
				// objects yields a list of two cours.
				String softStr = sqlList.get(i).getToStringCourcoft();
				List<CourseBean.cours>	list = JSONArray.parseArray(softStr,CourseBean.cours.class);
				// The parsed list is set on the same object that sits in sqlList, so the list the
				// caller receives already carries the nested data; no copy is made.
				sqlList.get(i).setCourse_soft(list);
			}
		}
	}
	/**
	 * This follows the same path as getCourseData for QQheartBean.data rows: read them all, then
	 * attach the parsed nested list to each one.
	 */
	public List<QQheartBean.data> getQQheartData(final Context context) {
		List<QQheartBean.data> sqlList = new ArrayList<QQheartBean.data>();
		FinalDb fb = FinalDb.create(context);
		sqlList = fb.findAll(QQheartBean.data.class);
		addQqSoftData(sqlList);
		return sqlList;
	}
	/**
	 * This mirrors addSoftData, reading the same getter's JSON text but parsing it into
	 * QQheartBean.cours. If the stored text format changes, both methods read it the same way.
	 */
	private void addQqSoftData(List<QQheartBean.data> sqlList) {
		if (sqlList.size() != 0) {
			for (int i = 0; i < sqlList.size(); i++) {
				String softStr = sqlList.get(i).getToStringCourcoft();
				List<QQheartBean.cours>	list = JSONArray.parseArray(softStr,QQheartBean.cours.class);
				sqlList.get(i).setCourse_soft(list);
			}
		}
	}
	
	// ---------------------------------------------以下是父视图的模块------------------------------------------------------
	// **********无网络无数据填充********
	public void addP(FinalDb fb,final int netFlag) {
		// The embedded JSON array holds nine game entries, each with packageName, gameName and
		// iconUrl. These are the parent rows written when this no-list entry point is used.
		String responseBody = 
				"[{\"packageName\":\"com.astepgame.threekingdomtd.shum\",\"gameName\":\"三国塔防之蜀传\",\"iconUrl\":\"http://webdown.example/game/de7/a9e/a6529bad491d9d68539cb89a6e/icon2.png?1404378204582\"},"+
				"{\"packageName\":\"com.imangi.templerun2\",\"gameName\":\"神庙逃亡2\" ,\"iconUrl\":\"http://webdown.example/game/20131/24/97728127/icon2.png\"},"+
				"{\"packageName\":\"com.popcap.pvz2cthd360\",\"gameName\":\"植物大战僵尸2\",\"iconUrl\":\"http://webdown.example/game/8f6/cf6/407e4d76d99d9eb9e9b1bc1198/icon2.png\"},"+
				"{\"packageName\":\"com.sxiaoao.moto3dOnline\",\"gameName\":\"3D暴力摩托-狂野飙车\",\"iconUrl\":\"http://webdown.example/game/20134/16/81824330/icon2.png?1403168052490\"},"+
				"{\"packageName\":\"com.mfp.frozen.playgame.disney.mi\",\"gameName\":\"冰雪奇缘:冰纷乐\",\"iconUrl\":\"http://webdown.example/game/565/f13/1757268fdeded0ac217757ebb9/icon2.png\"},"+
				"{\"packageName\":\"com.sxiaoao.car3d291\",\"gameName\":\"3D终极狂飙2(高清版)\",\"iconUrl\":\"http://webdown.example/game/20134/16/97408094/icon2.png?1403168414890\"},"+
				"{\"packageName\":\"com.sxiaoao.car3d3\",\"gameName\":\"3D终极狂飙3\",\"iconUrl\":\"http://webdown.example/game/ab7/569/b7e1dce34e1c6ee7fceee187d6/icon2.png?1403168565029\"},"+
				"{\"packageName\":\"com.xiaoao.car3d4\",\"gameName\":\"3D终极狂飙4\",\"iconUrl\":\"http://webdown.example/game/ca7/44f/dcb153c3a043e40a848ed98f82/icon2.png?232\"},"+
				"{\"packageName\":\"com.imangi.templerunzh\",\"gameName\":\"神庙逃亡\",\"iconUrl\":\"http://webdown.example/game/20123/31/25343809/icon2.png\"}]";
		// fastjson maps each array element to a Bean.GameInfoDetal by field name. The private
		// overload then stamps netFlag on each one and saves it.
		List<Bean.GameInfoDetal> gameInfo = JSON.parseArray(responseBody,Bean.GameInfoDetal.class);
		addP(fb,netFlag, gameInfo);
	}

	// ===============有网络填充========================
	public void addP_Net(FinalDb fb,final int netFlag,List<Bean.GameInfoDetal> gameInfo) {
		// The list comes from the caller and is saved as given, apart from netFlag; nothing here
		// filters or deduplicates it.
		Loger.i("有网络父数据");
		addP(fb,netFlag,gameInfo);
	}

	//添加父视图
	private void addP( FinalDb fb,final int netFlag,List<Bean.GameInfoDetal> gameInfo) {
		// Every item gets the same netFlag before any save, so all rows written by one call share
		// one flag. The flag is set on the caller's own objects, so the caller sees it changed
		// afterwards.
		for (int i = 0; i < gameInfo.size(); i++) {
			gameInfo.get(i).setNetFlag(netFlag);
		}
		for (int i = 0; i < gameInfo.size(); i++) {
			// Each item is saved with its own call. This method does not check for rows already
			// stored, so passing the same list twice calls save for every item again.
			fb.save(gameInfo.get(i));
		}
	}

	// ---------------------------------------------以下是游戏配制的模块------------------------------------------
	// ************子视图***********************
	public void addC(FinalDb fb,final int netFlag) {
		
        // The embedded JSON object has a data array of nine config entries. Each entry nests a
        // jsonConfig holding filterSettingConfig, searchConfig and textConfig, next to top-level
        // name, packageName, title, type, url and versionName. In every entry, name is
        // packageName, versionName and a trailing 1 joined by underscores.
        String responseBodyCh = "{\"data\":[{\"jsonConfig\":{\"filterSettingConfig\":[{\"filterType\":\"Values\"," + 
				"\"setValue\":\"999999999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\"," + 
				"\"sourceMatch\":\"50000\"}],\"searchConfig\":{\"searchMethod\":\"1\",\"searchRange\":\"\",\"searchValue\":\"50000\"," + 
				"\"searchValueType\":\"4\"},\"textConfig\":{\"author\":\"author_a\",\"buttonNameModification\":\"无限金币\"," + 
				"\"buttonNameRecovery\":\"\",\"cfgName\":\"无限金币\",\"discription\":\"1,点击开始游戏,进入游戏主界面.\\n\\n2,只第一次进入游戏第一关时修改有效,并非第一次进入游戏请清除游戏数据（设置-3D终极狂飙2-清除数据).\\n\\n3,只针对安卓手机对应游戏版本有效,如若失效,请检查游戏版本号.\"," + 
				"\"gameName\":\"3D终极狂飙2(高清版)\",\"gamePackname\":\"com.sxiaoao.car3d291\",\"gameVersion\":\"2.9.907\"}},\"name\":\"com.sxiaoao.car3d291_2.9.907_1\"," + 
				"\"packageName\":\"com.sxiaoao.car3d291\",\"title\":\"3D终极狂飙2无限金币\",\"type\":1," + 
				"\"url\":\"http://webdown.example/game/yxgames/pkg_zhongji_2882.apk\",\"versionName\":\"2.9.907\"}," + 
				"{\"jsonConfig\":{\"filterSettingConfig\":[{\"filterType\":\"Values\",\"setValue\":\"-999999999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"398\"},{\"filterType\":\"Values\",\"setValue\":\"-9999999999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"798\"},{\"filterType\":\"Values\",\"setValue\":\"-999999999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"498\"},{\"filterType\":\"Values\",\"setValue\":\"-999999999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"15\"},{\"filterType\":\"Values\",\"setValue\":\"-999999999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"20\"},{\"filterType\":\"Values\",\"setValue\":\"-999999999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"32\"},{\"filterType\":\"Values\",\"setValue\":\"-999999999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"45\"},{\"filterType\":\"Values\",\"setValue\":\"-999999999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"80\"}],\"searchConfig\":{\"searchMethod\":\"2\",\"searchRange\":\"512\",\"searchValue\":\"398;798;498;15;20;32;45;80\",\"searchValueType\":\"4\"},\"textConfig\":{\"author\":\"author_a\",\"buttonNameModification\":\"\",\"buttonNameRecovery\":\"\",\"cfgName\":\"无限钻石\",\"discription\":\"1,点击商店,在商店界面修改(开始游戏-商店-道具).\\n\\n2,修改完成金币数仍不变，需要点击一个道具，金币数才发生变化.\\n\\n3,只针对安卓手机对应游戏版本有效,如若失效,请检查游戏版本号.\",\"gameName\":\"冰雪奇缘:冰纷乐\",\"gamePackname\":\"com.mfp.frozen.playgame.disney.mi\",\"gameVersion\":\"1.8.0\"}},\"name\":\"com.mfp.frozen.playgame.disney.mi_1.8.0_1\",\"packageName\":\"com.mfp.frozen.playgame.disney.mi\",\"title\":\"冰雪奇缘无限钻石\",\"type\":1,\"url\":\"http://webdown.example/game/yxgames/bingxueqixuan.apk\",\"versionName\":\"1.8.0\"}," + 
				"{\"jsonConfig\":{\"filterSettingConfig\":[{\"filterType\":\"Values\",\"setValue\":\"-9999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"1714\"},{\"filterType\":\"Values\",\"setValue\":\"999999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"10200\"}],\"searchConfig\":{\"searchMethod\":\"2\",\"searchRange\":\"512\",\"searchValue\":\"1714;10200\",\"searchValueType\":\"4\"},\"textConfig\":{\"author\":\"author_b\",\"buttonNameModification\":\"无限钻石\",\"buttonNameRecovery\":\"\",\"cfgName\":\"3D终极狂飙无限钻石\",\"discription\":\"1,进入游戏商店(选赛车);\\n\\n2,只针对安卓手机对应游戏版本有效,如若失效,请检查游戏版本号,\\n\\n3,改完之后钻石不会立即发生变化，选择“迈凯轮MP4”时，游戏钻石立即发生变化\",\"gameName\":\"3D终极狂飙4\",\"gamePackname\":\"com.xiaoao.car3d4\",\"gameVersion\":\"1.0.1\"}},\"name\":\"com.xiaoao.car3d4_1.0.1_1\",\"packageName\":\"com.xiaoao.car3d4\",\"title\":\"3D终极狂飙4一键修改无限钻石\",\"type\":1,\"url\":\"http://webdown.example/game/yxgames/pkg_3Dzhongji4_6803.apk\",\"versionName\":\"1.0.1\"}," + 
				"{\"jsonConfig\":{\"filterSettingConfig\":[{\"filterType\":\"Values\",\"setValue\":\"-999999999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"250\"},{\"filterType\":\"Values\",\"setValue\":\"-999999999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"500\"},{\"filterType\":\"Values\",\"setValue\":\"-999999999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"2500\"},{\"filterType\":\"Values\",\"setValue\":\"-999999999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"10000\"}],\"searchConfig\":{\"searchMethod\":\"2\",\"searchRange\":\"1024\",\"searchValue\":\"250;500;2500;10000\",\"searchValueType\":\"4\"},\"textConfig\":{\"author\":\"author_a\",\"buttonNameModification\":\"\",\"buttonNameRecovery\":\"\",\"cfgName\":\"无限金币\",\"discription\":\"1,点击商店,在商店界面修改.\\n\\n2,修改完成金币数仍不变，需要点击一个道具，金币数才发生变化.\\n\\n3,只针对安卓手机对应游戏版本有效,如若失效,请检查游戏版本号.\",\"gameName\":\"神庙逃亡\",\"gamePackname\":\"com.imangi.templerunzh\",\"gameVersion\":\"1.1.2\"}},\"name\":\"com.imangi.templerunzh_1.1.2_1\",\"packageName\":\"com.imangi.templerunzh\",\"title\":\"神庙逃亡无限金币\",\"type\":1,\"url\":\"http://webdown.example/game/yxgames/sm1-v1.1.2.apk\",\"versionName\":\"1.1.2\"}," + 
				"{\"jsonConfig\":{\"filterSettingConfig\":[{\"filterType\":\"Values\",\"setValue\":\"999999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"250\"},{\"filterType\":\"Values\",\"setValue\":\"999999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"500\"},{\"filterType\":\"Values\",\"setValue\":\"999999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"750\"},{\"filterType\":\"Values\",\"setValue\":\"999999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"1000\"}],\"searchConfig\":{\"searchMethod\":\"2\",\"searchRange\":\"512\",\"searchValue\":\"250;500;750;1000\",\"searchValueType\":\"4\"},\"textConfig\":{\"author\":\"author_a\",\"buttonNameModification\":\"挑战金币奖励\",\"buttonNameRecovery\":\"\",\"cfgName\":\"无限金币\",\"discription\":\"1,修改页面:日挑战金币奖励页面(菜单-挑战-日挑战).\\n\\n2,修改完成金币数仍不变，需要完成日任务,金币数才发生变化.\\n\\n3,只针对安卓手机对应游戏版本有效,如若失效,请检查游戏版本号.\",\"gameName\":\"神庙逃亡2\",\"gamePackname\":\"com.imangi.templerun2\",\"gameVersion\":\"1.1.4\"}},\"name\":\"com.imangi.templerun2_1.1.4_1\",\"packageName\":\"com.imangi.templerun2\",\"title\":\"神庙逃亡2无限金币\",\"type\":1,\"url\":\"http://webdown.example/game/yxgames/com.imangi.templerun2_1.1.4-0002.apk?123\",\"versionName\":\"1.1.4\"}," + 
                "{\"jsonConfig\":{\"filterSettingConfig\":[{\"filterType\":\"Values\",\"setValue\":\"999999999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"250000\"}],\"searchConfig\":{\"searchRange\":\"512\",\"searchValue\":\"250000\",\"searchValueType\":\"4\"},\"textConfig\":{\"author\":\"author_a\",\"buttonNameModification\":\"金币999999999\",\"buttonNameRecovery\":\"\",\"cfgName\":\"无限金币\",\"discription\":\"1,游戏主界面(点击开始游戏,进入游戏主界面);\\n\\n2,只第一次进入游戏时修改有效,并非第一次进入游戏请清除游戏数据（设置-3D终极狂飙3-清除数据);\\n\\n3,只针对安卓手机对应游戏版本有效,如若失效,请检查游戏版本号.\",\"gameName\":\"3D终极狂飙3\",\"gamePackname\":\"com.sxiaoao.car3d3\",\"gameVersion\":\"1.1.18\"}},\"name\":\"com.sxiaoao.car3d3_1.1.18_1\",\"packageName\":\"com.sxiaoao.car3d3\",\"title\":\"3D终极狂飙3无限金币\",\"type\":1,\"url\":\"http://webdown.example/game/yxgames/pkg_3Dkuangbiao_3866.apk\",\"versionName\":\"1.1.18\"}," + 
                "{\"jsonConfig\":{\"filterSettingConfig\":[{\"filterType\":\"Values\",\"setValue\":\"81010688\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"516096\"}],\"searchConfig\":{\"searchMethod\":\"1\",\"searchRange\":\"\",\"searchValue\":\"516096\",\"searchValueType\":\"4\"},\"textConfig\":{\"author\":\"author_a\",\"buttonNameModification\":\"无限太阳\",\"buttonNameRecovery\":\"\",\"cfgName\":\"无限太阳\",\"discription\":\"1,修改界面:在进入游戏（开始游戏-进入第一关之后-吃掉第一个太阳之前).\\n\\n2,修改后太阳并不立即改变，需要吃掉一个太阳，或者花费一个太阳才改变.\\n\\n3,只针对安卓手机对应游戏版本有效,如若失效,请检查游戏版本号.\",\"gameName\":\"植物大战僵尸2\",\"gamePackname\":\"com.popcap.pvz2cthd360\",\"gameVersion\":\"1.0.2\"}},\"name\":\"com.popcap.pvz2cthd360_1.0.2_1\",\"packageName\":\"com.popcap.pvz2cthd360\",\"title\":\"植物大战僵尸2无限太阳\",\"type\":1,\"url\":\"http://webdown.example/game/yxgames/com.popcap.pvz2cthd360-1.apk\",\"versionName\":\"1.0.2\"}," + 
				"{\"jsonConfig\":{\"filterSettingConfig\":[{\"filterType\":\"Values\",\"setValue\":\"999999999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"10000\"}],\"searchConfig\":{\"searchMethod\":\"1\",\"searchRange\":\"\",\"searchValue\":\"10000\",\"searchValueType\":\"4\"},\"textConfig\":{\"author\":\"author_a\",\"buttonNameModification\":\"无限训练分\",\"cfgName\":\"无限训练分\",\"discription\":\"1,游戏主界面(点击单机游戏,进入游戏主界面);\\n\\n2,只第一次进入游戏时修改有效,并非第一次进入游戏请清除游戏数据（设置-3D暴力摩托-清除数据);\\n\\n3,只针对安卓手机对应游戏版本有效,如若失效,请检查游戏版本号.\",\"gameName\":\"3D暴力摩托-狂野飚车\",\"gamePackname\":\"com.sxiaoao.moto3dOnline\",\"gameVersion\":\"1.5.15\"}},\"name\":\"com.sxiaoao.moto3dOnline_1.5.15_1\",\"packageName\":\"com.sxiaoao.moto3dOnline\",\"title\":\"3d暴力摩托无限训练分\",\"type\":1,\"url\":\"http://webdown.example/game/yxgames/pkg_3Dbaoli_3141.apk\",\"versionName\":\"1.5.15\"}," + 
				"{\"jsonConfig\":{\"filterSettingConfig\":[{\"filterType\":\"Values\",\"setValue\":\"9999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"350\"},{\"filterType\":\"Values\",\"setValue\":\"9999\",\"setValueLocked\":\"false\",\"setValueMethod\":\"equal\",\"setValueType\":\"4\",\"sourceMatch\":\"100\"}],\"searchConfig\":{\"searchMethod\":\"2\",\"searchRange\":\"512\",\"searchValue\":\"350;100\",\"searchValueType\":\"4\"},\"textConfig\":{\"author\":\"author_a\",\"buttonNameModification\":\"第一关金币法力9999\",\"buttonNameRecovery\":\"\",\"cfgName\":\"修改金币和法力无限\",\"discription\":\"1,修改页面:第一关页面(开始游戏-第一个三英平乱-匕首-开始-点击继续).\\n\\n2,只第一次进入游戏时修改有效,并非第一次进入游戏请清除游戏数据（设置-3三国塔防蜀传-清除数据)\\n\\n3,只针对安卓手机对应游戏版本有效,如若失效,请检查游戏版本号.\",\"gameName\":\"三国塔防之蜀传\",\"gamePackname\":\"com.astepgame.threekingdomtd.shum\",\"gameVersion\":\"1.0.0\"}},\"name\":\"com.astepgame.threekingdomtd.shum_1.0.0_1\",\"packageName\":\"com.astepgame.threekingdomtd.shum\",\"title\":\"三国塔防之蜀传无限金币无限法力\",\"type\":1,\"url\":\"http://webdown.example/game/yxgames/Threekingdomtd_shum_v1_0.apk\",\"versionName\":\"1.0.0\"}]}";
		IPatch patch  = JSON.parseObject(responseBodyCh, IPatch.class);	
		// Parsing into Bean.GameConfig gives the wrapper whose getData returns the entries of the
		// data array as Bean.GameConfigDetail objects.
		Bean.GameConfig gameConfigObj = JSON.parseObject(responseBodyCh, Bean.GameConfig.class);
		List<Bean.GameConfigDetail> gameConfig = gameConfigObj.getData();
		
        for (int i = 0; i < gameConfig.size(); i++) {
        	// The parsed jsonConfig object is turned back into a JSON string. Storing it as config
        	// keeps the whole nested structure in one text field of the saved row.
        	String config = JSONObject.toJSONString(gameConfig.get(i).getJsonConfig());	
			// getJsonConfig().getTextConfig() is followed for every entry, so an entry lacking
			// either part throws NullPointerException and stops the whole load before anything is
			// saved.
			gameConfig.get(i).setDiscription(gameConfig.get(i).getJsonConfig().getTextConfig().getDiscription());
			gameConfig.get(i).setVersionName(gameConfig.get(i).getJsonConfig().getTextConfig().getGameVersion());
			gameConfig.get(i).setConfig(config);
		}
		// The private overload sets config, discription and versionName again from the same
		// jsonConfig and adds netFlag, so the values set in the loop above are replaced with
		// identical results before saving.
		addC(gameConfig,fb,netFlag);
	}

	// *******有网络数据填充**************
	public void addC_Net(FinalDb fb,final int netFlag,List<Bean.GameConfigDetail> gameConfig) {
		// Entries supplied by the caller only need jsonConfig filled in; the private overload
		// derives config, discription and versionName from it.
		Loger.i("有网络子数据");
		addC(gameConfig,fb,netFlag);
	}
	private void addC(List<Bean.GameConfigDetail> gameConfig,FinalDb fb,final int netFlag) {
		// For each entry, config becomes the JSON text of jsonConfig, and discription and
		// versionName are copied up from textConfig. For example, a textConfig with gameVersion
		// "1.0.2" gives versionName "1.0.2". Every entry must therefore carry a jsonConfig with a
		// textConfig.
		for (int i = 0; i < gameConfig.size(); i++) {
			gameConfig.get(i).setConfig(JSON.toJSONString(gameConfig.get(i).getJsonConfig()));
			gameConfig.get(i).setNetFlag(netFlag);
			gameConfig.get(i).setDiscription(gameConfig.get(i).getJsonConfig().getTextConfig().getDiscription());
			gameConfig.get(i).setVersionName(gameConfig.get(i).getJsonConfig().getTextConfig().getGameVersion());
		}
		// Saving starts only after every entry has been prepared, so an exception in the loop
		// above means no entry from this list is written.
		for (int i = 0; i < gameConfig.size(); i++) {
			fb.save(gameConfig.get(i));
		}
	}
	
	/**
	 * 最多取前4条，不足4条时返回原列表
	 */
	public List<Bean.GameInfoDetal> getList(List<Bean.GameInfoDetal> pListAll) {
		List<Bean.GameInfoDetal> mListCommon;
		// With six items the result is a new list holding the first four. With three items the
		// same list object is returned, so changes to the result also change pListAll. With
		// exactly four items a new list is still built.
		if (pListAll.size() >= 4) {
			mListCommon = new ArrayList<Bean.GameInfoDetal>();
			for (int i = 0; i < 4; i++) {
				// The elements themselves are shared between both lists, not copied, so changing a
				// GameInfoDetal through either list is visible in the other.
				Bean.GameInfoDetal temp = pListAll.get(i);
				mListCommon.add(temp);
			}
		} else {
			mListCommon = pListAll;
		}
		 
		return mListCommon;

	}
	
	/**
	 * 逐条保存到数据库
	*/
	public static <T> void addCommHeart(List<T> mListItems,FinalDb fb) {
		// This works for any bean type FinalDb can store. Items are saved one call at a time in
		// list order, with no grouping in the shown code, so a failure part-way leaves the earlier
		// items already saved.
		for (int j = 0; j < mListItems.size(); j++) {
			fb.save(mListItems.get(j));
		}
	}
	
	/**
	 * 查看数据库数据
	*/
	public static <T> List<T> selectSql(FinalDb fb, Class clazz) {
		List<T> sqlList = new ArrayList<T>();
		// The cast is unchecked: T is not checked against clazz. A caller that asks for the wrong
		// T only gets a ClassCastException later, when it reads an element as that type.
		sqlList = (List<T>) fb.findAll(clazz);
		// The logged size reports how many rows of clazz the table held at the time of the read.
		Loger.i("selectSql-查看本地数据大小:" + sqlList.size());
		return sqlList;
	}

}
