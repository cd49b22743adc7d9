/*
 * Four public integer codes numbered 1901 to 1904. The last two have no descriptive comment of
 * their own.
 */
package com.syrirex.framework.common.logconstants;

public class AnimalSlotLogConstantF {

    /***
     * 新用户进入
     */
    public static final  int NEW_PLAYER = 1901;
    
    /***
     * 退出
     */
    public static final  int EXIT= 1902;
    
    public static final  int INCOME_PAYOUT= 1903;
    
    public static final  int BANKER_DETAIL= 1904;
    
    
}
