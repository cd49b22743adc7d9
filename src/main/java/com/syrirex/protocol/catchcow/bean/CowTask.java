/*
 * A Serializable bean with no fields; an instance carries only its type.
 */
package com.syrirex.protocol.catchcow.bean;

import java.io.Serializable;

public class CowTask implements Serializable {

	private static final long serialVersionUID = 3232553292967645391L;
}
