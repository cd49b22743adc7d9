/*
 * Four public integer codes: 1101 and 1102, then 1105 and 1106. This group leaves 1103 and 1104
 * unused.
 */
package com.syrirex.framework.common.logconstants;

public class FilpCardLogConstantsF {

    /***
     * 翻牌类型
     */
    public static final  int LOG_FILP_CARD_TYPE = 1101;
    
    /***
     * 本次赢得金币
     */
    public static final  int LOG_FILP_WIN_COIN= 1102;
    /***
     * 新用户进入
     */
    public static final  int LOG_FILP_NEW_PLAYER= 1105;
    /***
     * 退出游戏
     */
    public static final  int LOG_FILP_EXIT_GAME= 1106;
}
