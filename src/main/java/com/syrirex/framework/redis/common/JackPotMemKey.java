/*
 * Holds two cache keys, rewards and first, under the "jackpots" flag, each built with MemInfo.DAY
 * times 30 times 24.
 */
package com.syrirex.framework.redis.common;

import com.syrirex.framework.common.MemInfo;

public class JackPotMemKey {

	public final static String KEY_FLAG = "jackpots";
	
	public final static MemInfo REWARDS = new MemInfo(KEY_FLAG, 0, "rewards", MemInfo.DAY * 30 * 24);
	
	public final static MemInfo FIRST_REWARDS = new MemInfo(KEY_FLAG, 0, "first", MemInfo.DAY * 30 * 24);

}
