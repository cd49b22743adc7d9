/*
 * A Serializable bean without fields; only its type is carried.
 */
package com.syrirex.protocol.flipcards.bean;

import java.io.Serializable;

public class FlipCardsTaskBean implements Serializable {

	private static final long serialVersionUID = -369719007999942518L;
}
