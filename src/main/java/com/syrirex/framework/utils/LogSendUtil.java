/*
 * Sends log reports to a remote server without blocking the caller. sendLog and sendUserCoinLog
 * each submit a task to one single-thread executor, so reports are sent one at a time in the order
 * they were submitted. Each task builds its request bean and takes the first node listed by
 * YzfxZKRegistry for 40000000. It then calls onServerMsg through ConsumerService by way of a
 * QueueEvent. If no node is listed, the report is dropped silently; a failed send is logged and
 * dropped.
 */
package com.syrirex.framework.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrirex.framework.common.bean.ZkNodeInfo;
import com.syrirex.framework.dubbo.ConsumerService;
import com.syrirex.protocol.common.YzfxServerMsgBean;
import com.syrirex.protocol.log.LogReqBean;
import com.syrirex.protocol.log.LogUserCoinReqBean;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 上报钱包日志，异步完成
 */
public class LogSendUtil {
	private static final Logger logger = LoggerFactory.getLogger(LogSendUtil.class);
	
	/**
	 * With a single worker, one slow remote call delays every later report. The worker is not a
	 * daemon thread, so it keeps the JVM running once it has started.
	 */
	private ExecutorService executorService = Executors.newSingleThreadExecutor();
	
	private volatile boolean isStartThread;
	
	private BlockingQueue<QueueEvent> userCoinQueue = new LinkedBlockingQueue<QueueEvent>();
	
	private LogSendUtil() {
	}
	
	/**
	 * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
	 * ensures that only one instance exists across threads.
	 */
	private static class LazyHolder {
	    private static final LogSendUtil INSTANCE = new LogSendUtil();
	}
	
	public static LogSendUtil getInstance(){
		return LazyHolder.INSTANCE;
	}
	
	/**
	 * 初始化多线程处理队列
	 */
	private void initThread() {
		// The flag is set by the new thread itself, inside run, not here.
		if(isStartThread) {
			return;
		}
		logger.debug("开启用户金币日志线程");
		new Thread(new Runnable() {
			public void run() {
				isStartThread = true;
				while(true) {
					try {
						// take blocks until an event arrives. An interrupt is logged and the loop
						// carries on, so this thread never ends on its own.
						QueueEvent event = userCoinQueue.take();
						event.doExcute();
						logger.debug("处理用户金币保存");
					} catch (InterruptedException e) {
						logger.error("上报金币日志异常", e);
					}
				}
			}
		}).start();
	}
	
	
	/**
	 * params are serialized later, on the worker thread, as a JSON array; for example (1, "a")
	 * becomes [1,"a"]. A mutable argument is therefore read when the task runs, not when sendLog
	 * is called.
	 */
	public void sendLog(int logID, long userID, Object...params){
		executorService.submit(new Runnable() {
			public void run() {
				LogReqBean reqBean = new LogReqBean();
				reqBean.setLogID(logID);
				reqBean.setUserid(userID);
				reqBean.setContent(JSONObject.toJSONString(params));
				
	    		List<ZkNodeInfo> nodes = YzfxZKRegistry.getInstance().getGameServerList(40000000);
		    	if(nodes.isEmpty()) {
		    		return;
		    	}
		    	
		    	//现在默认都是取第一个
		    	String fromUrl = nodes.get(0).getUrl();
		    	QueueEvent queueEvent = new QueueEvent(reqBean, fromUrl);
		    	try {
		    		queueEvent.doExcute();
		    	}catch(Exception e) {
		    		// Only the request JSON is logged, not the exception.
		    		logger.error("上报日志失败"+JSONObject.toJSONString(reqBean));
		    	}
			}
		});
	}
	
	
	public void sendUserCoinLog(int userPlatID,long userID,String nickName,int winCoin,int gameID,String detail){
		
		executorService.submit(new Runnable() {
			public void run() {
				LogUserCoinReqBean reqBean = new LogUserCoinReqBean();
				reqBean.setUserID(userID);
				reqBean.setUserPlatID(userPlatID);
				reqBean.setGameID(gameID);
				reqBean.setNickName(nickName);
				
				// A positive winCoin gives winType 2. Zero or negative gives winType 1 with the
				// absolute value; for example -50 becomes type 1, amount 50. Math.abs leaves
				// Integer.MIN_VALUE negative.
				byte winType = (byte)(winCoin>0?2:1);
				reqBean.setWinType(winType );
				reqBean.setWinCoin(Math.abs(winCoin));
				reqBean.setDetail(detail);
		    	
				List<ZkNodeInfo> nodes = YzfxZKRegistry.getInstance().getGameServerList(40000000);
				if(nodes.isEmpty()) {
					return;
				}
				
				//现在默认都是取第一个
				String fromUrl = nodes.get(0).getUrl();
				
				QueueEvent queueEvent = new QueueEvent(reqBean, fromUrl);
				try {
					queueEvent.doExcute();
				}catch(Exception e) {
					logger.error("上报日志失败"+JSONObject.toJSONString(reqBean));
				}
			}
		});
		
	}

	/**
	 * 事件处理
	 */
	private class QueueEvent {
		private YzfxServerMsgBean msg;
		private String fromUrl;
		public QueueEvent(YzfxServerMsgBean msg, String fromUrl) {
			this.msg = msg;
			this.fromUrl = fromUrl;
		}
		
		public void doExcute() {
			// The remote service for fromUrl is looked up on every call. Exceptions propagate to
			// the caller; both send methods catch and log them.
			ConsumerService.getInstance().getRegisterServices(40000000, fromUrl).onServerMsg(msg);
		}
	}
	
	
	public static void main(String[] args) {
		Object[] aa = {11,22,"33,ss",44};
		String json = JSONObject.toJSONString(aa);
		System.out.println(json);
		
		List<Object> bb = JSONArray.parseArray(json, Object.class);
		for (Object object : bb) {
			System.out.println(object);
		}
	}

}
