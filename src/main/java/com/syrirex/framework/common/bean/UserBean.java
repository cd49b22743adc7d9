/*
 * A user's Mongo document in tb_user, holding identity, platform link and money fields; the
 * getters and setters do no checks.
 */
package com.syrirex.framework.common.bean;

import java.io.Serializable;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 用户信息，与数据库中数据同步
 */
@Document(collection = "tb_user")
public class UserBean implements Serializable {

	private static final long serialVersionUID = 3467402517402963214L;

	/**
	 * The numeric user id; the example reads the row back with findById(userID, UserBean.class).
	 */
	private long id;
	private String userName;
	private String nickName;
	/**
	 * In the example and tests, "test" marks test users, who load coins from this row; other
	 * values go with platform users.
	 */
	private String clientId;
	/**
	 * The platform token; the example reads platform balances with it.
	 */
	private String accessToken;
	private boolean isRobot;
	/**
	 * An int rather than a boolean; in the tests a row with 0 loads as a new player, and
	 * changeNewToNormal writes 1.
	 */
	private int isNew;
	private String headUrl;
	private byte sex;
	private int vipLevel;
	/**
	 * The platform's user id; the example gives -1 to a user with no platform account.
	 */
	private int platUserID;
	private double allcash;
	/**
	 * The test user's balance; for the platform user in the tests the game balance comes from the
	 * platform, not from here.
	 */
	private long coin;
	private int jackpot;
	/**
	 * Grows by coins won: in the tests a stored 1000 plus a 400 win gives 1400.
	 */
	private long allWin;
	/**
	 * After a save in the tests the row holds initJackPot equal to jackpot (40 and 40) and
	 * initAllCash equal to allcash (12.5).
	 */
	private int initJackPot;
	private double initAllCash;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public boolean isRobot() {
		return isRobot;
	}

	public void setRobot(boolean isRobot) {
		this.isRobot = isRobot;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public byte getSex() {
		return sex;
	}

	public void setSex(byte sex) {
		this.sex = sex;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public int getPlatUserID() {
		return platUserID;
	}

	public void setPlatUserID(int platUserID) {
		this.platUserID = platUserID;
	}

	public double getAllcash() {
		return allcash;
	}

	public void setAllcash(double allcash) {
		this.allcash = allcash;
	}

	public long getCoin() {
		return coin;
	}

	public void setCoin(long coin) {
		this.coin = coin;
	}

	public int getJackpot() {
		return jackpot;
	}

	public void setJackpot(int jackpot) {
		this.jackpot = jackpot;
	}

	public long getAllWin() {
		return allWin;
	}

	public void setAllWin(long allWin) {
		this.allWin = allWin;
	}

	public int getInitJackPot() {
		return initJackPot;
	}

	public void setInitJackPot(int initJackPot) {
		this.initJackPot = initJackPot;
	}

	public double getInitAllCash() {
		return initAllCash;
	}

	public void setInitAllCash(double initAllCash) {
		this.initAllCash = initAllCash;
	}
}
