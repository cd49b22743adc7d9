/*
 * Constants for the illustrating feature: one MemInfo descriptor named records, built with
 * MemInfo.DAY * 30, and a retained count of 30.
 */
package com.syrirex.framework.redis.illustrating;

import com.syrirex.framework.common.MemInfo;

public class IllustratingMemKey {
	public static final String KEY_FLAG = "illustrating";
	public static final MemInfo COIN_RECORD = new MemInfo(KEY_FLAG, 0, "records", MemInfo.DAY * 30);
    
    //保留数据的条数
    public static final int RECARDS_COUNT = 30;
}
