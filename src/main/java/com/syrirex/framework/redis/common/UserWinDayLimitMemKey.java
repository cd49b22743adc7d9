/*
 * Holds the key for a player's wins on the current day under the "userdaywin" flag, built with one
 * MemInfo.DAY.
 */
package com.syrirex.framework.redis.common;

import com.syrirex.framework.common.MemInfo;

public class UserWinDayLimitMemKey {

	public static final String KEY_FLAG = "userdaywin";
	
	//玩家当日赢钱数
	public static final MemInfo DAY_WINS = new MemInfo(KEY_FLAG, 0, "wins", MemInfo.DAY * 1);
}
