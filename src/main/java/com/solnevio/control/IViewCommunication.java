package com.solnevio.control;

/**
 * 处理model层数据返回后的操作
 * 
 */
public interface IViewCommunication {
	void transferDataBack(Object data);// 传递页面数据到下一个页面
}
