/*
 * Holds the key flag user and the session MemInfo that UserRedisUtil builds into its hash key.
 */
package com.syrirex.framework.redis.user;

import com.syrirex.framework.common.MemInfo;

public class UserMemKey {
	public static String KEY_FLAG = "user";
	public static MemInfo USER_SESSION_MEM_KEY = new MemInfo(KEY_FLAG, 0, "session", 0);

}
