package com.solnevio.gamecheat.model;

/**
 * A saved offset between two addresses (hex text) with the alias the user gave it.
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
