package com.syrirex.framework.plat;

import static org.junit.Assert.*;

import com.syrirex.framework.TestServers;
import com.syrirex.framework.common.SpringContext;
import com.syrirex.framework.common.bean.UserGoldsUpdateData;
import com.syrirex.framework.db.mongo.MongodbUtils;

import java.util.Collections;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.PlatformStandIn;

public class PlatGoldTest {

	private static final String[] ACCOUNTS = { "6001:tok-6001:5000", "6002:tok-6002:3000", "6003:tok-6003:1000" };

	private static PlatformStandIn plat;

	private static YzfxPlatUserGoldLogic yzfx;

	@BeforeClass
	public static void start() throws Exception {
		TestServers.context();
		TestServers.providers();
		plat = new PlatformStandIn(ACCOUNTS);
		yzfx = SpringContext.getBean(YzfxPlatUserGoldLogic.class);
	}

	@AfterClass
	public static void stop() {
		plat.stop();
	}

	/**
	 * Lists every Mongo record for the user as golds/status and sorts the strings, so the order of
	 * writes does not matter. For example, -500/2, -9000/3 and 100/2 sort with '-' before '1'.
	 */
	private static String statuses(String userName) {
		Map<String, Object> q = Collections.singletonMap("username", userName);
		return MongodbUtils.getInstance().findSome(q, UserGoldsUpdateData.class).stream()
				.map(d -> d.getGolds() + "/" + d.getStatus()).sorted().toList().toString();
	}

	@Test
	public void yzfxBalanceAndTradesByUserID() {
		assertEquals(5000, yzfx.getUserGolds("c", "p6001", "tok-6001", 1));
		assertEquals(0, yzfx.getUserGolds("c", "p6001", "no-such-token", 1));
		assertTrue(yzfx.decUserGolds(1, "c", "p6001", 1200, "d", "tok-6001", 6001));
		assertEquals(3800, plat.getGolds("6001"));
		assertTrue(yzfx.addUserGolds(1, "c", "p6001", 200, "d", "tok-6001", 6001));
		assertFalse(yzfx.decUserGolds(1, "c", "p6001", 9999, "d", "tok-6001", 6001));
		assertEquals(4000, plat.getGolds("6001"));
		assertEquals(4000, yzfx.getUserGolds("c", "p6001", "tok-6001", 1));
		// 5000-1200=3800, then +200 gives 4000. The 9999 deduction exceeds 4000 and is refused, so
		// it is expected with status 3, while the two accepted trades have status 2.
		assertEquals("[1200/2, 200/2, 9999/3]", statuses("p6001"));
	}

	@Test
	public void testClientNeverReachesPlatform() {
		// Client "test" is expected never to touch the platform: balances stay as seeded and
		// neither t6001 nor 6003 gets a Mongo record.
		assertFalse(yzfx.decUserGolds(1, "test", "t6001", 100, "d", "tok-6001", 6001));
		assertFalse(yzfx.addUserGolds(1, "test", "t6001", 100, "d", "tok-6001", 6001));
		SpringContext.getBean(UserGoldLogic.class).updateUserGolds(1, "test", "6003", 100, "d");
		yzfx.exitGame("tok-6001", -1);
		assertEquals(1000, plat.getGolds("6003"));
		assertEquals("[][]", statuses("t6001") + statuses("6003"));
	}

	@Test
	public void zlyyBalanceAndTradesByUserName() {
		UserGoldLogic zlyy = SpringContext.getBean(UserGoldLogic.class);
		assertEquals(3000, zlyy.getUserGolds("c", "6002"));
		assertEquals(0, zlyy.getUserGolds("c", "6999"));
		zlyy.updateUserGolds(1, "c", "6002", -500, "d");
		zlyy.updateUserGolds(1, "c", "6002", 100, "d");
		zlyy.updateUserGolds(1, "c", "6002", -9000, "d");
		assertEquals(2600, plat.getGolds("6002"));
		assertEquals(2600, zlyy.getUserGolds("c", "6002"));
		assertEquals("[-500/2, -9000/3, 100/2]", statuses("6002"));
	}

	@Test
	public void zlyyTradeRetriedAfterAPauseWhilePlatformIsDown() throws Exception {
		// With the server stopped, the 100 trade for 6004 is expected as a single record with
		// status 1 after the 1.5 s pause.
		plat.stop();
		try {
			SpringContext.getBean(UserGoldLogic.class).updateUserGolds(1, "c", "6004", 100, "d");
			Thread.sleep(1500);
			assertEquals("[100/1]", statuses("6004"));
		} finally {
			plat = new PlatformStandIn(ACCOUNTS);
		}
	}
}
