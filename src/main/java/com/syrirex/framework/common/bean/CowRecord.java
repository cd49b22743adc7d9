package com.syrirex.framework.common.bean;

import java.io.Serializable;

/**
 * 牛记录
 */
public class CowRecord implements Serializable {

	private static final long serialVersionUID = -8921428032200147398L;

	/**
	 * 牛种类
	 */
	private Short cowType;

	/**
	 * 进度
	 */
	private byte status;

	/**
	 * 是否已经领取奖励,1已领取 0未领取
	 */
	private byte isReward;

	/**
	 * @param cowType
	 * @param status
	 * @param isReward
	 */
	public CowRecord(Short cowType, byte status, byte isReward) {
		super();
		this.cowType = cowType;
		this.status = status;
		this.isReward = isReward;
	}

	/**
	 * @param cowType
	 * @param status
	 */
	public CowRecord(Short cowType, byte status) {
		// isReward stays 0, meaning not yet claimed.
		super();
		this.cowType = cowType;
		this.status = status;
	}

	/**
	 * cowType stays null, and status and isReward stay 0.
	 */
	public CowRecord() {
		super();
	}

	/**
	 * @return the cowType
	 */
	public Short getCowType() {
		return cowType;
	}

	/**
	 * @param cowType
	 *            the cowType to set
	 */
	public void setCowType(Short cowType) {
		this.cowType = cowType;
	}

	/**
	 * @return the status
	 */
	public byte getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(byte status) {
		this.status = status;
	}

	public void addStatus() {
		// status is a byte, so incrementing past 127 wraps to -128.
		this.status++;
	}

	/**
	 * @return the isReward
	 */
	public byte getIsReward() {
		return isReward;
	}

	/**
	 * @param isReward
	 *            the isReward to set
	 */
	public void setIsReward(byte isReward) {
		this.isReward = isReward;
	}

}
