/*
 * Five public integer codes numbered 1301 to 1305. Unlike several other groups, the entry and exit
 * codes come last, after the item and coin codes.
 */
package com.syrirex.framework.common.logconstants;

public class LuckyLogConstantF {

    /***
     * 每一个物品的展示情况
     */
    public static final  int LOG_LUCKY_ITEM_SHOW_CNT = 1301;
    
    /***
     * 当前金币信息
     */
    public static final  int LOG_LUCKY_NOW_COIN = 1302;
    /***
     * 本次赢得金币
     */
    public static final  int LOG_LUCKY_WIN_COIN= 1303;
    /***
     * 退出
     */
    public static final  int LOG_LUCKY_EXIT= 1304;
    /***
     * 新用户进入
     */
    public static final  int LOG_LUCKY_NEW_PLAYER= 1305;
   
}
