/*
 * Checks RedisUtils commands on hash, string, sorted-set and set keys against the Redis of the
 * test context. Each MemInfo names one key, and its last argument acts as an expiry in seconds.
 * With 0 the key has no TTL (-1), and with 100 or 50 the TTL sits just under that value. TTLs are
 * read through a separate Jedis client, and all four keys are deleted before each test.
 */
package com.syrirex.framework.db.redis;

import static org.junit.Assert.*;

import com.syrirex.framework.TestServers;
import com.syrirex.framework.common.MemInfo;
import com.syrirex.framework.common.TwoTuple;
import com.syrirex.framework.redis.common.UserWinDayLimitMemKey;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

import redis.clients.jedis.Jedis;

public class RedisUtilsTest {

	/**
	 * str is built with the suffix "x", so its real key is "t3str:s:x".
	 */
	private final MemInfo hash = new MemInfo("t3hash", 0, "h", 0), str = new MemInfo("t3str", 0, "s", 100).build("x"),
			zset = new MemInfo("t3zset", 0, "z", 0), set = new MemInfo("t3set", 0, "s", 50);

	private RedisUtils r;

	@Before
	public void clean() {
		TestServers.context();
		r = RedisUtils.getInstance();
		for (MemInfo m : new MemInfo[] { hash, str, zset, set }) {
			r.del(m);
		}
	}

	private static long ttl(MemInfo m) {
		try (Jedis j = new Jedis("127.0.0.1", 6379)) {
			j.auth("REDIS_PASSWORD_PLACEHOLDER");
			return j.ttl(m.getRealKey());
		}
	}

	private static String s(List<TwoTuple<Double, String>> l) {
		return l.stream().map(t -> t.second + "=" + t.first).collect(Collectors.joining(","));
	}

	@Test
	public void hash() {
		r.hset(hash, 1, 2);
		assertEquals("2", r.hget(hash, 1));
		Map<Object, Object> m = new HashMap<>();
		m.put(3, "c");
		m.put("d", 4);
		r.hmset(hash, m);
		// hmget returns an entry for every field asked for, including a missing one.
		Map<String, String> got = r.hmget(hash, "3", "d", "none");
		assertEquals("c", got.get("3"));
		assertEquals("4", got.get("d"));
		assertTrue(got.containsKey("none"));
		assertTrue(r.hexists(hash, 3));
		assertFalse(r.hexists(hash, "none"));
		// Field 1 goes 2 + 5 = 7, and the new field n starts from 0 and becomes 2. Field 3 holds
		// "c": the call returns normally and the value stays "c".
		r.hincrBy(hash, 1, 5);
		r.hincrBy(hash, "n", 2);
		r.hincrBy(hash, 3, 1);
		r.hincrByFloat(hash, "f", 1.5);
		Map<String, String> all = r.hgetAll(hash);
		// The hash now holds the five fields 1, 3, d, n and f.
		assertEquals(5, all.size());
		assertEquals("7", all.get("1"));
		assertEquals("2", all.get("n"));
		assertEquals("c", all.get("3"));
		assertEquals(1.5, Double.parseDouble(all.get("f")), 0);
		// A null among the fields makes hdel return -1 without deleting n, as the next call still
		// finds n.
		assertEquals(-1, r.hdel(hash, "n", null));
		// Of 1, n and none, only the two fields that exist are counted.
		assertEquals(2, r.hdel(hash, 1, "n", "none"));
		assertEquals(3, r.hgetAll(hash).size());
		assertEquals(-1, ttl(hash));
	}

	@Test
	public void stringAndExpiry() {
		// A shared key built from a suffix joins its parts with colons in the same way.
		assertEquals("userdaywin:wins:day_win_20261217", UserWinDayLimitMemKey.DAY_WINS.build("day_win_20261217").getRealKey());
		assertEquals("t3str:s:x", str.getRealKey());
		r.set(str, 5);
		// incr turns "5" into "6" and keeps the TTL from set, which lies between 90 and 100.
		r.incr(str);
		assertEquals("6", r.get(str));
		long t = ttl(str);
		assertTrue(t + "", t > 90 && t <= 100);
		// A MemInfo with "s:x" as its middle part and no expiry maps to the same real key. Writing
		// through it replaces the value and clears the TTL.
		r.set(new MemInfo("t3str", 0, "s:x", 0), "v");
		assertEquals("v", r.get(str));
		assertEquals(-1, ttl(str));
		r.del(str);
		assertNull(r.get(str));
	}

	@Test
	public void sortedSet() {
		r.zadd(zset, 1, "a");
		r.zadd(zset, 2, "b");
		r.zadd(zset, 3, "c");
		r.zadd(zset, 4, "d");
		// zincby adds 4 to a (1 + 4 = 5), so the ascending order becomes b 2, c 3, d 4, a 5.
		r.zincby(zset, 4, "a");
		assertEquals(List.of("b", "c", "d", "a"), r.zrange(zset, 0, -1));
		assertEquals(List.of("a", "d"), r.zrerange(zset, 0, 1));
		// c has rank 1 ascending and 2 descending. Missing members give -1 as a rank and -1.0 as a
		// score.
		assertEquals(1, r.zrank(zset, "c"));
		assertEquals(2, r.zrevrank(zset, "c"));
		assertEquals(-1, r.zrank(zset, "x"));
		assertEquals(-1, r.zrevrank(zset, "x"));
		assertEquals(5.0, r.zscore(zset, "a"), 0);
		assertEquals(-1.0, r.zscore(zset, "x"), 0);
		assertEquals(4, r.zcard(zset));
		assertEquals("b=2.0,c=3.0", s(r.zrangeWithScores(zset, 0, 1)));
		assertEquals("a=5.0", s(r.zrevrangeWithScores(zset, 0, 0)));
		// Score ranges include both ends. The reverse calls also take min and then max, and they
		// return the members from high to low.
		assertEquals("c=3.0,d=4.0", s(r.zrangeByScoreWithScores(zset, 3, 4)));
		assertEquals(Set.of("c", "d"), r.zrangeByScore(zset, 3, 4));
		assertEquals("d=4.0,c=3.0", s(r.zrevrangeByScoreWithScores(zset, 3, 4)));
		assertEquals(List.of("d", "c"), List.copyOf(r.<String>zrevrangeByScore(zset, 3, 4)));
		// zrem ignores the missing x. Removing rank 0 then drops b, and removing the scores from 4
		// to 4 drops d.
		r.zrem(zset, "x", "c");
		r.zremrangeByRank(zset, 0, 0);
		assertEquals(List.of("d", "a"), r.zrange(zset, 0, -1));
		r.zremrangeByScore(zset, 4, 4);
		assertEquals(List.of("a"), r.zrange(zset, 0, -1));
		assertEquals(-1, ttl(zset));
	}

	@Test
	public void set() {
		// Duplicates collapse and the number 1 is stored as "1", which leaves three members.
		r.sadd(set, "a", "b", "a", 1);
		assertEquals(3, r.scard(set));
		assertEquals(Set.of("a", "b", "1"), r.smembers(set));
		// srem counts the members it removed: 1 the first time, and 0 once the member is gone.
		assertEquals(1, r.srem(set, "a"));
		assertEquals(0, r.srem(set, "a"));
		assertEquals(Set.of("b", "1"), r.smembers(set));
		long t = ttl(set);
		assertTrue(t + "", t > 40 && t <= 50);
	}
}
