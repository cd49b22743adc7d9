/*
 * Constants for the scratcher feature: four MemInfo descriptors (records, play, issuetime and
 * tickets), four string names and a retained count of 30. All descriptors use MemInfo.DAY * 30,
 * except play, which uses MemInfo.DAY * 3.
 */
package com.syrirex.framework.redis.scratcher;

import com.syrirex.framework.common.MemInfo;

public class ScratcherMemKey {
	public static final String KEY_FLAG = "scratcher";
	public static final MemInfo COIN_RECORD = new MemInfo(KEY_FLAG, 0, "records", MemInfo.DAY * 30);
	public static final MemInfo PLAY_RECORD = new MemInfo(KEY_FLAG, 0, "play", MemInfo.DAY * 3);
	public static final MemInfo ISSUE_TIME = new MemInfo(KEY_FLAG, 0, "issuetime", MemInfo.DAY * 30);
	public static final MemInfo TICKETS = new MemInfo(KEY_FLAG, 0, "tickets", MemInfo.DAY * 30);
	
	/**
	 * These four values are bare strings, not MemInfo descriptors, so no key flag or day span
	 * comes with them.
	 */
	public static final String MAX_WIN = "maxWin";
	public static final String COUNT = "count";
	public static final String COST = "cost";
	public static final String WIN = "win";
	
	
    //保留数据的条数
    public static final int RECARDS_COUNT = 30;
}
