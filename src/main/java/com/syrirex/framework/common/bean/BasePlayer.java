/*
 * Holds one player's session, profile and in-memory balances, and keeps coin, jackpot and win
 * totals in step with the stores. reload copies the profile and the game record from the database
 * service, then reloadCoin flushes pending changes and loads fresh values. For test users coins
 * come from the user record; for others they are locked out of the platform account. During play
 * the balances move in memory against last* snapshots. saveCoin or exitGame then writes only the
 * differences: to Mongo and the database service, to the platform, and to a Redis hash for daily
 * wins. The shutdown path writes through MongodbUtils and RedisUtils directly instead of the
 * ConsumerService managers.
 */
package com.syrirex.framework.common.bean;

import com.syrirex.framework.common.MemInfo;
import com.syrirex.framework.common.SpringContext;
import com.syrirex.framework.common.ThreadExcutors;
import com.syrirex.framework.common.YzfxIOSession;
import com.syrirex.framework.configs.common.CommonMainConfig;
import com.syrirex.framework.db.mongo.MongodbUtils;
import com.syrirex.framework.db.redis.RedisUtils;
import com.syrirex.framework.dubbo.ConsumerService;
import com.syrirex.framework.dubbo.DbManager;
import com.syrirex.framework.plat.YzfxPlatUserGoldLogic;
import com.syrirex.framework.redis.common.UserWinDayLimitMemKey;
import com.syrirex.framework.utils.CommUtils;
import com.syrirex.framework.utils.MsgSendHelper;
import com.syrirex.framework.utils.PropertiesUtil;
import com.syrirex.protocol.common.YzfxMsgBean;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 玩家信息基类
 * 
 */
public class BasePlayer {
	protected static final Logger logger = LoggerFactory.getLogger(BasePlayer.class);
	protected long userID;
	protected String userName;
	protected String nickName;
	protected String clientId;
	/**
	 * Test users' coin value at the last load or save; saveCoinByGame writes coin minus this to
	 * the database.
	 */
	protected long lastCoin;
	/**
	 * Current in-game balance; for platform users the whole value is handed back to the platform
	 * on save.
	 */
	protected int coin;
	protected String headUrl;
	protected byte sex;
	protected YzfxIOSession session;
	protected byte onlineStatus;
	protected long lastDisconnectTime;
	protected String accessToken;
	protected boolean isRobot;// 是不是机器人
	protected BaseGameData gameData;
	/**
	 * Coins locked from the platform at entry; when it and coin are both zero, saveCoinByPlat
	 * makes no platform call.
	 */
	protected int lastPlatCoin;// 平台的金额
	protected int platUserID;
	
	protected int vipLv;// VIP等级
	protected int isNew;// 是否是新用户
	protected double allcash;// 充值总额

	protected int jackpot;// 新手鱼的奖池
	/**
	 * The stored jackpot is advanced by jackpot minus this value, then both are reset.
	 */
	protected int lastJackpot;// 进入时的新手奖池
	/**
	 * Captured by setJackpot and written once by checkSetInitJackPot for new users.
	 */
	protected double initAllCash;
	protected int initJackPot;

	protected long enterTime;// 记录进入游戏的时间

	/**
	 * allWin minus this is the lifetime-win increment still to be written.
	 */
	protected long lastAllWin;// 上次修改时已赢取值
	protected long allWin;// 终身已赢
	/**
	 * dayWin minus this is the daily-win increment still to be added to Redis.
	 */
	protected int lastDayWin;// 上次修改时已赢取值
	protected int dayWin;// 本日已赢

	/**
	 * 构造
	 * 
	 * @param userID
	 * @param session
	 * 
	 */
	public BasePlayer(long userID, YzfxIOSession session) {
		this.userID = userID;
		this.session = session;
	}

	/**
	 * 发送消息
	 * 
	 * @param msg
	 */
	public void sendMessage(YzfxMsgBean msg) {
		// The user ID is stamped even when there is no session, though nothing is sent then.
		msg.setUserID(userID);
		if (session == null) {
			return;
		}
		msg.setSessionID(session.getSessionID());
		// Each message carries this server's address, the local IP plus the server.dubbo port.
		String url = CommUtils.getLocalIp() + ":" + PropertiesUtil.getIntValue("server.dubbo");
		msg.setUrl(url);
		try {
			// Send failures are only logged, so callers get no signal that delivery failed.
			session.send(msg.toJson());
		} catch (Exception e) {
			logger.error(userID + "dubbo发送消息异常", e);
		}
	}

