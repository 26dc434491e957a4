package com.solnevio.gamecheat.utils;

import java.util.regex.Pattern;

public class VCheck {

	/**
	 * 是不是精准值
	 * 
	 * @param price 字符串值
	 * 
	 * @return true / false
	 */
	public static boolean vcAccurate(String price) {
		if (price.contains(";")) {
			return false;
		}
		if (vcIntOrLong(price) || vcFloatBiggerThan1(price)
				|| vcFloatSmallerThan1(price) || price.equals("0")
				|| price.contains("-")) {
			return true;
		}
		return false;
	}

	/**
	 * 是不是联合表达式
	 * 
	 * @param union 字符串值
	 * 
	 * @return true / false
	 */
	public static boolean vcUnion(String union) {
		if (union.endsWith(";")) {
			return false;
		}
		if (!union.contains(";")) {
			return false;
		}
		String[] string = union.split(";");
		for (String tmp : string) {
			if (!vcAccurate(tmp)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 是Int值或 Long值
	 * 
	 * @param intOrLong 字符串值
	 * 
	 * @return true / false
	 */
	public static boolean vcIntOrLong(String intOrLong) {
		return Pattern.matches("^-?\\d+$", intOrLong);
	}

	/**
	 * 是大于1的浮点值
	 * 
	 * @param floatString 字符串值
	 * 
	 * @return true / false
	 */
	public static boolean vcFloatBiggerThan1(String floatString) {
		return Pattern.matches("^[1-9]\\d*[.]\\d*[0-9]$", floatString);
	}

	/**
	 * 是否是小于1的浮点值
	 * 
	 * @param floatString 字符串值
	 * 
	 * @return true / false
	 */
	public static boolean vcFloatSmallerThan1(String floatString) {
		return Pattern.matches("^[0].\\d*[1-9]$", floatString);
	}

}
