/*
 * Supplies the one shared Redis manager, built on first use from numbered properties and passed to
 * the base class pool setup.
 */
package com.syrirex.framework.db.redis;

import com.syrirex.framework.common.ThreeTuple;
import com.syrirex.framework.utils.PropertiesUtil;

import java.util.ArrayList;
import java.util.List;

public class RedisUtils extends BaseRedisManagerImpl {

	// 静态内部类实现懒汉单例
	private static class LazyHolder {
		/**
		 * The JVM initializes LazyHolder only on the first getInstance call, so construction is
		 * lazy and runs once even with concurrent callers.
		 */
		private static final RedisUtils INSTANCE = new RedisUtils();
	}

	private RedisUtils() {
		List<ThreeTuple<String, Integer, String>> redisIps = new ArrayList<ThreeTuple<String, Integer, String>>();
		int redisServerCnt = PropertiesUtil.getIntValue("redis.count");
		// Reads indices 0 to redis.count-1: with a count of 2 it uses redis.ip.0/redis.port.0 and
		// redis.ip.1/redis.port.1, giving every server the same password string.
		for (int i = 0; i < redisServerCnt; i++) {
			redisIps.add(
					new ThreeTuple<String, Integer, String>(PropertiesUtil.getStringValue("redis.ip." + i), PropertiesUtil.getIntValue("redis.port." + i),"REDIS_PASSWORD_PLACEHOLDER"));
		}
		initPools(redisIps);
	}

	public static RedisUtils getInstance() {
		return LazyHolder.INSTANCE;
	}

}
