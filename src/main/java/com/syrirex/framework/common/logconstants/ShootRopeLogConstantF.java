/*
 * Three public integer codes numbered 1401 to 1403. Only the first has no descriptive comment.
 */
package com.syrirex.framework.common.logconstants;

public class ShootRopeLogConstantF {

  
    public static final  int LOG_SHOOT_ROPE_BETCOINANDSHOOTCNT = 1401;
    
  
    /***
     * 退出
     */
    public static final  int LOG_SHOOT_ROPE_EXIT= 1402;
    /***
     * 新用户进入
     */
    public static final  int LOG_SHOOT_ROPE_NEW_PLAYER= 1403;
   
}
