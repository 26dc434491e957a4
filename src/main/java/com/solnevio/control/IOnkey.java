package com.solnevio.control;

import com.solnevio.gamecheat.listener.CMessage;

/**
 * 通知activity做下一步数据处理
 */
public interface IOnkey {
	void next();
	void dealData(CMessage data);
	void setValue();
	void fails();
	void returnPosition(int position);
}
