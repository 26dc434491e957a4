/*
 * Holds the server addresses the app requests, some as fixed strings and others built as UrlHead
 * plus a path. getGameList is picked once by net() while the class is initialized, from
 * Loger.NET_OC. Setting that flag after Const is first loaded leaves getGameList unchanged.
 */
package com.solnevio.gamecheat.utils;

/**
 * 常量类
 * 
 */
public class Const {
	/**
	 * The fields built from UrlHead are concatenated during class initialization, so assigning
	 * UrlHead later does not change them.
	 */
	public static String UrlHead = "http://api.gamehelper.example/api/";
	/**
	 * strNet and strLocal must stay declared above getGameList. Static fields are set in text
	 * order, and net() would otherwise read them as null.
	 */
	static String strNet = "http://api.gamehelper.example/api/all.json";
	static String strLocal = "http://test.gamehelper.example/api/all.json";
	/** list集合JSON地址 */
	public static String getGameList = net();

	/** 下载QQ更新包地址 */
	public static String downladQQapkInterface = "http://down.myapp.com/myapp/qqteam/AndroidQQ/mobileqq_android.apk";
	/** QQ图标地址QQ */
	public static String QQiconUrl = "http://pp.myapp.com/ma_icon/0/icon_6633_18739071_1407388718/72";
	/** 联系QQ发送心跳包 */
	public static String QQsendHeart = UrlHead + "star.json?";
	/** 课程列表的数据 */
	public static String CourseDataInterface = UrlHead + "posts.json";
	/** 内嵌社区地址 */
	public static String communityInterface = "http://bbs.gamehelper.example/forum.php?mod=forumdisplay&fid=144";
	/** 提交QQ接口 */
	public static String sendDisription = UrlHead + "star/add_qq.json";
	/** 用于统计已经激活 */
	public static String sendHeart = UrlHead + "star/add_heart.json";
	/** ROOT模式下面对课程有用 */
	public static String getRootLoad = "http://download.gamehelper.example/game/helper/apps.json";
	/** 游侠攻略精华贴 */
	public static String getTG = "http://www.gamehelper.example/pages/helper/slider.jsp";
	/** 官网福利列表 */
	public static String getFV = "http://bbs.gamehelper.example/?sdk=1&fid=130";
	/** 获取精华课程接口 */
	public static String GOOD = UrlHead + "posts/good.json";
	/** 差评接口 */
	public static String BED = UrlHead + "posts/bad.json";
	/** 选择课程技术标签接口 */
	public static String LabGet = UrlHead + "posts.json?";

	/**
	 * 返回游戏列表数据地址
	 * 
	 * @return 测试或正式地址
	 */
	public static String net() {
		String strAddress = "";
		if (Loger.NET_OC) {
			strAddress = strLocal;
			Loger.i("=This is localAddress!");
		} else {
			Loger.i("=This is netAddreaa!");
			strAddress = strNet;
		}
		return strAddress;
	}
}
