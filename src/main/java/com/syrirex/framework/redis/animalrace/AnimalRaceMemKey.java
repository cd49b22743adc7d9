/*
 * Holds the animal race cache keys, records and issue, under the "animalrace" flag, together with
 * a count of 30.
 */
package com.syrirex.framework.redis.animalrace;

import com.syrirex.framework.common.MemInfo;

public class AnimalRaceMemKey {

	public final static String KEY_FLAG = "animalrace";
	
	public final static MemInfo COIN_RECORD = new MemInfo(KEY_FLAG, 0, "records", MemInfo.DAY * 30);
	
	public final static MemInfo ISSUE = new MemInfo(KEY_FLAG, 0, "issue", MemInfo.DAY * 30);
	
	public final static int RECARDS_COUNT = 30;
}
