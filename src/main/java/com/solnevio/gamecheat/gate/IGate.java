package com.solnevio.gamecheat.gate;

/**
 * Commands sent to a root helper process. fast takes speeds of 0 and up, and slow takes negative
 * speeds.
 */
public interface IGate {
	public boolean init();
	public void fast(int speed);
	public void slow(int speed);
	public void resume();
	public void quit();
}
