/*
 * Mutable, serializable holder of three values in public fields; toString lists every field by
 * reflection in multi-line style.
 */
package com.syrirex.framework.common;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class ThreeTuple<F, S, T> implements Serializable {

	private static final long serialVersionUID = 1L;

	public F first;
	public S second;
	/**
	 * Holds the constructor's third argument.
	 */
	public T thrid;
	
	public ThreeTuple(F first, S second, T third) {
		this.first = first;
		this.second = second;
		this.thrid = third;
	}
	
	 @Override
	 public String toString() {
	        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
	    }
}
