/*
 * An empty Serializable base; subclasses hold every field of a server message.
 */
package com.syrirex.protocol.common;

import java.io.Serializable;

/**
 * 服务器之间的消息基类
 */
public class YzfxServerMsgBean implements Serializable {

	private static final long serialVersionUID = 328601841016557733L;
}
