/*
 * Builds an alert text from title, content and exception, and always logs it. When a webhook
 * address is configured it posts the text as a JSON message of type text. A blank address stops
 * right after the log.
 */
package com.syrirex.framework.wecat;

import com.alibaba.fastjson.JSONObject;
import com.syrirex.framework.utils.PropertiesUtil;
import com.syrirex.framework.utils.UrlPostUtil;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends server-error alerts to the chat webhook named by weixin.webhook.url. It never throws: it
 * is called inside catch blocks.
 */
public class WeixinMessageSendHelper {

	private static final Logger logger = LoggerFactory.getLogger(WeixinMessageSendHelper.class);

	private static final WeixinMessageSendHelper INSTANCE = new WeixinMessageSendHelper();

	private WeixinMessageSendHelper() {
	}

	public static WeixinMessageSendHelper getInstance() {
		return INSTANCE;
	}

	public void sendServerError(String title, String content, Exception e) {
		// A null exception leaves an empty last line; otherwise the exception's toString is added,
		// which gives its class and message but not the stack trace.
		String text = title + "\n" + content + "\n" + (e == null ? "" : e.toString());
		logger.error("服务器异常告警:" + text);
		String url = PropertiesUtil.getStringValue("weixin.webhook.url");
		if (StringUtils.isBlank(url)) {
			return;
		}
		JSONObject message = new JSONObject();
		message.put("msgtype", "text");
		JSONObject textObj = new JSONObject();
		textObj.put("content", text);
		message.put("text", textObj);
		// Failures to send are logged and swallowed, and the webhook's reply body is ignored.
		try {
			UrlPostUtil.getInstace().postUrlWithMsg(url, message.toJSONString());
		} catch (Exception ex) {
			logger.error("发送告警消息异常", ex);
		}
	}
}
