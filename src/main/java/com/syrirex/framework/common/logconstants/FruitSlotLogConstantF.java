/*
 * Three public integer codes numbered 1601 to 1603, held as static constants with no behaviour.
 */
package com.syrirex.framework.common.logconstants;

public class FruitSlotLogConstantF {

    /***
     * 新用户进入
     */
    public static final  int NEW_PLAYER = 1601;
    
    /***
     * 退出
     */
    public static final  int EXIT= 1602;
    
    public static final  int INCOME_PAYOUT= 1603;
    
    
    
}
