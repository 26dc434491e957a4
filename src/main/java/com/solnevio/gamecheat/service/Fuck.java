package com.solnevio.gamecheat.service;

public class Fuck {
	
	static {
		System.loadLibrary("shield_signal");
	}
	
	public static native void shieldSignal();
}