	/**
	 * 发送滚动消息
	 * 
	 * @param toast
	 * 
	 */
	public void sendToast(String toast) {
		MsgSendHelper.sendToast(userID, toast);
	}

	/**
	 * 从数据库中重新加载
	 * 
	 * @param carryCoin
	 * @param clazz
	 * @param gameID
	 */
	@SuppressWarnings("unchecked")
	protected <T> void reload(int carryCoin, Class<T> clazz, int gameID) {
		DbManager dbManager = ConsumerService.getInstance().getDbManager();
		UserBean userBean = dbManager.findById(userID, UserBean.class);
		// With no user record the profile, game data and coins are all left as they were.
		if (userBean == null) {
			return;
		}
		nickName = userBean.getNickName();
		clientId = userBean.getClientId();
		userName = userBean.getUserName();
		accessToken = userBean.getAccessToken();
		isRobot = userBean.isRobot();
		isNew = userBean.getIsNew();
		headUrl = userBean.getHeadUrl();
		sex = userBean.getSex();
		vipLv = userBean.getVipLevel();
		platUserID = userBean.getPlatUserID();
		allcash = userBean.getAllcash();

		Map<String, Object> queryMap = new HashMap<>();
		queryMap.put("userID", userID);
		// Game data is found by userID in the collection mapped by clazz, and the cast needs clazz
		// to extend BaseGameData.
		gameData = (BaseGameData) dbManager.find(queryMap, clazz);
		// Runs after clientId and the token fields are set, because reloadCoin branches on
		// clientId.
		reloadCoin(gameID, carryCoin);
	}

	protected void reloadCoin(int gameID, int carryCoin) {
		reloadCoin(gameID, carryCoin, null);
	}

	/**
	 * Pending coin, jackpot and win deltas are flushed first, so a record read after that flush
	 * can overwrite the fields without losing gains. clientId must already be set, because equals
	 * is called on it.
	 */
	protected void reloadCoin(int gameID, int carryCoin, UserBean userBean) {
		// 保存一次金币
		saveCoin(gameID);
		DbManager dbManager = ConsumerService.getInstance().getDbManager();
		if (userBean == null) {
			userBean = dbManager.findById(userID, UserBean.class);
		}
		if (clientId.equals("test")) {
			if (userBean == null) {
				return;
			}
			coin = (int) userBean.getCoin();
			// Test users with 1000 or fewer coins get 100000; lastCoin is set equal, so the top-up
			// is never saved as a delta.
			if (coin <= 1000) {
				// TODO 为了测试暂时写死
				coin = 100000;
			}
			lastCoin = coin;
		} else {
			if (userBean == null) {
				return;
			}
			accessToken = userBean.getAccessToken();

			// 平台的逻辑
			int platCoin = SpringContext.getBean(YzfxPlatUserGoldLogic.class).getUserGolds(clientId, userName, accessToken, gameID);
			// Only a positive platform balance is locked, and coin changes only when the lock
			// succeeds.
			if (platCoin > 0) {
				boolean update = SpringContext.getBean(YzfxPlatUserGoldLogic.class).decUserGolds(gameID, clientId, userName, platCoin, "进入游戏锁定", accessToken, platUserID);
				if (update) {
					coin = platCoin;
					lastPlatCoin = coin;
				}
				logger.info(userID + "(" + platUserID + ")" + "请求平台锁定金币, 数量" + platCoin + ", 结果:" + (update ? "成功" : "失败"));
			}
		}
		// A positive jackpot change still pending is pushed before the stored value replaces the
		// field.
		int changeJackpot = this.jackpot - this.lastJackpot;
		if (changeJackpot > 0) {
			incJackPot(changeJackpot, this.userID);
		}
		// userBean is non-null here, since both branches return when it is null.
		this.jackpot = userBean.getJackpot();
		this.lastJackpot = this.jackpot;

		this.allWin = userBean.getAllWin();
		this.lastAllWin = this.allWin;
		// If Redis has no entry for today, the earlier dayWin and lastDayWin stay.
		loadDayWin();
		logger.info(this.getUserID() + "新手奖池" + this.jackpot + ", " + "终身已赢取" + this.allWin + ", " + "本日已赢取" + this.dayWin);
	}

