// Stand-in for the Tencent phone manager's client library (tmsecurelite, not served): finds the
// manager's service; the service itself belongs to the manager app on the device.
package com.tencent.tmsecurelite.commom;

import android.content.Intent;
import android.os.IBinder;

import com.tencent.tmsecurelite.optimize.ISystemOptimize;

public class ServiceManager {

	public static final String MANAGER_PACKAGE = "com.tencent.qqpimsecure";
	public static final String ACTION_OPTIMIZE = "com.tencent.qqpimsecure.TMS_LITE_SERVICE";

	/** The intent that binds the manager's service of that kind (0: system optimize). */
	public static Intent getIntent(int kind) {
		Intent intent = new Intent(ACTION_OPTIMIZE);
		intent.setPackage(MANAGER_PACKAGE);
		return intent;
	}

	/** The interface of the bound service of that kind. */
	public static Object getInterface(int kind, IBinder service) {
		return service.queryLocalInterface(ISystemOptimize.DESCRIPTOR);
	}
}
