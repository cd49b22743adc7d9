/*
 * Subclasses add their own fields. toJson serializes the whole object, so user, session and url
 * travel in every client message.
 */
package com.syrirex.protocol.common;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 发给客户端的消息基类
 */
public class YzfxMsgBean implements Serializable {

	private static final long serialVersionUID = 2140326219720006397L;

	private long userID;
	private String sessionID;
	private String url;

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * fastjson writes properties through getters, so a subclass field needs one to appear in the
	 * JSON.
	 */
	public String toJson() {
		return JSON.toJSONString(this);
	}
}
