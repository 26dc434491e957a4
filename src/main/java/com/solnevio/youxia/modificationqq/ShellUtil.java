package com.solnevio.youxia.modificationqq;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 以 root 身份执行命令的 shell (单例).
 * 第一次执行命令时才启动 su, 之后所有命令都写进同一个 su 进程; 每条命令后面跟一句 echo 结束标记,
 * 读到标记就是这条命令的全部输出 (stderr 并入 stdout).
 */
public class ShellUtil {

	private static final String END = "--shellutil-end--";

	private static ShellUtil instance;

	private Process process;
	private DataOutputStream os;
	private BufferedReader reader;

	private ShellUtil() {
	}

	public static synchronized ShellUtil getInstance() {
		if (instance == null) {
			instance = new ShellUtil();
		}
		return instance;
	}

	/**
	 * 在 root shell 里执行一条命令, 返回它的输出 (每行以 \n 结尾); 拿不到 root shell 或 shell 已结束时返回 null.
	 */
	public synchronized String exec(String cmd) {
		try {
			if (process == null) {
				ProcessBuilder builder = new ProcessBuilder("su");
				builder.redirectErrorStream(true);
				process = builder.start();
				os = new DataOutputStream(process.getOutputStream());
				reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
			}
			os.write((cmd + "\n").getBytes("UTF-8"));
			os.writeBytes("echo " + END + "\n");
			os.flush();
			StringBuilder result = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// 输出最后没有换行时标记接在最后一行后面
				if (line.endsWith(END)) {
					return line.length() == END.length() ? result.toString() : result.append(line, 0, line.length() - END.length()).toString();
				}
				result.append(line).append('\n');
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		close();
		return null;
	}

	/**
	 * 结束 su 进程, 下次 exec 时重新启动.
	 */
	private void close() {
		if (process != null) {
			try {
				os.writeBytes("exit\n");
				os.flush();
			} catch (IOException e) {
			}
			process.destroy();
			process = null;
		}
	}
}
