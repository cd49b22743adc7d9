/*
 * Pushes a message to one user: the user's SSB address is read from Redis, the MessageHandle
 * registered for that address is fetched from ConsumerService, and the message goes to its
 * onServerMsg. sendToast puts the user ID and text in a ToastMsgBean and sends its JSON.
 */
package com.syrirex.framework.utils;

import com.syrirex.framework.dubbo.ConsumerService;
import com.syrirex.framework.dubbo.MessageHandle;
import com.syrirex.framework.redis.user.UserRedisUtil;
import com.syrirex.protocol.ssb.ToastMsgBean;

public class MsgSendHelper {
	
	
	/**
	 * 推送单条消息
	 * @param userID
	 * @param message
	 */
	public static void sendMassge(long userID,Object message){
		String ssbUrl = UserRedisUtil.getUserSSB(userID);
       	MessageHandle messageHandle = ConsumerService.getInstance().getRegisterServices(40000000, ssbUrl);
       	messageHandle.onServerMsg(message);
	}
	
	public static void sendToast(long userID,String toast){
		ToastMsgBean toastMsgBean = new ToastMsgBean();
		toastMsgBean.setUserID(userID);
		toastMsgBean.setText(toast);
		sendMassge(userID, toastMsgBean.toJson());
		System.out.println("发送toast消息============================"+toastMsgBean.toJson());
	}
	
}
