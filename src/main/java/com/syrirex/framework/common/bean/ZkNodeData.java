/*
 * Holds a serializable set of node statistics: a player count, an idle time, an int map of initial
 * rewards and five maps of long totals for rewards, lucky rewards, cost, win and income. The
 * getters return the maps as Map, while the setters accept only TreeMap, so the stored maps always
 * iterate in ascending key order. There is no logic beyond getters and setters.
 */
package com.syrirex.framework.common.bean;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

public class ZkNodeData implements Serializable {

    private static final long serialVersionUID = -615809812176933497L;

    private int playerCnt;
    private long idleTime;
    /**
     * Its values are int, unlike the long totals of the detail maps.
     */
    private TreeMap<Integer, Integer> initRewards;

    /**
     * Each detail map is keyed by an integer and sums to a long.
     */
    private TreeMap<Integer, Long> rewardDetails;
    private TreeMap<Integer, Long> luckyRewardDetails;
    private TreeMap<Integer, Long> costDetails;
    private TreeMap<Integer, Long> winDetails;
    private TreeMap<Integer, Long> incomeDetails;

    /**
     * Every map field stays null until its setter is called, so reading entries first throws
     * NullPointerException.
     */
    public ZkNodeData() {

    }

    public int getPlayerCnt() {
        return playerCnt;
    }

    public void setPlayerCnt(int playerCnt) {
        this.playerCnt = playerCnt;
    }

    public long getIdleTime() {
        return idleTime;
    }

    public void setIdleTime(long idleTime) {
        this.idleTime = idleTime;
    }

    /**
     * Returns the stored map itself, so changes made by a caller change this object.
     */
    public Map<Integer, Integer> getInitRewards() {
        return initRewards;
    }

    public void setInitRewards(TreeMap<Integer, Integer> initRewards) {
        this.initRewards = initRewards;
    }

    public Map<Integer, Long> getRewardDetails() {
        return rewardDetails;
    }

    public void setRewardDetails(TreeMap<Integer, Long> rewardDetails) {
        this.rewardDetails = rewardDetails;
    }

    public Map<Integer, Long> getLuckyRewardDetails() {
        return luckyRewardDetails;
    }

    public void setLuckyRewardDetails(TreeMap<Integer, Long> luckyRewardDetails) {
        this.luckyRewardDetails = luckyRewardDetails;
    }

    public Map<Integer, Long> getCostDetails() {
        return costDetails;
    }

    public void setCostDetails(TreeMap<Integer, Long> costDetails) {
        this.costDetails = costDetails;
    }

    public Map<Integer, Long> getWinDetails() {
        return winDetails;
    }

    public void setWinDetails(TreeMap<Integer, Long> winDetails) {
        this.winDetails = winDetails;
    }

    public Map<Integer, Long> getIncomeDetails() {
        return incomeDetails;
    }

    public void setIncomeDetails(TreeMap<Integer, Long> incomeDetails) {
        this.incomeDetails = incomeDetails;
    }

}
