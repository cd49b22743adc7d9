/*
 * One Mongo document in tb_user_golds_update per platform gold trade. It records the user, amount,
 * client, time, detail, order id and a status byte, and its id field carries @IdGen.
 */
package com.syrirex.framework.common.bean;

import com.syrirex.framework.common.ann.IdGen;

import java.io.Serializable;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 平台金币交易的记录
 */
@Document(collection = "tb_user_golds_update")
public class UserGoldsUpdateData implements Serializable {

	private static final long serialVersionUID = -5287026611830539107L;

	@IdGen
	private long id;
	private String username;
	/**
	 * An int while a user's coin is a long, so one trade's amount must fit in int.
	 */
	private int golds;
	private String clientId;
	/**
	 * Kept as text, not a date type, so Mongo sorts and range-queries it as strings.
	 */
	private String time;
	private String detail;
	private String orderId;
	private byte status;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getGolds() {
		return golds;
	}

	public void setGolds(int golds) {
		this.golds = golds;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}
}
