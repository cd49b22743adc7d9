package com.syrirex.framework.common;

/**
 * Base of the client message handlers; T is the message bean that carries the ProtocolAnn.
 */
public abstract class MsgPackHandler<T> {

}
