/*
 * Registers two RegisterService beans in a child Spring context over the test context. It then
 * checks that the services, listed under groups 4002 and 4003 with the same URL, each receive
 * calls made through ConsumerService proxies. Every handler appends a line starting with its group
 * to the shared queue got, which is cleared before each test.
 */
package com.syrirex.framework.dubbo;

import static org.junit.Assert.*;

import com.syrirex.framework.TestServers;
import com.syrirex.framework.common.YzfxIOSession;
import com.syrirex.framework.common.bean.ZkNodeInfo;
import com.syrirex.framework.utils.YzfxZKRegistry;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class RegisterServiceTest {

	static final BlockingQueue<String> got = new LinkedBlockingQueue<>();

	/**
	 * Spring needs the public no-arg constructors. Svc2 reuses Svc's handlers under another name
	 * and group.
	 */
	public static class Svc extends RegisterService {
		public Svc() {
			this("svc4002", 4002);
		}

		Svc(String name, int group) {
			super(name, group);
		}

		public void onMsg(Object msg, YzfxIOSession s) {
			// The format group:msg:userID:sessionID lets the asserts tell which service and which
			// session took the call.
			got.add(groupID + ":" + msg + ":" + s.getUserID() + ":" + s.getSessionID());
		}

		public void onServerMsg(Object msg) {
			got.add(groupID + ":" + msg);
		}

		public void onServerMsg(Object msg, YzfxIOSession s) {
			onMsg(msg, s);
		}
	}

	public static class Svc2 extends Svc {
		public Svc2() {
			super("svc4003", 4003);
		}
	}

	@BeforeClass
	public static void start() {
		// The child context has the test context as its parent, so the two services are created
		// alongside the framework beans it already holds.
		AnnotationConfigApplicationContext child = new AnnotationConfigApplicationContext();
		child.setParent(TestServers.context());
		child.register(Svc.class, Svc2.class);
		child.refresh();
	}

	@Before
	public void clear() {
		got.clear();
	}

	private static MessageHandle proxy(int group) throws InterruptedException {
		List<ZkNodeInfo> l = YzfxZKRegistry.getInstance().getGameServerList(group);
		// Waits up to 100 × 50 ms for the group to be listed, then expects the first node's URL to
		// be the local provider.
		for (int i = 0; i < 100 && l.isEmpty(); i++) {
			Thread.sleep(50);
			l = YzfxZKRegistry.getInstance().getGameServerList(group);
		}
		assertEquals("127.0.0.1:20880", l.get(0).getUrl());
		return ConsumerService.getInstance().getRegisterServices(group, l.get(0).getUrl());
	}

	@Test
	public void beanExportedRegisteredAndReached() throws Exception {
		MessageHandle h = proxy(4002);
		h.onServerMsg("a");
		assertEquals("4002:a", got.poll(5, TimeUnit.SECONDS));
		// The session built with 4002 and "s2" must arrive as userID 4002 and session id s2.
		h.onMsg("b", new YzfxIOSession(4002, "s2"));
		assertEquals("4002:b:4002:s2", got.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void groupsOnOneUrlReachTheirOwnService() throws Exception {
		// Both groups share one URL, so the proxy must also be chosen by group. Group 4003 reaches
		// Svc2 and group 4002 reaches Svc.
		proxy(4003).onServerMsg("c");
		assertEquals("4003:c", got.poll(5, TimeUnit.SECONDS));
		proxy(4002).onServerMsg("d");
		assertEquals("4002:d", got.poll(5, TimeUnit.SECONDS));
	}
}
