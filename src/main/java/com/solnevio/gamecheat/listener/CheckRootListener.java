/*
 * Callback for a root check: hasRoot() or noRoot() reports the outcome.
 */
package com.solnevio.gamecheat.listener;

public abstract class CheckRootListener {
	public abstract void hasRoot();

	public abstract void noRoot();
}
