/*
 * Keeps per-player connection state: user and session ids, last activity time, origin URL,
 * per-header URLs, an out flag, an address and the current game's message header. send pushes a
 * message back through the MessageHandle that ConsumerService registered for fromUrl. Send
 * failures are logged and reported through WeixinMessageSendHelper instead of being thrown, so
 * callers never see them.
 */
package com.syrirex.framework.common;

import com.syrirex.framework.dubbo.ConsumerService;
import com.syrirex.framework.dubbo.MessageHandle;
import com.syrirex.framework.wecat.WeixinMessageSendHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 玩家网络会话session
 * 
 * */
public class YzfxIOSession implements Serializable {

    private static final long serialVersionUID = -8954668017444667651L;
    
    private static final Logger logger = LoggerFactory.getLogger(YzfxIOSession.class);

	/**
	 * -1 until a user id is set or passed to the two-argument constructor.
	 */
	private long userID = -1L; // 用户id
		
	private String sessionID;

	private long lastIdleTime; // 最后活动时间

	private String fromUrl; // 连接来源url

	/**
	 * Maps a message header to a URL. addUrl overwrites an existing entry, and getUrl returns null
	 * for an unknown header.
	 */
	private Map<Integer, String> urls = new HashMap<>();
	
	private boolean isOut; // 是否离开
	
	private String addr; // ip地址
	
	private int inGameHead; // 所在游戏的消息头
	

	/**
	 * Leaves lastIdleTime at 0, unlike the no-argument constructor.
	 */
	public YzfxIOSession(long userID, String sessionID) {
		this.userID = userID;
		this.sessionID = sessionID;
	}

	/**
	 * Stamps the creation time as the last activity time, while userID stays -1 and sessionID
	 * stays null.
	 */
	public YzfxIOSession() {
		this.lastIdleTime = System.currentTimeMillis();
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public long getLastIdleTime() {
		return lastIdleTime;
	}

	public void setLastIdleTime(long lastIdleTime) {
		this.lastIdleTime = lastIdleTime;
	}

	public String getFromUrl() {
		return fromUrl;
	}

	public void setFromUrl(String fromUrl) {
		this.fromUrl = fromUrl;
	}

	public String getUrl(int head) {
		return urls.get(head);
	}

	public void addUrl(int head, String url) {
		this.urls.put(head, url);
	}
	
	public void send(Object msg) {
	    try {
            // The lookup passes the constant 40000000 together with fromUrl, so fromUrl must be
            // set before sending.
            MessageHandle handle = ConsumerService.getInstance().getRegisterServices(40000000, fromUrl);
            handle.onServerMsg(msg);
        } catch (Exception e) {
            logger.error("发送消息异常", e);
            WeixinMessageSendHelper.getInstance().sendServerError("发送消息异常", "发送消息异常" + msg, e);
        }
	}

	public boolean isOut() {
		return isOut;
	}

	public void setOut(boolean isOut) {
		this.isOut = isOut;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public int getInGameHead() {
		return inGameHead;
	}

	public void setInGameHead(int inGameHead) {
		this.inGameHead = inGameHead;
	}
}
