/*
 * Constants for the goodlucky feature: three MemInfo descriptors, records, issue and rewards, each
 * built with MemInfo.DAY * 30 under the same key flag, and a retained count of 30.
 */
package com.syrirex.framework.redis.goodlucky;

import com.syrirex.framework.common.MemInfo;

public class GoodLuckyMemKey {
	public static final String KEY_FLAG = "goodlucky";
	public static final MemInfo COIN_RECORD = new MemInfo(KEY_FLAG, 0, "records", MemInfo.DAY * 30);
	public static final MemInfo ISSUE_RECORD = new MemInfo(KEY_FLAG, 0, "issue", MemInfo.DAY * 30);
	public static final MemInfo REWARD_RECORD = new MemInfo(KEY_FLAG, 0, "rewards", MemInfo.DAY * 30);
    
    //保留数据的条数
    public static final int RECARDS_COUNT = 30;
}
