/*
 * Counts how many eggs of one type were bought; addCount adds one, and
 * TwistedEggGameData.addBetEggCnt uses it to build its per-bet tallies.
 */
package com.syrirex.framework.common.bean;

import java.io.Serializable;

public class TwistedEggBetBean implements Serializable {

    private static final long serialVersionUID = -1941565070238447638L;

    private byte eggType;
    private int count;

    public TwistedEggBetBean(byte eggType, int count) {
        this.eggType = eggType;
        this.count = count;
    }

    /**
     * Leaves eggType and count at 0.
     */
    public TwistedEggBetBean() {

    }

    public byte getEggType() {
        return eggType;
    }

    public void setEggType(byte eggType) {
        this.eggType = eggType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void addCount() {
        this.count++;
    }

}
