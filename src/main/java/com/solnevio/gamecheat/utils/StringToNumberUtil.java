/*
 * Static helpers that parse or test strings as numbers.
 */
package com.solnevio.gamecheat.utils;

public class StringToNumberUtil {
	public static boolean isLongNum(String str) {
		boolean flag = true;
		try {
			long c = Long.parseLong(str);
			// Accepts -2147483647 up to 4294967295: the signed 32-bit minimum plus one, up to the
			// unsigned 32-bit maximum.
			if (c < -2147483647 || c > 4294967295L) {
				flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

    public static Double isDoubleNum(String str) {
        Double c = 0.00;
        try {
            c = Double.parseDouble(str);
        } catch (Exception e) {
            e.printStackTrace();
            // Unparsable input returns 1001.22 rather than throwing.
            c = 1001.22;
        }
        return c;
    }

	/**
	 * True only if every char is a digit; a sign or decimal point fails, and an empty string
	 * returns true.
	 */
	public static boolean isNumeric(String str) {
		int i = str.length();
		while (--i >= 0) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}

		return true;
	}
}
