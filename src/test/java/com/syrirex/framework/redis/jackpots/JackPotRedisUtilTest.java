/*
 * Checks that saveJackPot stores rewards, count and last time for a pool in the REWARDS Redis
 * hash, and that saves with zero rewards leave the hash unchanged.
 */
package com.syrirex.framework.redis.jackpots;

import static org.junit.Assert.*;

import com.syrirex.framework.TestServers;
import com.syrirex.framework.common.MemInfo;
import com.syrirex.framework.db.redis.RedisUtils;
import com.syrirex.framework.redis.common.JackPotMemKey;

import org.junit.Test;

public class JackPotRedisUtilTest {

	@Test
	public void saveFindAndZeroPoolNotWritten() {
		TestServers.context();
		MemInfo key = JackPotMemKey.REWARDS.build("rewards");
		// Clears both fields first, so values left by an earlier run cannot satisfy the asserts.
		RedisUtils.getInstance().hdel(key, 300, 301);
		JackPotRedisUtil.saveJackPot(300, 500, 2, 1234L);
		JackPotRedisUtil.saveJackPot(300, 0, 9, 9L);
		JackPotRedisUtil.saveJackPot(301, 0, 1, 1L);
		JackPotBean b = JackPotRedisUtil.findJackPot(300);
		assertEquals(500, b.getRewards());
		assertEquals(2, b.getRewardCnt());
		assertEquals(1234L, b.getLastJackpots());
		assertNull(JackPotRedisUtil.findJackPot(301));
		RedisUtils.getInstance().hdel(key, 300);
	}
}
