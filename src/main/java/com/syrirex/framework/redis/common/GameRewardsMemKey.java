/*
 * Holds the single rewards cache key under the "gamerewards" flag, built with MemInfo.DAY times 30
 * times 24.
 */
package com.syrirex.framework.redis.common;

import com.syrirex.framework.common.MemInfo;

public class GameRewardsMemKey {

	public final static String KEY_FLAG = "gamerewards";
	
	public final static MemInfo GAME_REWARDS = new MemInfo(KEY_FLAG, 0, "rewards", MemInfo.DAY * 30 * 24);

}
