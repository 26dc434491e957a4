/*
 * Operations a cheat backend provides: start, reset, attach to a process, search and narrow
 * values, write or lock matches, pause, resume, unlock and quit.
 */
package com.solnevio.gamecheat.cheat;

public interface ICheat {

	public void init();
	public void reset();
	public void bindpid(String pid, String packageName);
	public void search(String value);
	public void continueSearch(String searchValue);
	/**
	 * control is the comparison placed before searchValue, such as the "=" that the one-argument
	 * form uses.
	 */
	public void continueSearch(String control, String searchValue);
	public void setValue(String changeValue);
	public void lockaddress(String changeValue);
	public void lockaddress(String addr, String changeValue);
	public void pauseGame();
	public void continueGame();
	public void unlock();
	public void quit();
}
