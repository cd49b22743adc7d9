/*
 * Constants for the fruitslot feature: two MemInfo descriptors, records and jackpot, both built
 * with MemInfo.DAY * 30, and a retained count of 30.
 */
package com.syrirex.framework.redis.fruitslot;

import com.syrirex.framework.common.MemInfo;

public class FruitSlotMemKey {
	public static final String KEY_FLAG = "fruitslot";
	public static final MemInfo COIN_RECORD = new MemInfo(KEY_FLAG, 0, "records", MemInfo.DAY * 30);
	public static final MemInfo JACK_POT = new MemInfo(KEY_FLAG, 0, "jackpot", MemInfo.DAY * 30);
    //保留数据的条数
    public static final int RECARDS_COUNT = 30;
}
