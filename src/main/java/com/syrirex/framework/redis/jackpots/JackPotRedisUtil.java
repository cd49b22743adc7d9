/*
 * Stores and reads per-game jackpot state in one Redis hash, with the game ID as the hash field.
 * The hash key is built from JackPotMemKey.REWARDS with the suffix rewards. saveJackPot writes a
 * JackPotBean as JSON and findJackPot parses it back, so both methods must build the same MemInfo.
 */
package com.syrirex.framework.redis.jackpots;

import com.alibaba.fastjson.JSONObject;
import com.syrirex.framework.common.MemInfo;
import com.syrirex.framework.db.redis.RedisUtils;
import com.syrirex.framework.redis.common.JackPotMemKey;

import org.apache.commons.lang3.StringUtils;

/**
 * 奖池工具
 */
public class JackPotRedisUtil {
    /**
     * 保存奖池信息
     * @param gameID 游戏ID
     * @param jackPot 奖池币值
     * @param rewardCnt 获得奖励的次数
     * @param lastJackpots 最近一次获奖时间戳
     */
	public static void saveJackPot(int gameID,long jackPot,int rewardCnt,long lastJackpots) {
	    // A zero pool value is never written, so an existing entry keeps its old count and
	    // timestamp, and findJackPot still returns that earlier state.
	    if(jackPot==0){
	    	return;
	    }
		MemInfo memInfo = JackPotMemKey.REWARDS.build("rewards");
		
		JackPotBean jackPotBean = new JackPotBean(jackPot, rewardCnt, lastJackpots);
		// The whole bean is serialized, and hset replaces this game's field, so callers pass the
		// new totals, not an amount to add to the stored pool.
		String jackpotStr = JSONObject.toJSONString(jackPotBean);
		
		//将中奖的币值加入到奖池中
		RedisUtils.getInstance().hset(memInfo, gameID, jackpotStr);
	}


	/**
	 * 根据游戏ID查找奖池信息
	 * @param gameID 游戏ID
	 * @return 奖池信息
	 */
	public static JackPotBean findJackPot(int gameID) {
        //获取奖池信息
		MemInfo memInfo = JackPotMemKey.REWARDS.build("rewards");
		String jackPotStr = RedisUtils.getInstance().hget(memInfo,gameID);
		// A missing or blank field means nothing was saved for this game, so the caller gets null
		// rather than an empty bean.
		if (StringUtils.isBlank(jackPotStr)) {
			return null;
		}
		return JSONObject.parseObject(jackPotStr, JackPotBean.class);
	}

}
