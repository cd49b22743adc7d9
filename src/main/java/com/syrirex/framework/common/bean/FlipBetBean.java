package com.syrirex.framework.common.bean;

import java.io.Serializable;

public class FlipBetBean implements Serializable {

    private static final long serialVersionUID = -3050384922406114876L;

    private byte cardType;
    private int count;

    public FlipBetBean(byte cardType, int count) {
        this.cardType = cardType;
        this.count = count;
    }

    public FlipBetBean() {

    }

    public byte getCardType() {
        return cardType;
    }

    public void setCardType(byte cardType) {
        this.cardType = cardType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Adds one card of this type. addBetCardCnt calls it for repeat bets instead of adding a new
     * entry.
     */
    public void addCount() {
        this.count++;
    }

}