	/**
	 * 保存金币
	 * 
	 * @return 是否成功保存到平台
	 */
	public synchronized boolean saveCoin(int gameID) {
		// Test users always get false, even though their coins are written to the database.
		boolean isSave = false;
		if (isTestUser()) {
			saveCoinByGame();
		} else {
			isSave = saveCoinByPlat(gameID);
		}
		// Jackpot and win deltas are flushed on every save, through the service managers.
		saveNewUserData(false);
		return isSave;
	}

	public boolean isTestUser() {
		return clientId.equals("test");
	}

	private synchronized void saveCoinByGame() {
		// E.g. lastCoin 100000 and coin 100250 write +250. Both are then zeroed, so coins must be
		// reloaded before play resumes.
		long saveCoin = coin - lastCoin;
		if (saveCoin != 0) {
			incCoin(saveCoin, userID);
			logger.info(userID + "保存玩家金币 " + saveCoin);
		}
		coin = 0;
		lastCoin = 0;
	}

	private synchronized boolean saveCoinByPlat(int gameID) {
		// Nothing was locked and nothing is held, so there is nothing to return and this counts as
		// success.
		if (coin == 0 && lastPlatCoin == 0) {
			return true;
		}
		// A negative balance hands back 0, e.g. coin -50 adds nothing to the platform.
		int changeCoin = coin < 0 ? 0 : coin;
		boolean isPlatSave = SpringContext.getBean(YzfxPlatUserGoldLogic.class).addUserGolds(gameID, clientId, userName, changeCoin, "退出游戏解锁", accessToken, platUserID);
		logger.info(userID + "(" + platUserID + ")" + "请求平台解锁金币, 数量" + coin + ", 结果:" + (isPlatSave ? "成功" : "失败"));
		// On failure coin and lastPlatCoin are kept, so a later attempt returns the same amount.
		if (isPlatSave) {
			coin = 0;
			lastPlatCoin = 0;
		}
		return isPlatSave;
	}

	private void saveNewUserData(boolean isShutDown) {
		// E.g. jackpot 300 and lastJackpot 100 write +200 and zero both fields.
		int changeJackpot = this.jackpot - this.lastJackpot;
		logger.info(this.getUserID() + "新手奖池" + this.jackpot + ", " + "进入时奖池" + this.lastJackpot + ", " + "变动金额" + changeJackpot);
		if (changeJackpot != 0) {
			incJackPot(changeJackpot, this.userID, isShutDown);
			this.jackpot = 0;
			this.lastJackpot = 0;
		}
		// Lifetime and daily win deltas are written after the jackpot.
		incMaxWin(isShutDown);
		incDayWin(isShutDown);
	}

	public void exitGame(int gameID) {
		exitGame(gameID, false);
	}

	public void exitGameByShutDown(int gameID) {
		exitGame(gameID, true);
	}

	/**
	 * Unlike saveCoin, the platform path also ends the player's platform session once the coins
	 * are returned.
	 */
	private void exitGame(int gameID, boolean isShutDown) {
		if (isTestUser()) {
			saveCoinByGame();
		} else {
			exitPlat(gameID);
		}
		saveNewUserData(isShutDown);
	}

