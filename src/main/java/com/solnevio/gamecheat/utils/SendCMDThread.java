/*
 * Keeps one su shell open on a thread: run writes "ps memset" and forwards every line the shell
 * prints to the Handler as a message with what 0 and the line as obj. sendMessage writes further
 * commands into the same shell, and their output reaches the Handler through that same loop.
 * setKeeplive(false) ends it.
 */
package com.solnevio.gamecheat.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class SendCMDThread extends Thread{
	private volatile boolean keeplive = true;
	private Process process=null;
	private DataOutputStream os=null;
	private DataInputStream in = null;
	private BufferedReader reader=null; 
	private Handler handle = null;
	
	/**
	 * The shell starts at construction, so a constructed object always has a process; a failed
	 * start is rethrown as IOException.
	 */
	public SendCMDThread(Handler handle) throws IOException {
		try {
			process = Runtime.getRuntime().exec("su");
			this.handle=handle;
		} catch (Exception e) {
			e.printStackTrace();
			// without a root shell there is nothing to run: the caller learns why
			throw e;
		}
		os = new DataOutputStream(process.getOutputStream());
		in = new DataInputStream(process.getInputStream());
		reader = new BufferedReader(new InputStreamReader(in));
	}
	

	@Override
	public void run() {
		String s;
		try {
			while (keeplive) {
				os.writeBytes("ps memset\n");
				os.flush();
				// The inner loop does not stop after one ps listing: it waits for more lines until
				// the stream ends, or until keeplive is false when a line arrives.
				while (((s = reader.readLine()) != null)&&keeplive) {
					Log.i("lhb", "come  = "+s);
					Message msg = new Message();
					msg.what=0;
					msg.obj=s;
					handle.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				if (os != null)
					os.close();
				process.destroy();
			} catch (Exception e) {
			}				
		}
	}

	/**
	 * false stops the thread: the root shell is ended, so that a readLine waiting on it returns.
	 */
	public void setKeeplive(boolean keeplive) {
		this.keeplive = keeplive;
		if (!keeplive)
			process.destroy();
	}

	/**
	 * No newline is added, so str must end with "\n" for the shell to run it.
	 */
	public void sendMessage(String str) {
		try {
			os.writeBytes(str);
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
