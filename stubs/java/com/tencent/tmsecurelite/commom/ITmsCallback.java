// Stand-in for the Tencent phone manager's client library (tmsecurelite, not served): result callback.
package com.tencent.tmsecurelite.commom;

import android.os.RemoteException;

import java.util.ArrayList;

public interface ITmsCallback {

	void onResultGot(int result, DataEntity bundle) throws RemoteException;

	void onArrayResultGot(int result, ArrayList<DataEntity> list) throws RemoteException;
}
