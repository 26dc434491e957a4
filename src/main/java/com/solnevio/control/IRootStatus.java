package com.solnevio.control;

public interface IRootStatus {
	/**
	 * 回调root状态
	 */
	public void rootStatus(int rootStatus);
}
