/*
 * Holds jackpot settings that the Simple XML framework binds from XML elements, and turns them
 * into per-round answers. Callers use these answers to decide whether the jackpot is enabled,
 * whether a player hits it, whether a hand type qualifies, and how large a payout is. The
 * randomness in win and randomRewards comes from CommUtils. Every other answer reads the bound
 * fields directly, so the object keeps no state beyond its configuration.
 */
package com.syrirex.framework.configs;

import com.syrirex.framework.utils.CommUtils;

import java.util.List;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JackpotBaseConfig {
    private final static Logger logger = LoggerFactory.getLogger(JackpotBaseConfig.class);
    /**
     * 系统初始奖池分
     */
    @Element(name = "init_jackpot")
    private int initJackpot;

    /**
     * 首次派彩
     */
    @Element(name = "first_reward")
    private int firstReward;

    @Element(name = "reward_time", required = false)
    private int rewardTime;

    @Element(name = "reward_add", required = false)
    private int rewardAdd;

    /**
     * 派彩系数 [赌注分档 -> 派彩系数]
     */
    @ElementMap(empty = false, inline = true, attribute = true,
            key = "bet_gear", keyType = Integer.class,
            entry = "rewards", value = "prec", valueType = Float.class, required = false)
    private Map<Integer, Float> rewards;

    /**
     * 可参与派彩的牌型
     */
    @ElementList(empty = false, inline = true, entry = "reward_cow_type", required = false)
    private List<Short> conditions;

    @Element(name = "update_time")
    private int updateTime;

    /**
     * 单次派彩率 min:max, 15:25 起步0.15, 最大0.25
     */
    @Element(name = "min_reward_prec")
    private int minRewardPrec;

    @Element(name = "max_reward_prec")
    private int maxRewardPrec;

    /**
     * 中奖几率分母, 随机到0即中奖
     */
    @Element(name = "win_rate", required = false)
    private int winRate;

    /**
     * 每次金额抽取比例
     */
    @Element(name = "cost_prec")
    private float costPrec;


    /**
     * 开启jackpot 1代表开启
     */
    @Element(name = "open_type", required = false)
    private byte openType;

    public int getInitJackpot() {
        return initJackpot;
    }

    public void setInitJackpot(int initJackpot) {
        this.initJackpot = initJackpot;
    }

    public int getFirstReward() {
        return firstReward;
    }

    public void setFirstReward(int firstReward) {
        this.firstReward = firstReward;
    }

    public int getRewardTime() {
        return rewardTime;
    }

    public void setRewardTime(int rewardTime) {
        this.rewardTime = rewardTime;
    }

    public int getRewardAdd() {
        return rewardAdd;
    }

    public void setRewardAdd(int rewardAdd) {
        this.rewardAdd = rewardAdd;
    }

    public Map<Integer, Float> getRewards() {
        return rewards;
    }

    public void setRewards(Map<Integer, Float> rewards) {
        this.rewards = rewards;
    }

    /**
     * Returns 0.0 for any bet tier without an entry, and also when the optional rewards map is
     * absent or empty. For example, with {1 -> 0.5}, tier 1 yields 0.5 and tier 2 yields 0.0.
     */
    public float findRewardPerc(int betGear) {
        if (rewards == null || rewards.isEmpty() || !rewards.containsKey(betGear)) {
            return 0.0f;
        }
        // The key is known to be present at this point, so the boxed Float is unboxed to the
        // primitive return value.
        return rewards.get(betGear);
    }

    public List<Short> getConditions() {
        return conditions;
    }

    public void setConditions(List<Short> conditions) {
        this.conditions = conditions;
    }

    /**
     * 校验派奖牌型
     */
    public boolean condition(short cowType) {
        // Requires conditions to be non-null. The short argument is autoboxed to Short so that
        // contains can compare it with the list's boxed elements.
        return conditions.contains(cowType);
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public int getMinRewardPrec() {
        return minRewardPrec;
    }

    public void setMinRewardPrec(int minRewardPrec) {
        this.minRewardPrec = minRewardPrec;
    }

    public int getMaxRewardPrec() {
        return maxRewardPrec;
    }

    public void setMaxRewardPrec(int maxRewardPrec) {
        this.maxRewardPrec = maxRewardPrec;
    }

    public int getWinRate() {
        return winRate;
    }

    public void setWinRate(int winRate) {
        this.winRate = winRate;
    }

    public float getCostPrec() {
        return costPrec;
    }

    public void setCostPrec(float costPrec) {
        this.costPrec = costPrec;
    }

    /**
     * 随机获取奖励比例, 百分比换算为小数返回
     */
    public float randomRewards() {
        // Passes minRewardPrec and maxRewardPrec + 1 to CommUtils. With 15 and 25 configured, the
        // call receives 15 and 26.
        int prec = CommUtils.random(minRewardPrec, maxRewardPrec + 1);
        // Converts the drawn whole percentage to a fraction, so a draw of 20 returns 0.2.
        return prec / 100.0F;
    }

    /**
     * 判定用户中奖
     */
    public boolean win() {
        // Only a draw of exactly 0 counts as a win. If win_rate is missing from the XML, winRate
        // keeps its default of 0 and is passed to CommUtils as is.
        int randomRate = CommUtils.random(winRate);
        logger.info("jackpot检索玩家中奖，随机几率" + randomRate + ", 总几率" + winRate);
        return randomRate == 0;
    }

    public byte getOpenType() {
        return openType;
    }

    public void setOpenType(byte openType) {
        this.openType = openType;
    }

    /**
     * When open_type is missing, openType stays 0, so the jackpot counts as off. Any value other
     * than 1 also counts as off.
     */
    public boolean open() {
        return openType == 1;
    }
}
