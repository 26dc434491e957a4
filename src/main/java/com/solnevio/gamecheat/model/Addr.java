package com.solnevio.gamecheat.model;

/**
 * 内存地址一项: 地址(小写十六进制), 数值类型(B, DB, F, WF, WDBF), 数值, 在结果中的序号, 是否选中, 是否锁定.
 */
public class Addr {
	private String address;
	private String type;
	private String value;
	private String index;
	private boolean select;
	private boolean loacked;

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
