/*
 * One VIP band, read from the XML attributes min-vip, max-vip and rate. CommonMainConfig returns
 * the rate of the first band whose inclusive range contains a player's VIP level.
 */
package com.syrirex.framework.configs.common;

import org.simpleframework.xml.Attribute;

public class UserWinLimitConfig {

    @Attribute(name = "min-vip")
    private int minVip;

    @Attribute(name = "max-vip")
    private int maxVip;

    @Attribute(name = "rate")
    private float rate;

    public int getMinVip() {
        return minVip;
    }

    public void setMinVip(int minVip) {
        this.minVip = minVip;
    }

    public int getMaxVip() {
        return maxVip;
    }

    public void setMaxVip(int maxVip) {
        this.maxVip = maxVip;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}
