// Stand-in for the Tencent phone manager's client library (tmsecurelite, not served): a result record.
package com.tencent.tmsecurelite.commom;

import java.util.HashMap;

public class DataEntity extends HashMap<String, Object> {

	public long getLong(String key) {
		Object v = get(key);
		return v == null ? 0 : ((Number) v).longValue();
	}

	public String getString(String key) {
		Object v = get(key);
		return v == null ? null : v.toString();
	}
}
