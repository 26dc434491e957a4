package com.solnevio.gamecheat.utils;

import java.util.Arrays;

public class Base64 {

	public static final char[]	CA	= "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
																			.toCharArray();
	/**
	 * Maps each character code to its 6-bit value. Characters outside the alphabet map to -1. '='
	 * maps to 0 so padding adds zero bits.
	 */
	public static final int[]	IA	= new int[256];
	static {
		Arrays.fill(IA, -1);
		int i = 0, iS = CA.length;
		for (; i < iS; i++)
			IA[CA[i]] = i;
		IA['='] = 0;
	}

	public final static byte[] decodeFast(char[] cArray, int iOff, int iLen) {
		if (iLen == 0) return new byte[0];

		int iEnd = iOff + iLen - 1; // 最 后 一 个 字 符 的 数 组 下 标
		int i = iOff; // 数 组 开 头
		int nBits = 0;

		// 不 计 算 开 头 和 结 尾 的 非 法 字 符 位
		while (i < iEnd && IA[cArray[i]] < 0)
			i++;
		while (iEnd > 0 && IA[cArray[iEnd]] < 0)
			iEnd--;
		if (cArray[iEnd] == '=') { // 末 尾 的 填 充 字 符 数
			if (cArray[iEnd - 1] == '=') nBits++;
			nBits++;
		}
		int cCnt = iEnd - i + 1;
		// 计 算 可 能 存 在 的 回 车 数 目
		int iCount = 0;
		if (iLen > 76) {
			if (cArray[76] == '\r') {
				// Wrapped input has 76 characters plus "\r\n" per line, which is 78 per line. Two
				// separator characters are subtracted per full line.
				iCount = cCnt / 78;
			}
			iCount <<= 1;
		}
		// Each character carries 6 bits. "TWFu" has 4 characters, giving 24 bits and 3 bytes.
		// "TWE=" has one pad, giving 3 - 1 = 2 bytes.
		int len = ((cCnt - iCount) * 6 >> 3) - nBits;
		byte[] bArray = new byte[len];
		int iOut = 0;
		for (int j = 0, r = len / 3 * 3; iOut < r;) {
			// 每次取 4 个 6bits 并做移位 18、12、6、0 处理
			int iBase4Char = IA[cArray[i++]] << 18;
			iBase4Char |= IA[cArray[i++]] << 12;
			iBase4Char |= IA[cArray[i++]] << 6;
			iBase4Char |= IA[cArray[i++]];
			bArray[iOut++] = (byte) (iBase4Char >> 16);
			bArray[iOut++] = (byte) (iBase4Char >> 8);
			bArray[iOut++] = (byte) iBase4Char;

			// 19 groups of 4 characters fill one 76-character line, so the following "\r\n" is
			// skipped.
			if (iCount > 0 && ++j == 19) {
				// 每 76 个 字 符 跳 过 回 车 换 行 \r\n
				i += 2;
				j = 0;
			}
		}
		// 处 理 剩 余 不 足 3 字 节 的 数 据
		if (iOut < len) {
			int iBits = 0;
			// Packs the leftover 2 or 3 characters into the high bits, leaving out the padding
			// characters.
			for (int e = 0; i <= iEnd - nBits; i++) {
				iBits |= IA[cArray[i]] << 18 - e++ * 6;
			}
			for (int r = 16; iOut < len; iOut++, r -= 8)
				bArray[iOut] = (byte) (iBits >> r);
		}
		return bArray;
	}

	public final static byte[] decodeFast(String s) {// 获取需要被解码的字符串的长度
		int sLen = s.length();
		if (sLen == 0) return new byte[0];
		int sIx = 0, eIx = sLen - 1; // 数组开头 // 最后一个字符的数组下标
		while (sIx < eIx && IA[s.charAt(sIx) & 0xff] < 0) // 不计算开头和结尾的非法字符位
			sIx++;
		while (eIx > 0 && IA[s.charAt(eIx) & 0xff] < 0)
			eIx--;
		// Up to two trailing '=' characters count as padding. Each one removes one output byte.
		int pad = s.charAt(eIx) == '=' ? (s.charAt(eIx - 1) == '=' ? 2 : 1) // 末尾的填充字符数
				: 0;
		int cCnt = eIx - sIx + 1;
		int sepCnt = sLen > 76 ? (s.charAt(76) == '\r' ? cCnt / 78 : 0) << 1 : 0;// 计算可能存在的回车数目
		int len = ((cCnt - sepCnt) * 6 >> 3) - pad;
		byte[] bArr = new byte[len];
		int d = 0;
		for (int cc = 0, eLen = (len / 3) * 3; d < eLen;) {
			int i = IA[s.charAt(sIx++)] << 18;
			// 每次取 4个6Bits并做移位 18、12、6、0处理
			i |= IA[s.charAt(sIx++)] << 12;
			i |= IA[s.charAt(sIx++)] << 6;
			i |= IA[s.charAt(sIx++)];
			bArr[d++] = (byte) (i >> 16);
			bArr[d++] = (byte) (i >> 8);
			bArr[d++] = (byte) i;
			if (sepCnt > 0 && ++cc == 19) { // 每 76个字符跳过回车换行\r\n
				sIx += 2;
				cc = 0;
			}
		}
		if (d < len) { // 处理剩余不足 3字节的数据
			int i = 0;
			for (int r = 18; sIx <= eIx - pad; r -= 6)
				i |= IA[s.charAt(sIx++)] << r;
			for (int r = 16; d < len; d++, r -= 8)
				bArr[d] = (byte) (i >> r);
		} // 返回数组
		return bArr;
	}
}
