/*
 * A client message that adds only the toast text to the user, session and url of its base.
 */
package com.syrirex.protocol.ssb;

import com.syrirex.protocol.common.YzfxMsgBean;

/**
 * 滚动消息
 */
public class ToastMsgBean extends YzfxMsgBean {

	private static final long serialVersionUID = -3972606537422177700L;

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
