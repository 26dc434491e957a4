/*
 * This contract covers starting a time-ratio controller, speeding it up, slowing it down,
 * resetting it and shutting it down.
 */
package com.dradelio.game;

public interface IGate {
	public boolean init();

	public void fast(int speed);

	public void slow(int speed);

	public void resume();

	public void quit();
}
