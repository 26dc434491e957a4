package com.solnevio.youxia.modificationqq;

/**
 * 以 root 身份执行命令的 shell (单例).
 */
public class ShellUtil {

	private static ShellUtil instance;

	private ShellUtil() {
	}

	public static synchronized ShellUtil getInstance() {
		if (instance == null) {
			instance = new ShellUtil();
		}
		return instance;
	}
}
