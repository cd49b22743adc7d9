package com.syrirex.framework.common;

/**
 * Base of the server-to-server message handlers; T is the message bean that carries the
 * ProtocolAnn.
 */
public abstract class ServerMsgPackHandler<T> {

}
