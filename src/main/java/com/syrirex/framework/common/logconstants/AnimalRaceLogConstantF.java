/*
 * Four public integer codes numbered 1201 to 1204. The other constant groups in this package each
 * use their own hundred-block.
 */
package com.syrirex.framework.common.logconstants;

public class AnimalRaceLogConstantF {

    /***
     * 当前金币信息
     */
    public static final  int LOG_ANIMAL_RACE_NOW_COIN = 1201;
    
    /***
     * 随机金币奖励与ID
     */
    public static final  int LOG_ANIMAL_RACE_REWARSCNRANDCOIN= 1202;
    /***
     * 退出
     */
    public static final  int LOG_ANIMAL_RACE_EXIT= 1203;
    /***
     * 进入
     */
    public static final  int LOG_ANIMAL_RACE_NEW_PLAYER= 1204;
}
