/*
 * Keeps each logged-in user's SSB address in one Redis hash, with userID as the field, through the
 * RedisManager that ConsumerService supplies. Save, get and remove all build the key from
 * USER_SESSION_MEM_KEY with the suffix users. Changing that suffix in only one method would make
 * them work on different hashes.
 */
package com.syrirex.framework.redis.user;

import com.syrirex.framework.common.MemInfo;
import com.syrirex.framework.dubbo.ConsumerService;
import com.syrirex.framework.dubbo.RedisManager;

public class UserRedisUtil {
	/**
	 * 保存用户登陆的ssb地址
	 * @param userID
	 * @param ssbCenterUrl
	 */
	public static void saveUserSSB(long userID,String ssbCenterUrl) {

		RedisManager redisManager = ConsumerService.getInstance().getRedisManager();
		MemInfo memInfo = UserMemKey.USER_SESSION_MEM_KEY.build("users");
		redisManager.hset(memInfo, userID, ssbCenterUrl);
	}
	/**
	 * 获取用户登陆的SSB地址
	 * @param userID
	 * @return
	 */
	public static String getUserSSB(long userID) {
		RedisManager redisManager = ConsumerService.getInstance().getRedisManager();
		MemInfo memInfo = UserMemKey.USER_SESSION_MEM_KEY.build("users");
		String ret = redisManager.hget(memInfo, userID);
		// A missing field becomes an empty string, so callers never get null here, and an address
		// saved as empty looks the same as an absent one.
		return ret==null?"":ret;
	}

	/**
	 * 删除用户登陆的SSB地址
	 * @param userID
	 */
	public static void remUserSSB(long userID) {
		RedisManager redisManager = ConsumerService.getInstance().getRedisManager();
		MemInfo memInfo = UserMemKey.USER_SESSION_MEM_KEY.build("users");
		redisManager.hdel(memInfo, userID);
	}
}
