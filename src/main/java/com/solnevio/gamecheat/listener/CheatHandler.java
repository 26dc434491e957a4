package com.solnevio.gamecheat.listener;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.Handler;
import android.os.Message;

/**
 * Receives socket events posted from another thread; each what code fixes the type of msg.obj, and
 * a wrong type throws ClassCastException during dispatch.
 */
public abstract class CheatHandler extends Handler {
	public static final int WHAT_OPEN = 1000;
	public static final int WHAT_CONNECTED = 1001;
	public static final int WHAT_ON_MESSAGE = 1002;
	public static final int WHAT_CLOSEED = 1003;
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case WHAT_OPEN:
			onOpen((LocalServerSocket) msg.obj);
			break;
		case WHAT_CONNECTED:
			onClientConnected((LocalSocket) msg.obj);
			break;
		case WHAT_ON_MESSAGE:
			// Text arrives in the data bundle under "message"; the socket is in obj.
			String mess = msg.getData().getString("message");
			onMessage((LocalSocket) msg.obj, mess);
			break;
		case WHAT_CLOSEED:
			onClientClosed((Throwable) msg.obj);
			break;
		}
	}
	
	/**
	 * 当服务端打开的时候
	 * @param server
	 */
	public abstract void onOpen(LocalServerSocket server);
	/**
	 * 当客户端连接服务器的时候
	 * @param socket
	 */
	public abstract void onClientConnected(LocalSocket socket);
	/**
	 * 当收到Socket消息的时候
	 * @param socket
	 * @param message
	 */
	public void onMessage(LocalSocket socket, String message) {
		// CMessage swallows its own parse errors, so the typed callback always runs, possibly with
		// default fields.
		CMessage msg = new CMessage(message);
		onMessage(socket, msg);
	}
	public abstract void onMessage(LocalSocket socket, CMessage msg);
	/**
	 * 当客户端关闭的时候
	 * @param e
	 */
	public abstract void onClientClosed(Throwable e);

}
