/*
 * Byte codes marking a reward's start (1) and end (2).
 */
package com.syrirex.framework.jackpot;

public class JackpotConstants {

	/**
	 * 奖励开始
	 */
	public static final byte REWARD_START = 1;

	/**
	 * 奖励结束
	 */
	public static final byte REWARD_END = 2;

}
