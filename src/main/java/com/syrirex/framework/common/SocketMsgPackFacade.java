/*
 * Registers message handlers once at Spring startup and looks them up by numeric message id. It
 * holds two maps: one for client-side MsgPackHandler beans and one for ServerMsgPackHandler beans.
 * Each handler's id is read from the message bean class given as the first generic argument of the
 * handler's direct superclass. That class must carry ProtocolAnn, and the id is its mainType plus
 * subType. init runs through PostConstruct and must finish before either lookup method is called,
 * since both maps stay null until it does.
 */
package com.syrirex.framework.common;

import com.syrirex.protocol.common.ProtocolAnn;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * socket消息handler的分发门面，按消息id查找对应的handler
 *
 */
@Component
public class SocketMsgPackFacade {

	/**
	 * Static logger shared by registration and lookup; it records every registration, duplicate
	 * and client-handler miss.
	 */
	private static Logger logger = LoggerFactory.getLogger(SocketMsgPackFacade.class);
	
	@Autowired
	private ApplicationContext applicationContext;
	
	/**
	 * Client handlers keyed by message id; it is written only in init and only read afterwards.
	 */
	private Map<Integer, MsgPackHandler> facadeMap;
	
	private Map<Integer, ServerMsgPackHandler> serverHandlerMap;

	@PostConstruct
	public void init() {
		Map<String, MsgPackHandler> msgHandlerMap = applicationContext.getBeansOfType(MsgPackHandler.class);
		this.facadeMap = new HashMap<>();
		for (Map.Entry<String, MsgPackHandler> entry : msgHandlerMap.entrySet()) {
			// The id comes from the handler's class generics, not from the bean name, so two beans
			// of one class always collide.
			int msgID = getMsgId(entry.getValue().getClass());
			// When two handlers resolve to the same id, the one met first in the bean map's
			// iteration order stays registered and each later one is only logged.
			if (this.facadeMap.containsKey(msgID)) {
			    logger.warn("facade中发现重复消息id的handler,消息id为" + msgID);
                continue;
            }
			this.facadeMap.put(msgID, entry.getValue());
            logger.info("facade中handler注册成功,消息id为" + msgID);
		}
		
		Map<String, ServerMsgPackHandler> serverMsgHandlerMap = applicationContext.getBeansOfType(ServerMsgPackHandler.class);
        this.serverHandlerMap = new HashMap<>();
        for (Map.Entry<String, ServerMsgPackHandler> entry : serverMsgHandlerMap.entrySet()) {
            int msgID = getServerMsgId(entry.getValue().getClass());
            if (this.serverHandlerMap.containsKey(msgID)) {
                logger.warn("facade中发现重复消息id的handler,消息id为" + msgID);
                continue;
            }
            this.serverHandlerMap.put(msgID, entry.getValue());
            logger.info("facade中serverhandler注册成功,消息id为" + msgID);
        }
	}

	/**
	 * Returns null for an unregistered id after logging a warning, so callers must check for null
	 * before dispatching.
	 */
	public MsgPackHandler getHandler(int msgID) {
		if (this.facadeMap.containsKey(msgID)) {
			return this.facadeMap.get(msgID);
		} else {
			logger.warn("facade中未找到对应的handler,消息id为" + msgID);
			return null;
		}
	}
	
	/**
	 * Same lookup for server handlers, but a miss returns null without logging.
	 */
	public ServerMsgPackHandler getServerHandler(int msgID) {
	    if (this.serverHandlerMap.containsKey(msgID)) {
            return this.serverHandlerMap.get(msgID);
        } else {
            return null;
        }
    }

	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private int getMsgId(Class<? extends MsgPackHandler> clazz) {
		// The handler class must directly extend a parameterized type; otherwise this cast throws
		// ClassCastException and init fails.
		ParameterizedType parameterizedType = (ParameterizedType)clazz.getGenericSuperclass();
        Type msgBean = parameterizedType.getActualTypeArguments()[0];
        Class msgBeanClazz = null;
		try {
			// The message bean class is loaded by the type name of the generic argument.
			msgBeanClazz = Class.forName(msgBean.getTypeName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
        ProtocolAnn protocolAnn = (ProtocolAnn) msgBeanClazz.getAnnotation(ProtocolAnn.class);
        if (protocolAnn == null) {
        	 logger.warn(clazz.getName() + "请求消息bean配置错误。缺少注解");
		}
        // The sum means mainType 100 with subType 2 gives id 102, and any other pair summing to
        // 102 lands on the same key.
        return protocolAnn.mainType() + protocolAnn.subType();
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
    private int getServerMsgId(Class<? extends ServerMsgPackHandler> clazz) {
        ParameterizedType parameterizedType = (ParameterizedType)clazz.getGenericSuperclass();
        Type msgBean = parameterizedType.getActualTypeArguments()[0];
        Class msgBeanClazz = null;
        try {
            msgBeanClazz = Class.forName(msgBean.getTypeName());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        ProtocolAnn protocolAnn = (ProtocolAnn) msgBeanClazz.getAnnotation(ProtocolAnn.class);
        if (protocolAnn == null) {
             logger.warn(clazz.getName() + "请求消息bean配置错误。缺少注解");
        }
        return protocolAnn.mainType() + protocolAnn.subType();
    }

}
