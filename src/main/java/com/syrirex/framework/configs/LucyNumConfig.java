/*
 * One pair of bet amount and lucky value, read from XML attributes bet_coin and lucy_num or from
 * Excel columns 0 and 1. LucyConfig.findLucyNum matches these entries by exact bet amount.
 */
package com.syrirex.framework.configs;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.metadata.BaseRowModel;

import org.simpleframework.xml.Attribute;

public class LucyNumConfig extends BaseRowModel {

    @Attribute(name = "bet_coin")
    @ExcelProperty(value = "押注金额", index = 0)
    private int betCoin;

    @Attribute(name = "lucy_num")
    @ExcelProperty(value = "幸运值", index = 1)
    private int lucyNum;

    public int getBetCoin() {
        return betCoin;
    }

    public void setBetCoin(int betCoin) {
        this.betCoin = betCoin;
    }

    public int getLucyNum() {
        return lucyNum;
    }

    public void setLucyNum(int lucyNum) {
        this.lucyNum = lucyNum;
    }
}
