package com.syrirex.framework.dubbo;

import com.syrirex.framework.common.YzfxIOSession;

/**
 * Service interface exported by RegisterService under its group id and called through proxies from
 * ConsumerService.getRegisterServices.
 */
public interface MessageHandle {
	
	/**
     * 平台来信息
     * @param msg
     * @param session
     */
    void onMsg(final Object msg, final YzfxIOSession session);
    
    /**
     * @param msg
     */
    void onServerMsg(final Object msg);
    
    /**
     * dubbo接口
     * @param msg
     * @param session
     */
    void onServerMsg(final Object msg,final YzfxIOSession session);
}
