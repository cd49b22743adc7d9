/*
 * New-player settings read from XML attributes: an amount range, a coin coefficient and an initial
 * rate. calInitReward combines the coefficient and rate to turn an amount into an initial coin
 * reward.
 */
package com.syrirex.framework.configs;

import org.simpleframework.xml.Attribute;

public class NewPlayerConfig {

    @Attribute(name = "min_amount")
    private int minAmount;

    @Attribute(name = "max_amount")
    private int maxAmount;

    @Attribute(name = "init_coin_coeff")
    private int initCoinCoeff;

    @Attribute(name = "init_rate")
    private float initRate;

    public int getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
    }

    public int getMaxAmount() {
        return maxAmount;
    }

    public void setMaxAmount(int maxAmount) {
        this.maxAmount = maxAmount;
    }

    public int getInitCoinCoeff() {
        return initCoinCoeff;
    }

    public void setInitCoinCoeff(int initCoinCoeff) {
        this.initCoinCoeff = initCoinCoeff;
    }

    public float getInitRate() {
        return initRate;
    }

    public void setInitRate(float initRate) {
        this.initRate = initRate;
    }

    public int calInitReward(double amount) {
        // The product is computed in double and then truncated toward zero. For example, amount 10
        // with coefficient 100 and rate 0.5 gives 500.0, which becomes 500, and amount 0.009 gives
        // 0.45, which becomes 0.
        return (int) (amount * initCoinCoeff * initRate);
    }
}
