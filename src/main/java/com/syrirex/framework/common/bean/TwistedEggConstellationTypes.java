/*
 * Lists the twelve zodiac signs plus a lucky bag, with byte codes 1 to 13 and display names. The
 * static getName scans every constant for a code and falls back to a fixed text. isBag compares
 * byte codes rather than constants.
 */
package com.syrirex.framework.common.bean;

/**
 * 扭蛋机的属相
 */
public enum TwistedEggConstellationTypes {

    TYPE_MOUSE((byte) 1, "鼠"),
    TYPE_COW((byte) 2, "牛"),
    TYPE_TIGER((byte) 3, "虎"),
    TYPE_RABBIT((byte) 4, "兔"),
    TYPE_DRAGON((byte) 5, "龙"),
    TYPE_SNAKE((byte) 6, "蛇"),
    TYPE_HORSE((byte) 7, "马"),
    TYPE_SHEEP((byte) 8, "羊"),
    TYPE_MONKEY((byte) 9, "猴"),
    TYPE_CHICKEN((byte) 10, "鸡"),
    TYPE_DOG((byte) 11, "狗"),
    TYPE_PIG((byte) 12, "猪"),
    /**
     * isBag tests for this constant's code, 13.
     */
    TYPE_BAG((byte) 13, "福袋");

    /**
     * 属相类型
     */
    private byte type;
    private String name;

    private TwistedEggConstellationTypes(byte type, String name) {
        this.type = type;
        this.name = name;
    }

    public byte getType() {
        return type;
    }

    /**
     * Changing a code alters the shared constant, which also affects getName and isBag.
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
     * 获取属相的名字
     */
    public static String getName(byte type) {
        for (TwistedEggConstellationTypes ctype : values()) {
            if (ctype.getType() == type) {
                return ctype.getName();
            }
        }
        // Returned for any code with no constant, for example 0 or 14.
        return "属相未配置";
    }

    public boolean isBag() {
        // Compares codes, so a constant whose code was set to 13 would also report true.
        return this.getType() == TYPE_BAG.getType();
    }

}
