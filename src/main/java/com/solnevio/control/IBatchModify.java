package com.solnevio.control;

public interface IBatchModify {
	void batchModify(boolean isBtn);
	void batchMulset(boolean isBtn);
	void batchReflsh(boolean isBtn);
}
