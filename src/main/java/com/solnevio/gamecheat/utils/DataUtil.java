/*
 * Reads the current time as milliseconds since the epoch, via a newly built calendar.
 */
package com.solnevio.gamecheat.utils;

import java.util.GregorianCalendar;

/**
 * 操作时间的公共类
 */
public class DataUtil {
    public static long getMdata(){
        GregorianCalendar gre=new GregorianCalendar();
        return gre.getTimeInMillis();

    }
}
