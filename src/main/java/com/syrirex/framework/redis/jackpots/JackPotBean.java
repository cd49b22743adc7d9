/*
 * Serializable holder for one game's jackpot state: the pool value, the win count and the time of
 * the last win. JackPotRedisUtil turns it into JSON with fastjson and parses it back. The getters
 * define the JSON field names, and the setters are what parsing fills, so renaming an accessor
 * changes the stored format.
 */
package com.syrirex.framework.redis.jackpots;

import java.io.Serializable;

public class JackPotBean implements Serializable{
	private static final long serialVersionUID = -1085715255973229187L;

	private long rewards;//奖池币值
	private int rewardCnt;//当前中奖次数
	private long lastJackpots;//最后一次中奖时间
	
	public JackPotBean(long rewards,int rewardCnt,long lastJackpots) {
		this.rewards = rewards;
		this.rewardCnt = rewardCnt;
		this.lastJackpots = lastJackpots;
	}
	
	public JackPotBean() {
		
	}
	
	
	public long getRewards() {
		return rewards;
	}
	public void setRewards(long rewards) {
		this.rewards = rewards;
	}
	public int getRewardCnt() {
		return rewardCnt;
	}
	public void setRewardCnt(int rewardCnt) {
		this.rewardCnt = rewardCnt;
	}
	public long getLastJackpots() {
		return lastJackpots;
	}
	public void setLastJackpots(long lastJackpots) {
		this.lastJackpots = lastJackpots;
	}
}
