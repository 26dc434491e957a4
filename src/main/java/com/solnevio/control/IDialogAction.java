package com.solnevio.control;

public interface IDialogAction {
	void dialogBack();
	void dialogCancel();
}
