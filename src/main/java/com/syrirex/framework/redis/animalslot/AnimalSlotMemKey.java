/*
 * Holds the animal slot cache keys, records and jackpot, under the "animalslot" flag, together
 * with a count of 30.
 */
package com.syrirex.framework.redis.animalslot;

import com.syrirex.framework.common.MemInfo;

public class AnimalSlotMemKey {

	public final static String KEY_FLAG = "animalslot";
	
	public final static MemInfo COIN_RECORD = new MemInfo(KEY_FLAG, 0, "records", MemInfo.DAY * 30);

	public final static MemInfo JACK_POT = new MemInfo(KEY_FLAG, 0, "jackpot", MemInfo.DAY * 30);
	
	public final static int RECARDS_COUNT = 30;
}
