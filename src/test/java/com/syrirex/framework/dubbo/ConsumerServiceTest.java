/*
 * Checks that ConsumerService's DbManager and RedisManager reach the stores through the providers
 * started for the tests. It also checks that UserRedisUtil saves, reads and removes a user's
 * session-server value. Writes through a manager are read back directly with MongodbUtils or
 * RedisUtils, so a pass shows that the remote call reached the same store.
 */
package com.syrirex.framework.dubbo;

import static org.junit.Assert.*;

import com.syrirex.framework.TestServers;
import com.syrirex.framework.common.MemInfo;
import com.syrirex.framework.common.TwoTuple;
import com.syrirex.framework.common.bean.UserBean;
import com.syrirex.framework.db.mongo.MongodbUtils;
import com.syrirex.framework.db.redis.RedisUtils;
import com.syrirex.framework.redis.user.UserRedisUtil;
import com.syrirex.framework.utils.YzfxZKRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ConsumerServiceTest {

	private static final MemInfo HASH = new MemInfo("cst", 0, "h4007", 0), ZSET = new MemInfo("cst", 0, "z4007", 0);

	@BeforeClass
	public static void start() throws Exception {
		TestServers.providers();
		// The registry is polled up to 100 times, 50 ms apart (about 5 s), until both provider
		// groups are listed. Nothing fails here if they never appear; the tests then fail instead.
		for (int i = 0; i < 100 && (YzfxZKRegistry.getInstance().getGameServerList(-100000).isEmpty()
				|| YzfxZKRegistry.getInstance().getGameServerList(-100001).isEmpty()); i++) {
			Thread.sleep(50);
		}
	}

	@AfterClass
	public static void clean() {
		RedisUtils.getInstance().del(HASH);
		RedisUtils.getInstance().del(ZSET);
	}

	@Test
	public void dbManagerWritesThroughProvider() {
		DbManager db = ConsumerService.getInstance().getDbManager();
		UserBean u = new UserBean();
		u.setId(4007);
		u.setNickName("n4007");
		u.setCoin(100);
		db.saveOrUpdate(u, 0L);
		assertEquals("n4007", MongodbUtils.getInstance().findById(4007, UserBean.class).getNickName());
		// The provider adds the increment to the stored coins: 100 + 5 = 105.
		db.incByUserID(new HashMap<>(Map.of("coin", 5L)), 4007);
		assertEquals(105, MongodbUtils.getInstance().findById(4007, UserBean.class).getCoin());
	}

	@Test
	public void redisManagerRoundTrips() {
		RedisManager redis = ConsumerService.getInstance().getRedisManager();
		redis.hset(HASH, 4007L, "v");
		assertEquals("v", RedisUtils.getInstance().hget(HASH, 4007L));
		// The value is written directly and read through the manager. Each tuple holds the score
		// first and the member second.
		RedisUtils.getInstance().zadd(ZSET, 2.5, "m");
		List<TwoTuple<Double, String>> l = redis.zrangeWithScores(ZSET, 0, -1);
		assertEquals(2.5, l.get(0).first, 0);
		assertEquals("m", l.get(0).second);
	}

	@Test
	public void userSsbSavedReadAndRemoved() {
		UserRedisUtil.saveUserSSB(4007, "127.0.0.17:1");
		assertEquals("127.0.0.17:1", UserRedisUtil.getUserSSB(4007));
		UserRedisUtil.remUserSSB(4007);
		// After removal the getter returns an empty string, not null.
		assertEquals("", UserRedisUtil.getUserSSB(4007));
	}
}
