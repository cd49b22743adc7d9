/*
 * Serializable base for scratch-ticket types, holding the purchase price, the winning count and
 * the coin prize, each exposed through plain getters and setters.
 */
package com.syrirex.framework.common.bean;

import java.io.Serializable;

/**
 * 刮刮乐票种的基类
 * 
 */
public abstract class ScratcherBaseTicket implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 获奖数额
	 */
	protected int winCoin;

	/**
	 * 本票种中奖个数
	 */
	protected byte winNum;

	/**
	 * 本票种的购买价
	 */
	protected int price;

	public int getWinCoin() {
		return winCoin;
	}

	public void setWinCoin(int winCoin) {
		this.winCoin = winCoin;
	}

	public byte getWinNum() {
		return winNum;
	}

	public void setWinNum(byte winNum) {
		this.winNum = winNum;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

}
