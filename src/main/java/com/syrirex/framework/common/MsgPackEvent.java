package com.syrirex.framework.common;

import com.syrirex.framework.common.queue.QueueEvent;

/**
 * A queue event that carries a message pack: JSON text holding the userID.
 */
public abstract class MsgPackEvent implements QueueEvent {

	protected String msgPack;

	public MsgPackEvent(String msgPack) {
		this.msgPack = msgPack;
	}

	public String getMsgPack() {
		return msgPack;
	}

	@Override
	public String toString() {
		return getClass().getName() + ":" + msgPack;
	}
}
