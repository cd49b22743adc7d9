/*
 * Three public integer codes numbered 1801 to 1803, with exit given the highest value.
 */
package com.syrirex.framework.common.logconstants;

public class TwistedEggLogConstantsF {

    /**
     * 完成
     */
    public static final int LOG_WIN_COIN = 1801;
    /**
     * 新用户进入
     */
    public static final int LOG_NEW_PLAYER = 1802;
    /**
     * 退出游戏
     */
    public static final int LOG_EXIT_GAME = 1803;
}
