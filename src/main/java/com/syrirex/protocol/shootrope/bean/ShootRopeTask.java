/*
 * One task entry with an item type and a status byte, serializable for storage or transfer.
 */
package com.syrirex.protocol.shootrope.bean;

import java.io.Serializable;

/**
 * 绳子任务
 */
public class ShootRopeTask implements Serializable {

	private static final long serialVersionUID = -4418863880422105832L;

	private int itemType;
	/**
	 * A byte with no named values defined in this class.
	 */
	private byte status;

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
}
