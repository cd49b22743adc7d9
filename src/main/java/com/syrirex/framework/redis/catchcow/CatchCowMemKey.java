/*
 * Holds the catch cow records cache key under the "catchcow" flag, together with a count of 30.
 */
package com.syrirex.framework.redis.catchcow;

import com.syrirex.framework.common.MemInfo;

public class CatchCowMemKey {

	public final static String KEY_FLAG = "catchcow";
	
	public final static MemInfo COIN_RECORD = new MemInfo(KEY_FLAG, 0, "records", MemInfo.DAY * 30);
	
	public final static int RECARDS_COUNT = 30;
}
