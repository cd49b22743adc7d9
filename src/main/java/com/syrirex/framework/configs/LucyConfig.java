/*
 * Holds lucky-value settings. The scalar fields can be bound from XML elements or from Excel
 * columns 0 to 4, while numConfigs comes only from XML. A bet amount maps to lucky points through
 * the numConfigs table. calReward turns accumulated points into coins under the maxReward cap.
 * randomPlayCnt picks how many rounds must pass before a payout, using CommUtils for the random
 * part.
 */
package com.syrirex.framework.configs;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.metadata.BaseRowModel;
import com.syrirex.framework.utils.CommUtils;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class LucyConfig extends BaseRowModel {

    /**
     * 1点幸运值相当于多少金币
     */
    @Element(name = "reward")
    @ExcelProperty(value = "1点幸运值对应多少金币", index = 0)
    private int reward;

    /**
     * 幸运值开奖需要的最低回合数
     */
    @Element(name = "init_cnt")
    @ExcelProperty(value = "幸运值开奖需要最低回合", index = 1)
    private int initCnt;

    /**
     * 最小随机加成范围
     */
    @Element(name = "min_radom")
    @ExcelProperty(value = "幸运值最低随机加成", index = 2)
    private int minRandom;

    /**
     * 最大随机加成范围
     */
    @Element(name = "max_random")
    @ExcelProperty(value = "幸运值最高随机加成", index = 3)
    private int maxRandom;

    /**
     * 最大可领奖励
     */
    @Element(name = "max_reward")
    @ExcelProperty(value = "最大可领取额度", index = 4)
    private int maxReward;

    /**
     * 押注金额对应幸运值
     */
    @ElementList(empty = false, entry = "num", inline = true, type = LucyNumConfig.class)
    private List<LucyNumConfig> numConfigs;

    /**
     * Scans numConfigs in order and returns the lucky value of the first entry whose bet amount
     * matches exactly. It returns 0 when no entry matches. numConfigs must be non-null.
     */
    public int findLucyNum(int betCoin) {
        for (LucyNumConfig config : numConfigs) {
            if (config.getBetCoin() == betCoin) {
                return config.getLucyNum();
            }
        }
        return 0;
    }

    /**
     * 随机一个开奖所需回合数
     */
    public int randomPlayCnt() {
        // Passes minRandom and maxRandom + 1 to CommUtils and adds the fixed minimum. For example,
        // with initCnt 10 and a draw of 3, the result is 13 rounds.
        int randomCnt = CommUtils.random(minRandom, maxRandom + 1);
        return randomCnt + initCnt;
    }

    /**
     * 根据幸运值计算产出奖励, 不超过最大可领额度
     */
    public int calReward(int lucyNum) {
        // Multiplies points by coins per point and caps the result. With reward 50 and maxReward
        // 1000, 10 points give 500, while 30 points give 1500, which is cut to 1000.
        int reward = lucyNum * this.reward;
        if (reward > maxReward) {
            return maxReward;
        }
        return reward;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public int getInitCnt() {
        return initCnt;
    }

    public void setInitCnt(int initCnt) {
        this.initCnt = initCnt;
    }

    public int getMinRandom() {
        return minRandom;
    }

    public void setMinRandom(int minRandom) {
        this.minRandom = minRandom;
    }

    public int getMaxRandom() {
        return maxRandom;
    }

    public void setMaxRandom(int maxRandom) {
        this.maxRandom = maxRandom;
    }

    public List<LucyNumConfig> getNumConfigs() {
        return numConfigs;
    }

    public void setNumConfigs(List<LucyNumConfig> numConfigs) {
        this.numConfigs = numConfigs;
    }

    public int getMaxReward() {
        return maxReward;
    }

    public void setMaxReward(int maxReward) {
        this.maxReward = maxReward;
    }
}
