/*
 * Constants for the roshambo feature: two MemInfo descriptors, records and rooms, both built with
 * MemInfo.DAY * 30, and a retained count of 30.
 */
package com.syrirex.framework.redis.roshambo;

import com.syrirex.framework.common.MemInfo;

public class RoshamboMemKey {
	public static final String KEY_FLAG = "roshambo";
	public static final MemInfo COIN_RECORD = new MemInfo(KEY_FLAG, 0, "records", MemInfo.DAY * 30);
	public static final MemInfo ROOMS = new MemInfo(KEY_FLAG, 0, "rooms", MemInfo.DAY * 30);
    
    //保留数据的条数
    public static final int RECARDS_COUNT = 30;
}
