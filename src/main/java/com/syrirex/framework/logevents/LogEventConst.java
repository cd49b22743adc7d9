/*
 * Holds integer codes for logged statistic events; ArqMj numbers its four event kinds 1 to 4.
 */
package com.syrirex.framework.logevents;

/**
 * 统计log事件
 */
public class LogEventConst {

	private static final int ARQ_MJ = 100;

	public static class ArqMj {

		public static final int USER_REGISTER = 1;

		public static final int USER_LOGIN = 2;

		public static final int FANGKA_COSTS = 3;

		public static final int ONLINE_TIME = 4;
	}

}
