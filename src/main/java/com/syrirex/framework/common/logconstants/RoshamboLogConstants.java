/*
 * Three public integer codes numbered 1501 to 1503, with the detail code first and the entry and
 * exit codes after it.
 */
package com.syrirex.framework.common.logconstants;

public class RoshamboLogConstants {

    
    /***
     * 游戏的详细统计
     */
    public static final  int GAME_DEITAL = 1501;
    /***
     * 新用户进入
     */
    public static final  int NEW_PLAYER = 1502;
    /***
     * 退出游戏
     */
    public static final  int EXIT_GAME = 1503;
}
