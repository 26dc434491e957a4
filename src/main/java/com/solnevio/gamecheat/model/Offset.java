package com.solnevio.gamecheat.model;

/**
 * 保存的地址偏移(十六进制)及其别名.
 */
public class Offset {
	private String offset;
	private String note;

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
