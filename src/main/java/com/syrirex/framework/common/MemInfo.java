package com.syrirex.framework.common;

import java.io.Serializable;

/**
 * A Redis key: flag and name joined by ":", and the expiry in seconds that expire gets.
 */
public class MemInfo implements Serializable {

	private static final long serialVersionUID = -2613508235424467307L;

	public static final int DAY = 86400;

	private String flag;
	private int type;
	private String name;
	private int expiredTime;

	public MemInfo(String flag, int type, String name, int expiredTime) {
		this.flag = flag;
		this.type = type;
		this.name = name;
		this.expiredTime = expiredTime;
	}

	/**
	 * A new key with the suffix behind the name, e.g. userdaywin:wins:day_win_20261217.
	 */
	public MemInfo build(String suffix) {
		return new MemInfo(flag, type, name + ":" + suffix, expiredTime);
	}

	public String getRealKey() {
		return flag + ":" + name;
	}

	public int getExpiredTime() {
		return expiredTime;
	}
}
