/*
 * A server message carrying a numeric log id, the user and free-text content.
 */
package com.syrirex.protocol.log;

import com.syrirex.protocol.common.YzfxServerMsgBean;

/**
 * 日志上报
 */
public class LogReqBean extends YzfxServerMsgBean {

	private static final long serialVersionUID = -2384311894582648482L;

	private int logID;
	/**
	 * Named userid in lower case, unlike userID elsewhere; the getter, and so the JSON name,
	 * follows it.
	 */
	private long userid;
	private String content;

	public int getLogID() {
		return logID;
	}

	public void setLogID(int logID) {
		this.logID = logID;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
