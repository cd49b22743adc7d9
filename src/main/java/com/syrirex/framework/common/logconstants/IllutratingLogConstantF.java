/*
 * Four public integer codes numbered 2001 to 2004, in the 2000 block that no other group here
 * uses.
 */
package com.syrirex.framework.common.logconstants;

public class IllutratingLogConstantF {

    
    public static final  int NEW_PLAYER = 2001;
    public static final int EXIT = 2002;
    /**
     * 收益
     */
    public static final int INCOME = 2003;
    /***
     * 放点
     */
    public static final int PAYOUT = 2004;
    
}
