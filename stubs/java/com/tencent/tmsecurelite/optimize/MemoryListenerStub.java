// Stand-in for the Tencent phone manager's client library (tmsecurelite, not served): listener base.
package com.tencent.tmsecurelite.optimize;

public abstract class MemoryListenerStub implements IMemoryListener {
}
