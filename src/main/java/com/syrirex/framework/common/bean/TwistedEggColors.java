/*
 * Lists the seven egg colours with byte codes 1 to 7 and display names. The static getName scans
 * every constant for a matching code and falls back to a fixed text when none matches.
 */
package com.syrirex.framework.common.bean;

/**
 * 扭蛋机的属性
 */
public enum TwistedEggColors {

    TYPE_RED((byte) 1, "红"),
    TYPE_ORANGE((byte) 2, "橙"),
    TYPE_YELLOW((byte) 3, "黄"),
    TYPE_GREEN((byte) 4, "绿"),
    TYPE_BLUE((byte) 5, "蓝"),
    TYPE_PURPLE((byte) 6, "紫"),
    TYPE_GLODEN((byte) 7, "金");

    /**
     * 颜色类型
     */
    private byte type;
    private String name;

    private TwistedEggColors(byte type, String name) {
        this.type = type;
        this.name = name;
    }

    public byte getType() {
        return type;
    }

    /**
     * The setters change a shared enum constant, so a change affects every later lookup in the
     * JVM.
     */
    public void setType(byte type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取颜色的名字
     */
    public static String getName(byte color) {
        for (TwistedEggColors colors : TwistedEggColors.values()) {
            if (color == colors.getType()) {
                return colors.getName();
            }
        }
        // Returned for any code with no constant, for example 0 or 8.
        return "颜色未配置";
    }

}
