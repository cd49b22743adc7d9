/*
 * Keeps one player's twisted-egg data in the MongoDB collection "tb_twisted_egg". It holds
 * newcomer-pack egg counts per bet coin, accumulated rewards per bet coin, task steps per bet
 * gear, a bounded list of recent zodiac types and free plays. nowBet is not declared here, so it
 * comes from BaseGameData. getTaskByBet, getFreeTime and addFreeTime all key on it, so it must
 * hold the current bet before they are called.
 */
package com.syrirex.framework.common.bean;

import com.syrirex.framework.common.DeleteOnFullList;
import com.syrirex.protocol.twistedEgg.bean.TwistedTaskBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "tb_twisted_egg")
public class TwistedEggGameData extends BaseGameData {

    private static final long serialVersionUID = -1825557828157814190L;

    /**
     * addConType trims the list once it reaches this size, so at most 19 entries remain after each
     * call.
     */
    private static final int CON_TYPE_COUNT = 20;

    //新手礼包竖着买扭蛋数量
    Map<Integer, List<TwistedEggBetBean>> newUserBets = new ConcurrentHashMap<>();

    private Map<Integer, Integer> rewards = new ConcurrentHashMap<>();

    private Map<Integer, List<TwistedTaskBean>> tasks = new ConcurrentHashMap<>();

    private LinkedList<Integer> lastConTypes = new LinkedList<>();

    private Map<Integer, Integer> freeTime = new ConcurrentHashMap<>();

    public TwistedEggGameData() {}

    public Map<Integer, List<TwistedEggBetBean>> getNewUserBets() {
        return newUserBets;
    }

    public void setNewUserBets(Map<Integer, List<TwistedEggBetBean>> newUserBets) {
        this.newUserBets = newUserBets;
    }

    /**
     * Example: with {100: [red x2]}, (100, red) makes red x3, (100, blue) appends blue x1, and
     * (200, red) creates a new list for 200.
     */
    public void addBetEggCnt(int betCoin, byte eggType) {
        List<TwistedEggBetBean> betCntList = null;
        if (newUserBets.containsKey(betCoin)) {
            betCntList = newUserBets.get(betCoin);
            for (TwistedEggBetBean eggBetBean : betCntList) {
                if (eggBetBean.getEggType() == eggType) {
                    eggBetBean.addCount();
                    return;
                }
            }
            // No bean matched this egg type, so a new one starts at 1.
            betCntList.add(new TwistedEggBetBean(eggType, 1));
            return;
        }
        betCntList = new ArrayList<>();
        betCntList.add(new TwistedEggBetBean(eggType, 1));
        newUserBets.put(betCoin, betCntList);

    }

    public Map<Integer, Integer> getRewards() {
        return rewards;
    }

    public void setRewards(Map<Integer, Integer> rewards) {
        this.rewards = rewards;
    }

    /**
     * Returns 0 when nothing has been won at this bet coin.
     */
    public int findRewards(int betCoin) {
        if (!rewards.containsKey(betCoin))
            return 0;
        return rewards.get(betCoin);
    }

    public void addRewards(int betCoin, int coin) {
        // Rewards add up: 50 stored plus 30 stores 80.
        if (rewards.containsKey(betCoin))
            coin += rewards.get(betCoin);

        rewards.put(betCoin, coin);
    }


    //获取当前投注ID的任务步骤
    public List<TwistedTaskBean> getTaskByBet() {
        // Returns null when no tasks are stored for the current nowBet.
        return tasks.get(nowBet);
    }

    public Map<Integer, List<TwistedTaskBean>> getTasks() {
        return tasks;
    }

    /**
     * Replaces any earlier list for the same gear.
     */
    public void addTasks(int betGear, List<TwistedTaskBean> tasks) {
        this.tasks.put(betGear, tasks);
    }

    public List<Integer> getLastConTypes() {
        return lastConTypes;
    }

    /**
     * The field is a LinkedList, so DeleteOnFullList must extend it for this assignment to
     * compile.
     */
    public void setLastConTypes(DeleteOnFullList<Integer> lastConTypes) {
        this.lastConTypes = lastConTypes;
    }

    public void addConType(int type) {

        // The newest type goes first, so trimming removes the oldest from the tail. Example: 19
        // entries plus one makes 20, which is not below the cap, so the last is dropped, leaving
        // 19.
        lastConTypes.addFirst(type);

        if (lastConTypes.size() < CON_TYPE_COUNT)
            return;
        lastConTypes.removeLast();

    }

    /**
     * Returns 0 when the current nowBet has no free plays.
     */
    public int getFreeTime() {
        if (freeTime.containsKey(nowBet))
            return freeTime.get(nowBet);
        return 0;
    }

    /**
     * Adds to the stored count for the current nowBet: 2 stored plus 3 stores 5.
     */
    public void addFreeTime(int count) {
        if (freeTime.containsKey(nowBet))
            count += freeTime.get(nowBet);
        freeTime.put(nowBet, count);
    }

    public void clearLastConTypes() {
        lastConTypes.clear();
    }

}
