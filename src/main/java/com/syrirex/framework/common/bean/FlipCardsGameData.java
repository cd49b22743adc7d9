/*
 * Stores flip-cards state: a task list and, for each bet amount, how many times each card type
 * appeared, used for new-user guidance.
 */
package com.syrirex.framework.common.bean;

import com.syrirex.protocol.flipcards.bean.FlipCardsTaskBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 翻翻乐游戏内数据存储，与数据库中数据同步
 * 
 */
@Document(collection = "tb_flip_cards")
public class FlipCardsGameData extends BaseGameData {

	private static final long serialVersionUID = -1825557828157814190L;

	/**
	 * 不同下注额，不同卡品种出现的次数，用来做新手引导
	 */
	Map<Integer, List<FlipBetBean>> newUserBets = new ConcurrentHashMap<>();

	/**
	 * 任务列表
	 */
	private List<FlipCardsTaskBean> taskList = new ArrayList<>();

	/**
	 * @return the newUserBets
	 */
	public Map<Integer, List<FlipBetBean>> getNewUserBets() {
		return newUserBets;
	}

	/**
	 * @param newUserBets
	 *            the newUserBets to set
	 */
	public void setNewUserBets(Map<Integer, List<FlipBetBean>> newUserBets) {
		this.newUserBets = newUserBets;
	}

	/**
	 * Bumps the matching card type's count under this bet, or adds it at count 1. An unseen bet
	 * gets a new single-entry list.
	 */
	public void addBetCardCnt(int betCoin, byte cardType) {
		List<FlipBetBean> betCntList = null;
		if (newUserBets.containsKey(betCoin)) {
			betCntList = newUserBets.get(betCoin);
			for (FlipBetBean flipBetBean : betCntList) {
				if (flipBetBean.getCardType() == cardType) {
					flipBetBean.addCount();
					return;
				}
			}
			// The card type is new for this bet, so it is appended at count 1.
			betCntList.add(new FlipBetBean(cardType, 1));
			return;
		}
		betCntList = new ArrayList<>();
		betCntList.add(new FlipBetBean(cardType, 1));

		newUserBets.put(betCoin, betCntList);
	}

	public List<FlipCardsTaskBean> getTaskList() {
		return taskList;
	}

	public void setTaskList(List<FlipCardsTaskBean> taskList) {
		this.taskList = taskList;
	}

	public void addTask(FlipCardsTaskBean task) {
		this.taskList.add(task);
	}

}