	private void exitPlat(int gameID) {
		// The first attempt runs on the caller's thread; only a failure starts the background
		// retries.
		boolean isSave = exitPlatCheckFail(gameID);
		if (isSave) {
			return;
		}
		//特殊用判断是否保存失败的逻辑
		ThreadExcutors.getInstance().submit(new Runnable() {

			@Override
			public void run() {
				// Up to 10 more attempts, 2 seconds apart, stopping at the first success. An
				// interrupt is logged and the loop goes on.
				for (int i = 0; i < 10; i++) {
					logger.info("保存金币到平台时发生错误，进行重试");
					if (exitPlatCheckFail(gameID)) {
						break;
					}
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						logger.error("保存金币到平台时线程休眠异常", e);
					}
				}
			}
		});
	}

	private boolean exitPlatCheckFail(int gameID) {
		boolean isSave = saveCoinByPlat(gameID);
		if (!isSave) {
			return false;
		}
		// The platform session is closed only after the coins have been handed back.
		SpringContext.getBean(YzfxPlatUserGoldLogic.class).exitGame(this.accessToken, this.platUserID);
		return true;
	}

	/**
	 * 是否是测试用户
	 * 
	 * @return boolean
	 */
	public boolean testUser() {
		// Compares from the constant, so a null clientId gives false, where isTestUser would
		// throw.
		return "test".equals(clientId);
	}

	public boolean checkCoin() {
		if (gameData == null) {
			return false;
		}
		// False without game data; otherwise the balance must cover the current bet.
		return coin >= gameData.getNowBet();
	}

	/**
	 * 加金币
	 * 
	 * @param coin
	 * @return 金币总数
	 * 
	 */
	public int addCoin(int coin) {
		// Any amount, including a negative one, moves the balance and both win totals together.
		this.coin += coin;
		allWin += coin;
		dayWin += coin;
		return this.coin;
	}

	public boolean offLine() {
		// Statuses 2 and 3 count as offline; login sets 1, which online checks for.
		return onlineStatus == 2 || onlineStatus == 3;
	}

	/**
	 * 保存金币到DB
	 * 
	 * @param coin
	 * @param userID
	 * 
	 */
	private void incCoin(long coin, long userID) {
		Map<String, Long> incMap = new HashMap<>();
		incMap.put("coin", coin);
		// Coin increments for test users always go straight through MongodbUtils, whatever the
		// shutdown flag.
		MongodbUtils.getInstance().incByUserID(incMap, userID);
	}

	/**
	 * 新手奖池
	 * 
	 * @param coin
	 * @param userID
	 */
	public void incJackPot(long coin, long userID) {
		incJackPot(coin, userID, false);
	}

	public void incJackPot(long coin, long userID, boolean isShutDown) {
		// Any initial new-user values are written before the jackpot increment.
		checkSetInitJackPot(isShutDown);
		Map<String, Long> incMap = new HashMap<>();
		incMap.put("jackpot", coin);
		// On shutdown the write goes through MongodbUtils; otherwise it goes through the DbManager
		// from ConsumerService.
		if (isShutDown) {
			MongodbUtils.getInstance().incByUserID(incMap, userID);
		} else {
			ConsumerService.getInstance().getDbManager().incByUserID(incMap, userID);
		}
		logger.info(userID + "保存玩家新手奖池" + coin);
	}

	public void checkSetInitJackPot(boolean isShutDown) {
		// Applies only to new users (isNew 0) whose jackpot snapshot is still 0.
		if (isNew() && lastJackpot == 0) {
			Map<String, Object> setMap = new HashMap<>();
			setMap.put("initJackPot", initJackPot);
			setMap.put("initAllCash", initAllCash);
			if (isShutDown) {
				MongodbUtils.getInstance().setByUserID(setMap, userID);
			} else {
				ConsumerService.getInstance().getDbManager().setByUserID(setMap, userID);
			}
			logger.info(userID + "保存玩家新手数据" + coin);
			return;
		}
	}

	public long getUserID() {
		return userID;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		// A blank nickname falls back to userName.
		return StringUtils.isBlank(nickName) ? userName : nickName;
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

	public long getLastCoin() {
		return lastCoin;
	}

	public void setLastCoin(long lastCoin) {
		this.lastCoin = lastCoin;
	}

	public int getCoin() {
		return coin;
	}

	public void setCoin(int coin) {
		this.coin = coin;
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

	public YzfxIOSession getSession() {
		return session;
	}

	public void setSession(YzfxIOSession session) {
		this.session = session;
	}

	public byte getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(byte onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public long getLastDisconnectTime() {
		return lastDisconnectTime;
	}

	public void setLastDisconnectTime(long lastDisconnectTime) {
		this.lastDisconnectTime = lastDisconnectTime;
	}

	public BaseGameData getGameData() {
		return gameData;
	}

	public void setGameData(BaseGameData gameData) {
		this.gameData = gameData;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public int getVipLv() {
		return vipLv;
	}

	public void setVipLv(int vipLv) {
		this.vipLv = vipLv;
	}

	public int getIsNew() {
		return isNew;
	}

	public double getAllcash() {
		return allcash;
	}

	public int getJackpot() {
		return jackpot;
	}

	public void addJackpot(int winCoin) {
		this.jackpot += winCoin;
	}

	public void setJackpot(int jackpot) {
		this.jackpot = jackpot;
		// Also records the starting jackpot and the current recharge total for
		// checkSetInitJackPot.
		this.initJackPot = jackpot;
		this.initAllCash = getAllcash();
	}

	public void changeNewToNormal() {
		// 1 marks a regular user; isNew() is true only for 0.
		isNew = 1;
		UserBean userBean = ConsumerService.getInstance().getDbManager().findById(userID, UserBean.class);
		userBean.setIsNew(isNew);
		ConsumerService.getInstance().getDbManager().saveOrUpdate(userBean, 0L);
	}

	public boolean isNew() {
		return this.getIsNew() == 0;
	}

	public void login() {
		this.setOnlineStatus((byte) 1);
	}

	public boolean online() {
		return this.getOnlineStatus() == 1;
	}

	public long getEnterTime() {
		return enterTime;
	}

	public void setEnterTime(long enterTime) {
		this.enterTime = enterTime;
	}

	public int getPlatUserID() {
		return platUserID;
	}

	public boolean isMaxWin() {
		// The limit is allcash×1000×(1+vipLv×r), with r from the lifetime config. E.g. allcash 10,
		// vipLv 2, r 0.5 gives 20000. allcash 0 makes any positive win exceed it.
		return this.allWin > this.allcash * 1000 * (1 + Float.valueOf(vipLv) * CommonMainConfig.getInstance().findMaxWinByLife(vipLv));
	}

	public void incMaxWin(boolean isShutdown) {
		long changeCoin = allWin - lastAllWin;
		if (changeCoin == 0) {
			return;
		}
		lastAllWin = allWin;
		Map<String, Long> incMap = new HashMap<>();
		incMap.put("allWin", changeCoin);
		if (isShutdown) {
			MongodbUtils.getInstance().incByUserID(incMap, userID);
			return;
		}
		ConsumerService.getInstance().getDbManager().incByUserID(incMap, userID);
	}

	public boolean isMaxDayWin() {
		double ac = allcash;
		if (allcash == 0) {
			ac = 1;
		}
		// A zero recharge total counts as 1. The limit is ac×1000×(1+vipLv)×d, e.g. ac 1, vipLv 0,
		// d 2 gives 2000.
		return this.dayWin > (ac * 1000 * (1 + Float.valueOf(vipLv))) * CommonMainConfig.getInstance().findMaxWinByDay(vipLv);
	}

	public void loadDayWin() {
		// One Redis hash per server-clock day, with userID as the field.
		MemInfo memInfo = UserWinDayLimitMemKey.DAY_WINS.build("day_win_" + DateTime.now().toString("yyyyMMdd"));
		String winCoinStr = ConsumerService.getInstance().getRedisManager().hget(memInfo, userID);
		if (StringUtils.isBlank(winCoinStr)) {
			return;
		}
		// A value that is not an integer makes parseInt throw.
		this.dayWin = Integer.parseInt(winCoinStr);
		this.lastDayWin = dayWin;
	}

	public void incDayWin(boolean isShutdown) {
		int changeDayWin = this.dayWin - this.lastDayWin;
		if (changeDayWin == 0) {
			return;
		}
		// lastDayWin is advanced before the Redis write.
		this.lastDayWin = this.dayWin;
		// The key uses the date at flush time, not the date the wins were made.
		MemInfo memInfo = UserWinDayLimitMemKey.DAY_WINS.build("day_win_" + DateTime.now().toString("yyyyMMdd"));
		if (isShutdown) {
			RedisUtils.getInstance().hincrBy(memInfo, userID, changeDayWin);
			return;
		}
		ConsumerService.getInstance().getRedisManager().hincrBy(memInfo, userID, changeDayWin);
	}

	public boolean isRobot() {
		return isRobot;
	}

	public boolean notRobot() {
		return !isRobot;
	}

}
