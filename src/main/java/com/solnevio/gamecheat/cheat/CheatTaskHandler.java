/*
 * Base Handler for codes posted by Cheat2; it branches on msg.what but acts on none, leaving
 * handling to subclasses.
 */
package com.solnevio.gamecheat.cheat;

import android.os.Handler;
import android.os.Message;

public abstract class CheatTaskHandler extends Handler {



    @Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case Cheat2.MSG_WHAT_BINDPID:

			break;

		default:
			break;
		}
	}	
}
