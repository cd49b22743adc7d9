/*
 * Tests YzfxZKRegistry against a local ZooKeeper: its own registrations, nodes written under
 * /yzfx/GSS by a second ZkClient, the per-node data it stores, and its change check. The
 * registry's lists update asynchronously, so nodes polls until a group reaches the wanted size.
 * Groups 4001, 4005 and 4006 each belong to one test, so their nodes don't mix.
 */
package com.syrirex.framework.utils;

import static org.junit.Assert.*;

import com.syrirex.framework.TestServers;
import com.syrirex.framework.common.ZkManager;
import com.syrirex.framework.common.bean.ZkNodeData;
import com.syrirex.framework.common.bean.ZkNodeInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.I0Itec.zkclient.ZkClient;
import org.apache.zookeeper.CreateMode;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class YzfxZKRegistryTest {

	private static YzfxZKRegistry reg;
	/**
	 * A separate client, so the ephemeral nodes it creates stand apart from the registry's own
	 * nodes and are removed when it closes.
	 */
	private static ZkClient other;

	@BeforeClass
	public static void init() {
		TestServers.context();
		reg = YzfxZKRegistry.getInstance();
		reg.getGameServerList(0);
		other = new ZkClient("127.0.0.1:2181");
	}

	@AfterClass
	public static void close() {
		other.close();
	}

	private static List<ZkNodeInfo> nodes(int group, int size) throws InterruptedException {
		// Polls at most 100 times 50 ms. It returns the list even if the size was never reached,
		// which leaves the failure to the caller's assert.
		for (int i = 0; i < 100 && reg.getGameServerList(group).size() != size; i++) {
			Thread.sleep(50);
		}
		return reg.getGameServerList(group);
	}

	private static String put(long startTime, int group, String ip) {
		// The node name is the string form of a ZkNodeInfo built with the group also as its last
		// argument.
		return other.create("/yzfx/GSS/" + new ZkNodeInfo(startTime, group, ip, group), new ZkNodeData(), CreateMode.EPHEMERAL);
	}

	/**
	 * Reads the private zkCli field by reflection to count its listeners. The count lets the test
	 * check that isChanges adds none.
	 */
	private static int listeners() throws Exception {
		Field zkCli = YzfxZKRegistry.class.getDeclaredField("zkCli");
		zkCli.setAccessible(true);
		return ((ZkClient) zkCli.get(reg)).numberOfListeners();
	}

	@Test
	public void registerUpdateAndUnregister() throws Exception {
		reg.register(4001, "127.0.0.1", 4001);
		ZkNodeInfo node = nodes(4001, 1).get(0);
		assertTrue(new YzfxZKRegistry().getGameServerIdList().contains(4001));
		int listeners = listeners();
		assertEquals("127.0.0.1:4001", node.getUrl());
		reg.updatePlayerCnt(4001, "127.0.0.1", 4001, 7);
		assertEquals(7, reg.getPlayerCnt(node));
		reg.setIdleTime(4001, "127.0.0.1", 4001, System.currentTimeMillis());
		assertTrue(reg.isActivity(node));
		TreeMap<Integer, Long> win = new TreeMap<>(Map.of(1, 5L));
		reg.updateGameData(4001, "127.0.0.1", 4001, 9, new TreeMap<>(Map.of(2, 3)), null, null, null, win, null);
		ZkNodeData data = reg.getGameData(node);
		assertEquals(9, data.getPlayerCnt());
		assertEquals(win, data.getWinDetails());
		assertEquals(Map.of(2, 3), data.getInitRewards());
		assertTrue(reg.isActivity(node));
		// An idle time 61 s in the past is expected to count as inactive, while the current time
		// counts as active.
		reg.setIdleTime(4001, "127.0.0.1", 4001, System.currentTimeMillis() - 61000);
		assertFalse(reg.isActivity(node));
		reg.isChanges();
		assertEquals(listeners, listeners());
		// Port 4999 matches no registered node, so nothing is removed and false is expected.
		assertFalse(reg.unregister(4001, "127.0.0.1", 4999));
		assertTrue(reg.unregister(4001, "127.0.0.1", 4001));
		assertTrue(nodes(4001, 0).isEmpty());
	}

	@Test
	public void groupSortedByStartTime() throws Exception {
		reg.register(4005, "127.0.0.1", 4005);
		put(1, 4005, "127.0.0.11");
		put(99999999999999L, 4005, "127.0.0.13");
		List<ZkNodeInfo> list = nodes(4005, 3);
		// Expected order is start time 1, then the registry's own node, then the far-future time,
		// so the list is sorted by start time.
		assertEquals("127.0.0.11 127.0.0.1 127.0.0.13", list.get(0).getIp() + " " + list.get(1).getIp() + " " + list.get(2).getIp());
		// A node created only in ZooKeeper has no stored count or idle time, and gives 0 and
		// inactive.
		assertEquals(0, reg.getPlayerCnt(list.get(0)));
		assertFalse(reg.isActivity(list.get(0)));
		assertTrue(reg.getGameServerList(4999).isEmpty());
		// The group 4999 has no nodes, so the count is expected to be 0 rather than an error.
		assertEquals(0, reg.getPlayerCnt(new ZkNodeInfo(1, 4999, "127.0.0.19", 1)));
	}

	@Test
	public void isChangesReportsRemovedNodesOnly() throws Exception {
		CountDownLatch hold = new CountDownLatch(1);
		// The listener blocks for up to 10 s, until hold is released in finally. While it blocks,
		// isChanges is expected to ignore the added node and to report the deleted one.
		reg.subscribe((path, children) -> hold.await(10, TimeUnit.SECONDS));
		try {
			String gone = put(1, 4006, "127.0.0.16");
			nodes(4006, 1);
			put(2, 4006, "127.0.0.17");
			assertFalse(reg.isChanges());
			other.delete(gone);
			assertTrue(reg.isChanges());
		} finally {
			hold.countDown();
		}
	}

	@Test
	public void zkManagerPaths() {
		ZkManager zk = ZkManager.getInstance();
		// Expected paths are /dubbo by default and /3/dubbo for group 3.
		assertEquals("/dubbo", zk.getGroup());
		assertEquals("/3/dubbo", zk.getGroup(3));
		assertTrue(zk.getNodes().contains("yzfx"));
		assertTrue(zk.getNodes("yzfx").contains("GSS"));
	}
}
