/*
 * Holds only an empty entry point, so running it does nothing.
 */
package com.solnevio.gamecheat.utils;

public class LoadUtil {

	public static void main(String arg[]) {
	}
}
