package com.solnevio.gamecheat.service;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.solnevio.gamecheat.listener.CheatHandler;
import com.solnevio.gamecheat.utils.Loger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Listens on a local socket and forwards each received line to mHandler. Message codes: 1000 is
 * the server socket opened, 1001 is a "0/0" line, 1002 is any other line (text under "message"),
 * 1003 means the stream ended or a write failed.
 */
public class SocketThread extends Thread {
	public static String SOCKET_ADDRESS = "com.solnevio.youxia.local.server";
	private volatile boolean keeplive = true;
	private CheatHandler mHandler;
	private LocalSocket receiver;

	public SocketThread(CheatHandler mHandler) {
		super();
		this.mHandler = mHandler;
	}

	public boolean isKeeplive() {
		return keeplive;
	}

	public void setKeeplive(boolean keeplive) {
		this.keeplive = keeplive;
	}

	private void showMessage(String message, LocalSocket receiver) {
		Loger.i("showMessage=" + message);
		// Only an exact "0/0" line gets 1001; every other line, including an empty one, goes out
		// as 1002.
		if ("0/0".equals(message)) {
			mHandler.sendMessage(mHandler.obtainMessage(
					CheatHandler.WHAT_CONNECTED, receiver));
		} else {
			Message msg = mHandler.obtainMessage(CheatHandler.WHAT_ON_MESSAGE, receiver);
			Bundle bundle = new Bundle();
			bundle.putString("message", message);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}
	public void run() {
		try {
			LocalServerSocket localServerSocket = new LocalServerSocket(
					SOCKET_ADDRESS);
			// the server is open: the handler's onOpen (the old FuckDialog starts memset there)
			mHandler.sendMessage(mHandler.obtainMessage(CheatHandler.WHAT_OPEN, localServerSocket));
			// accept() blocks until one client connects; only that single connection is ever
			// served.
			try {
				receiver = localServerSocket.accept();
			} finally {
				// frees the name, also when accept fails, so that a later SocketThread of this
				// process can listen again
				localServerSocket.close();
			}
			while (keeplive) {
				if (receiver != null) {
					String back;
					BufferedReader in = new BufferedReader(
							new InputStreamReader(receiver.getInputStream()));
					while ((back = in.readLine()) != null) {
						// keeplive is checked only after readLine returns, so clearing it does not
						// unblock a read that is waiting.
						if(keeplive){
							Loger.i("come", "come data = " + back);
							showMessage(back,receiver);
						}else {
							break;
						}
					}
					in.close();
					mHandler.sendMessage(mHandler
							.obtainMessage(CheatHandler.WHAT_CLOSEED, null));
				}
			}
		} catch (IOException e) {
			Log.e(this.getClass().getName(), e.getMessage());
		}
	}
	/**
	 * 发消息
	 * @param message
	 */
	public void sendMessage(String message) {
	    try {
	    	if(receiver!=null) {
	    		Loger.i("sendMessage = "+message);
	    		// No line terminator is appended, and the bytes use the platform default charset.
	    		receiver.getOutputStream().write(message.getBytes());
	    		receiver.getOutputStream().flush();
	    	}
		}catch (Exception e) {
			// A failed write is reported as 1003 with the exception as obj; a normal end of input
			// sends 1003 with a null obj.
			mHandler.sendMessage(mHandler
					.obtainMessage(CheatHandler.WHAT_CLOSEED, e));
		}
	}
	public boolean isConnected(){
		if(receiver==null){
			return false;
		}else {
			return receiver.isConnected();
		}
	}
}
