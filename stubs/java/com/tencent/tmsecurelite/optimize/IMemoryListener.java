// Stand-in for the Tencent phone manager's client library (tmsecurelite, not served): memory listener.
package com.tencent.tmsecurelite.optimize;

import android.os.RemoteException;

public interface IMemoryListener {

	void onSysRubbishGot(long size) throws RemoteException;

	void onMemoryChange() throws RemoteException;
}
