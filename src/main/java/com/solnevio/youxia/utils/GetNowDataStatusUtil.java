/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into relative text in the largest non-zero unit among
 * days, hours and minutes, falling back to seconds.
 */
package com.solnevio.youxia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GetNowDataStatusUtil {
    public static String getNowData(String postTime) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        StringBuffer sb = new StringBuffer();
        try {
            Date date = new Date();
            // Formatting now and parsing it back drops the milliseconds, so the difference is
            // whole seconds.
            date = df.parse(df.format(new Date()));
            Date postDate = df.parse(postTime);
            long l = date.getTime() - postDate.getTime();
            // Each unit removes the larger ones. For example, 90,061,000 ms gives day 1, hour 1,
            // min 1 and s 1, and the result is "1天前".
            long day = l / (24 * 60 * 60 * 1000);
            long hour = (l / (60 * 60 * 1000) - day * 24);
            long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long s = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            if (day > 0) {
                sb.append(day + "天前");
                return sb.toString();
            } else if (hour > 0) {
                sb.append(hour + "小时前");
                return sb.toString();
            } else if (min > 0) {
                sb.append(min + "分前");
                return sb.toString();
            } else {
                sb.append(s + "秒 前");
                return sb.toString();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when postTime does not parse in the expected format.
        return "";
    }
}
