package com.solnevio.gamecheat.model;

/**
 * One memory address of the game as the daemon reports it (see CMessage): address in lower-case
 * hex, type code ("B", "DB", "F", "WF", "WDBF"), value as text and the 1-based index of the record.
 * A new address is selected and not locked, as the list's "select all" box starts checked and its
 * "lock all" box unchecked.
 */
public class Addr {

	private String address;
	private String type;
	private String value;
	private String index;
	private boolean select = true;
	private boolean loacked = false;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isLoacked() {
		return loacked;
	}

	public void setLoacked(boolean loacked) {
		this.loacked = loacked;
	}
}
