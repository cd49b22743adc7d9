/*
 * Starts a Gateway bean in a child Spring context under group 40000000. The tests then send
 * through the framework's session, player, toast, notice and log helpers and read what arrives
 * from the shared got queue. Every receive method of Gateway only queues the message, so tests
 * check payload fields whichever path delivered it. The queue is cleared before each test. next
 * waits up to 5 s and gives null on timeout, which then fails the assert.
 */
package com.syrirex.framework.utils;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrirex.framework.TestServers;
import com.syrirex.framework.common.YzfxIOSession;
import com.syrirex.framework.common.bean.BasePlayer;
import com.syrirex.framework.dubbo.RegisterService;
import com.syrirex.framework.redis.user.UserRedisUtil;
import com.syrirex.protocol.common.YzfxMsgBean;
import com.syrirex.protocol.log.LogReqBean;
import com.syrirex.protocol.log.LogUserCoinReqBean;
import com.syrirex.protocol.mail.server.NoticeReqBean;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class GatewaySendTest {

	/**
	 * Static, so the Gateway instance that Spring creates and the test methods share one queue.
	 */
	static final BlockingQueue<Object> got = new LinkedBlockingQueue<>();
	static final String URL = "127.0.0.1:20880";

	public static class Gateway extends RegisterService {
		public Gateway() {
			super("gateway4010", 40000000);
		}

		public void onMsg(Object msg, YzfxIOSession s) {
			got.add(msg);
		}

		public void onServerMsg(Object msg) {
			got.add(msg);
		}

		public void onServerMsg(Object msg, YzfxIOSession s) {
			got.add(msg);
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		TestServers.providers();
		// Using the shared context as parent lets Gateway use its beans, while Gateway itself is
		// registered only in this child.
		AnnotationConfigApplicationContext child = new AnnotationConfigApplicationContext();
		child.setParent(TestServers.context());
		child.register(Gateway.class);
		child.refresh();
		// Polls at most 100 times 50 ms (5 s) until ZooKeeper lists both the gateway group and
		// group -100001. The loop ends silently on timeout.
		for (int i = 0; i < 100 && (YzfxZKRegistry.getInstance().getGameServerList(40000000).isEmpty()
				|| YzfxZKRegistry.getInstance().getGameServerList(-100001).isEmpty()); i++) {
			Thread.sleep(50);
		}
	}

	@Before
	public void clear() {
		got.clear();
	}

	@SuppressWarnings("unchecked")
	private static <T> T next() throws InterruptedException {
		return (T) got.poll(5, TimeUnit.SECONDS);
	}

	@Test
	public void sessionPlayerAndToastReachGateway() throws Exception {
		YzfxIOSession s = new YzfxIOSession(4010, "s4010");
		s.setFromUrl(URL);
		s.send("hi");
		assertEquals("hi", next());
		new BasePlayer(4010, s).sendMessage(new YzfxMsgBean());
		JSONObject m = JSON.parseObject(next());
		assertEquals(4010, m.getLongValue("userID"));
		assertEquals("s4010", m.getString("sessionID"));
		assertEquals(CommUtils.getLocalIp() + ":20880", m.getString("url"));
		// The toast is addressed by user id only, so the user's Redis entry must exist first. The
		// entry is removed as soon as the message has been read.
		UserRedisUtil.saveUserSSB(4010, URL);
		MsgSendHelper.sendToast(4010, "t");
		m = JSON.parseObject(next());
		UserRedisUtil.remUserSSB(4010);
		assertEquals("t", m.getString("text"));
		assertEquals(4010, m.getLongValue("userID"));
	}

	@Test
	public void noticeArrivesAfterDelay() throws Exception {
		MailUtils.getInstance().sendSystemNotice(4010, URL, "n", 200);
		// Nothing may arrive within the first 100 ms of the 200 ms delay.
		assertNull(got.poll(100, TimeUnit.MILLISECONDS));
		NoticeReqBean n = next();
		assertEquals("n", n.getText());
		assertEquals(4010, n.getUserID());
		assertEquals(2, n.getType());
	}

	@Test
	public void logsReachFirstGatewayNode() throws Exception {
		LogSendUtil log = LogSendUtil.getInstance();
		log.sendLog(11, 4010, 11, "a");
		LogReqBean l = next();
		assertEquals(11, l.getLogID());
		assertEquals(4010, l.getUserid());
		assertEquals("[11,\"a\"]", l.getContent());
		log.sendUserCoinLog(5, 4010, "nk", -500, 3, "d");
		LogUserCoinReqBean c = next();
		// -500 is expected to arrive as win type 1 with the amount made positive. The positive 300
		// below gives type 2.
		assertEquals("1 500 5 nk 3 d", c.getWinType() + " " + c.getWinCoin() + " " + c.getUserPlatID() + " " + c.getNickName() + " " + c.getGameID() + " " + c.getDetail());
		log.sendUserCoinLog(5, 4010, "nk", 300, 3, "d");
		c = next();
		assertEquals("2 300", c.getWinType() + " " + c.getWinCoin());
	}
}
