/*
 * String keys for events passed between parts of the app: showing the gate or clear view, the
 * show, set, search and continue steps, root found or not, game pause and resume, and quit. Sender
 * and receiver must use the same constant.
 */
package com.solnevio.gamecheat.config;

public class Event {

	public static final String EVENT_SHOW_GATE = "showGate";

	public static final String EVENT_ON_SHOW = "onShow";

	public static final String EVENT_DO_SET = "doSet";

	public static final String EVENT_DO_SEARCH = "doSearch";

	public static final String EVENT_DO_CONTINUE = "doContinue";

	public static final String EVENT_HAVE_ROOT = "haveRoot";

	public static final String EVENT_HAVE_NO_ROOT = "haveNoRoot";
	
	public static final String EVENT_SHOW_CLEAR = "showClear";
	
	public static final String EVENT_DO_PAUSE = "pauseGame";
	
	public static final String EVENT_DO_RESUME = "resumeGame";

	public static final String EVENT_QUIT = "quit";
}
