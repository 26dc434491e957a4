// Stand-in for the Tencent phone manager's client library (tmsecurelite, not served): callback base.
package com.tencent.tmsecurelite.commom;

public abstract class TmsCallbackStub implements ITmsCallback {
}
