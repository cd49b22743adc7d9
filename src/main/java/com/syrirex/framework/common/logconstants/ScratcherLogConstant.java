/*
 * Four public integer codes numbered 1701 to 1704. Entry and exit take the first two values.
 */
package com.syrirex.framework.common.logconstants;

public class ScratcherLogConstant {

    /***
     * 新用户进入
     */
    public static final  int NEW_PLAYER = 1701;
    
    /***
     * 退出
     */
    public static final  int EXIT= 1702;
    
    public static final  int INCOME= 1703;
    
    public static final  int PAYOUT = 1704;
}
