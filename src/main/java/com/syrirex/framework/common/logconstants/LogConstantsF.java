package com.syrirex.framework.common.logconstants;

/***
 * 该类定义收集日志的常量 
 */
public class LogConstantsF {
    
   
    /***
     * 离开
     */
    public static final int LOG_ID_EIXT = 1;
    /***
     * 新进入
     */
    public static final int LOG_ID_NEW = 2;
    
    /**
     * 牛牛秀用户不同选项的统计
     */
    public static final int LOG_ID_COW_SHOW_CNT = 1001;
    /**
     * 牛牛秀捕获入口统计
     */
    public static final int LOG_ID_CATCH_GLBAL = 1002;
}
