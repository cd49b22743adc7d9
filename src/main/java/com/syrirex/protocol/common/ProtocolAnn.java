/*
 * Kept at run time on classes so handlers can be found by the sum; 1000+1 and 1001+0 both give
 * 1001.
 */
package com.syrirex.protocol.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 消息bean的协议号，消息id为mainType与subType之和
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ProtocolAnn {

	int mainType();

	int subType();
}
