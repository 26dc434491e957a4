/*
 * Tells whether a string is null or holds only whitespace.
 */
package com.obsalor;

/**
 * 推送相关的工具方法.
 */
public class JpushUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
