/*
 * A field-less Serializable bean; an instance carries its type alone.
 */
package com.syrirex.protocol.twistedEgg.bean;

import java.io.Serializable;

public class TwistedTaskBean implements Serializable {

	private static final long serialVersionUID = 3589156876695505004L;
}
