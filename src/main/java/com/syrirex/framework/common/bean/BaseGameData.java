/*
 * Holds per-user game state shared by the game data documents: a lucky progress counter measured
 * against the needLucyCnt threshold, a luck value and the current bet. Subclasses give it a
 * collection.
 */
package com.syrirex.framework.common.bean;

import java.io.Serializable;

import org.springframework.data.annotation.Id;

public class BaseGameData implements Serializable {

    /**
     * Spring Data document id, kept separate from userID.
     */
    @Id
    protected String id;
    
    protected long userID;

	protected int needLucyCnt;

	protected int lucyProgress;
	
	protected int luck;
	
	protected int nowBet;


    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public void addLucyProgress() {
		this.lucyProgress++;
	}
	
	/**
	 * Delta may be negative, and no bounds are applied to the result.
	 */
	public void addLucyProgress(int delta) {
		this.lucyProgress+=delta;
	}
	
	public void resetLucyProgress() {
		this.lucyProgress=0;
	}
	
	/**
	 * A threshold of 0 means no lucky reward is ever due. With needLucyCnt 5, progress 5 returns
	 * true and progress 4 returns false.
	 */
	public boolean canIssueLucyReward() {
	    if (needLucyCnt == 0) {
	        return false;
	    }
		return this.lucyProgress >= needLucyCnt;
	}

	public int getLuck() {
		return luck;
	}

	public void setLuck(int luck) {
		this.luck = luck;
	}
	
	/**
	 * Adds delta to luck with no bounds, so a negative delta lowers it.
	 */
	public void addLuck(int delta) {
		this.luck += delta;
	}

	public int getNeedLucyCnt() {
		return needLucyCnt;
	}

	public void setNeedLucyCnt(int needLucyCnt) {
		this.needLucyCnt = needLucyCnt;
	}

	public int getLucyProgress() {
		return lucyProgress;
	}

	public void setLucyProgress(int lucyProgress) {
		this.lucyProgress = lucyProgress;
	}

	public int getNowBet() {
		return nowBet;
	}

	public void setNowBet(int nowBet) {
		this.nowBet = nowBet;
	}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
