/*
 * A server message for one coin change in a game. It carries the user, the platform id, the game,
 * a win-type byte, the amount and a detail text.
 */
package com.syrirex.protocol.log;

import com.syrirex.protocol.common.YzfxServerMsgBean;

/**
 * 用户金币日志上报
 */
public class LogUserCoinReqBean extends YzfxServerMsgBean {

	private static final long serialVersionUID = 1364858281714885918L;

	/**
	 * userID is the game's user id and userPlatID the platform's, just as UserBean keeps id and
	 * platUserID apart.
	 */
	private long userID;
	private int userPlatID;
	private int gameID;
	private String nickName;
	private byte winType;
	/**
	 * An int while UserBean's coin is a long, so one reported change must fit in int.
	 */
	private int winCoin;
	private String detail;

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public int getUserPlatID() {
		return userPlatID;
	}

	public void setUserPlatID(int userPlatID) {
		this.userPlatID = userPlatID;
	}

	public int getGameID() {
		return gameID;
	}

	public void setGameID(int gameID) {
		this.gameID = gameID;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public byte getWinType() {
		return winType;
	}

	public void setWinType(byte winType) {
		this.winType = winType;
	}

	public int getWinCoin() {
		return winCoin;
	}

	public void setWinCoin(int winCoin) {
		this.winCoin = winCoin;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
