/*
 * A server message for a notice: a type byte, a target user id and the text.
 */
package com.syrirex.protocol.mail.server;

import com.syrirex.protocol.common.YzfxServerMsgBean;

/**
 * 公告
 */
public class NoticeReqBean extends YzfxServerMsgBean {

	private static final long serialVersionUID = -4371120898572024750L;

	/**
	 * No constants for the type byte are defined alongside it.
	 */
	private byte type;
	private long userID;
	private String text;

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
