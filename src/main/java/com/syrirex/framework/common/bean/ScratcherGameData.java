/*
 * Keeps one player's scratch-card record in the MongoDB collection "tb_scratcher", extending
 * BaseGameData. addRecord updates three counters for each ticket bought: the best reward seen, the
 * number of tickets bought and the number of wins. Bought but unscratched tickets sit in a map
 * keyed by game ID, with at most one per game. addOwnerTicket takes an int ID, while
 * findOwnerTicket and remOwnerTicket take a short and widen it to int so that it matches the
 * stored keys.
 */
package com.syrirex.framework.common.bean;

import java.util.HashMap;
import java.util.Map;

import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "tb_scratcher")
public class ScratcherGameData extends BaseGameData {

    private static final long serialVersionUID = -420082065629446433L;

    private int maxReward;
    private int buyTickeNum;
    private int winCnt;

    private Map<Integer, ScratcherBaseTicket> ownerTicket = new HashMap<>();

    public ScratcherGameData() {

    }

    public int getMaxReward() {
        return maxReward;
    }

    public void setMaxReward(int maxReward) {
        this.maxReward = maxReward;
    }

    public int getBuyTickeNum() {
        return buyTickeNum;
    }

    public void setBuyTickeNum(int buyTickeNum) {
        this.buyTickeNum = buyTickeNum;
    }

    public int getWinCnt() {
        return winCnt;
    }

    public void setWinCnt(int winCnt) {
        this.winCnt = winCnt;
    }

    public void addRecord(int maxReward, boolean isWin) {
        // Only raises the maximum. With 50 stored, a reward of 30 leaves 50 and a reward of 80
        // sets 80.
        if (this.maxReward < maxReward) {
            this.maxReward = maxReward;
        }
        // Each call counts as one ticket bought, whether it won or not.
        buyTickeNum++;
        if (isWin)
            winCnt++;
    }

    /**
     * 玩家新的拥有票
     */
    public <T extends ScratcherBaseTicket> void addOwnerTicket(int gameID, T ticket) {
        // A second ticket for the same game ID replaces the first.
        ownerTicket.put(gameID, ticket);
    }

    /**
     * 查找玩家已买的未刮的票
     */
    public ScratcherBaseTicket findOwnerTicket(short gameID) {
        // The cast makes the key box to an Integer; a boxed Short would never equal a stored
        // Integer key. Returns null when there is no ticket.
        return ownerTicket.get((int) gameID);
    }


    /**
     * 移除拥有的票
     */

    public <T extends ScratcherBaseTicket> T remOwnerTicket(short gameID) {
        // The cast to T is unchecked, so a wrong T shows up as a ClassCastException where the
        // caller assigns the result. Returns null if nothing was stored.
        return (T) ownerTicket.remove(Integer.valueOf(gameID));
    }
}
