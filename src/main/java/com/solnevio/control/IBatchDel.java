package com.solnevio.control;

public interface IBatchDel {
	void batchDel(boolean isBtn);
}
