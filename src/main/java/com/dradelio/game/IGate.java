package com.dradelio.game;

public abstract interface IGate {
	public abstract boolean init();

	public abstract void fast(int speed);

	public abstract void slow(int speed);

	public abstract void resume();

	public abstract void quit();
}
