package com.solnevio.device;

import com.solnevio.gamecheat.utils.RootUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in device without root: it has no su at /system/bin or /system/xbin (a test cannot hide the
 * machine's /system/xbin/su from the JVM). Needs RootUtils instrumented: instrumentedPackages.
 */
@Implements(value = RootUtils.class, isInAndroidSdk = false)
public class ShadowNoSu {

	@Implementation
	protected static boolean isRoot() {
		return false;
	}
}
