/*
 * Serializable with no fields; instances hold nothing but their class.
 */
package com.syrirex.protocol.scratcher.bean;

import java.io.Serializable;

public class TicketResultBean implements Serializable {

	private static final long serialVersionUID = -4526339676683579815L;
}
