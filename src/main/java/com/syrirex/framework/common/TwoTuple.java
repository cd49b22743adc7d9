/*
 * Serializing a pair writes first and second too, so each non-null value must itself be
 * Serializable.
 */
package com.syrirex.framework.common;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Mutable pair with public fields.
 */
public class TwoTuple<F, S> implements Serializable {

	private static final long serialVersionUID = 1L;

	public F first;
	public S second;

	public TwoTuple(F first, S second) {
		this.first = first;
		this.second = second;
	}

	 @Override
	 public String toString() {
	        // Reflection prints the class name and each field on its own line.
	        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
	    }
}
