// Stand-in for the Tencent phone manager's client library (tmsecurelite, not served): the manager
// service's system-optimize interface, as the app calls it.
package com.tencent.tmsecurelite.optimize;

import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.ITmsCallback;

import java.util.List;

public interface ISystemOptimize extends IInterface {

	String DESCRIPTOR = "com.tencent.tmsecurelite.optimize.ISystemOptimize";

	int getSysRubbishSizeAsync(IMemoryListener listener) throws RemoteException;

	void cleanSysRubbishAsync(ITmsCallback callback) throws RemoteException;

	void findAppsWithCacheAsync(ITmsCallback callback) throws RemoteException;

	void clearAppsCacheAsync(ITmsCallback callback) throws RemoteException;

	void getAllRuningTaskAsync(boolean withSize, ITmsCallback callback) throws RemoteException;

	void killTasksAsync(List<String> packages, ITmsCallback callback) throws RemoteException;
}
