/*
 * Constants under the key flag twisted: one MemInfo descriptor named records, built with
 * MemInfo.DAY * 30, and a retained count of 30.
 */
package com.syrirex.framework.redis.twistedegg;

import com.syrirex.framework.common.MemInfo;

//扭蛋机存储key
public class TwistedEggMemKey {
	public static final String KEY_FLAG = "twisted";
	public static final MemInfo COIN_RECORD = new MemInfo(KEY_FLAG, 0, "records", MemInfo.DAY * 30);
    
    //保留数据的条数
    public static final int RECARDS_COUNT = 30;
}
