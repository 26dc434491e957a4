package com.solnevio.control;

import com.solnevio.gamecheat.listener.CMessage;

/**
 * 供框架通知activity等的刷新动作
 */
public interface IReflashData {
	/**
	 * 刷新数据
	 */
	void reflashData(CMessage data);
}
