package com.solnevio.gamecheat.listener.base;

/**
 * Action codes carried by TMessage.setAction. Receivers tell actions apart by number alone, so
 * each value must stay unique. No codes are defined between 26 and 30, so the next free value is
 * 27, not 32.
 */
public class BMessage {

    public final static int INIT=0;
    public final  static  int SEAECH_ACCURATE = 1; // 精确搜索

    public final  static  int SEAECH_VAGUE = 2; // 模糊搜索

    public final static int SEAECH_UNION = 3;

    public final static int STOP = 4;// 停止

    public final static int CONTINUE = 5; // 继续

    public final static int CANCLE = 6;

    public final static int SET = 7;

    public final static int LOCK = 8;

    public final static int UNLOCK = 9;

    public final static  int NEARMEM =10;//内存附近搜索

    public final static int ADDRVIEW = 11;

    public final static int INTERCEPTED = 12;//拦截

    public final static int PROTECTQUIT = 13;//保护退出

    public final static int MULSET = 14;//穿刺

    public final static int REDUCEADDR = 15;//去除地址

    public final static int ADDSETADDR = 16;//地址穿刺

    public final static int MULVIEW = 17;//穿刺显示

    public final static  int GETCURRENTPID = 18;

    public final static int EASYSEARCH = 19;//简单模式

    public final static int RESET=20;
    public final static int QUIT=21;//按返回建退出

    public final static  int ERROR=22;
    public final static int ACK=23; // 确认操作

    public final static int DATA=24;//确认添加或者改变

    public final static int ACK_DATA = 25;

    public final static int PROGRESS = 26;

    public final static int ADDVIEWADDR = 30 ;

    public final static int ADDSET = 31;




}
