package com.solnevio.gamecheat.listener;

/**
 * @Description: 这是用于手动搜索监听
 */

public interface OnSearchListener {
	/**
	 * Called to start a manual search; carries no arguments.
	 */
	public void doActionSearch();
}
