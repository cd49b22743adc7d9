/*
 * Delivers a notice to a user, after a delay, through the remote service registered at fromUrl.
 * sendSystemNotice and sendPlayerNotice differ only in the type byte they pass to sendNotice, 2
 * and 1. sendNotice schedules a one-shot task that builds a NoticeReqBean and calls onServerMsg.
 */
package com.syrirex.framework.utils;

import com.syrirex.framework.dubbo.ConsumerService;
import com.syrirex.protocol.mail.server.NoticeReqBean;

import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 发送公告工具类
 */
public class MailUtils {
	
	private MailUtils() {
    }

    private static class LazyHolder {
        private static final MailUtils INSTANCE = new MailUtils();
    }

    public static MailUtils getInstance() {
        return LazyHolder.INSTANCE;
    }
	
	private static final Logger logger = LoggerFactory.getLogger(MailUtils.class);
	
	public void sendSystemNotice(long userID, String fromUrl, String text, long delayTime) {
		sendNotice((byte) 2, userID, fromUrl, text, delayTime);
	}
	
	public void sendPlayerNotice(long userID, String fromUrl, String text, long delayTime) {
		sendNotice((byte) 1, userID, fromUrl, text, delayTime);
	}

	/**
	 * Each call creates its own non-daemon Timer, cancelled once the notice is sent. delayTime is
	 * in milliseconds; a negative value makes schedule throw IllegalArgumentException.
	 */
	public void sendNotice(byte type, long userID, String fromUrl, String text, long delayTime) {

		// 创建定时器
		Timer timer = new Timer();
		
		// 事件触发器
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The bean is built when the timer fires, using the type, text and userID captured
				// at the call.
				NoticeReqBean reqBean = new NoticeReqBean();
				reqBean.setType(type);
				reqBean.setText(text);
				reqBean.setUserID(userID);	
	    		
				try {
					logger.info("发送公告"+text);
					// Errors are logged and swallowed, so the cancel below still runs.
					ConsumerService.getInstance().getRegisterServices(40000000, fromUrl).onServerMsg(reqBean);
				}catch(Exception e) {
					logger.error("发送公告异常"+ text+","+e.getMessage(), e);
				}
				// Cancelling from inside the task ends this Timer's thread. Without it, each
				// notice would leave a waiting non-daemon thread behind.
				timer.cancel();
			}
		}, delayTime);
	}
}
