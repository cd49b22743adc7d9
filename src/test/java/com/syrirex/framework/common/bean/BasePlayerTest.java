package com.syrirex.framework.common.bean;

import static org.junit.Assert.*;

import com.syrirex.framework.TestServers;
import com.syrirex.framework.common.MemInfo;
import com.syrirex.framework.db.mongo.MongodbUtils;
import com.syrirex.framework.db.redis.RedisUtils;
import com.syrirex.framework.redis.common.UserWinDayLimitMemKey;

import java.util.Map;

import org.joda.time.DateTime;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.PlatformStandIn;

public class BasePlayerTest {

	static class Player extends BasePlayer {
		Player(long userID) {
			super(userID, null);
			// Every Player loads at once with FruitSlotGameData for game 1, so constructing one is
			// a reload.
			reload(0, FruitSlotGameData.class, 1);
		}
	}

	private static PlatformStandIn plat;

	@BeforeClass
	public static void start() throws Exception {
		TestServers.context();
		TestServers.providers();
		plat = new PlatformStandIn("6201:tok-6201:5000");
	}

	@AfterClass
	public static void stop() {
		plat.stop();
		// Clears today's day-win entries of every user used here, so a rerun on the same day
		// starts from zero.
		RedisUtils.getInstance().hdel(day(), 6101L, 6102L, 6201L, 6301L, 6401L, 6501L);
	}

	private static MemInfo day() {
		// Today's key under DAY_WINS, day_win_ followed by the date as yyyyMMdd; it matches only
		// if built on the day the player wrote it.
		return UserWinDayLimitMemKey.DAY_WINS.build("day_win_" + DateTime.now().toString("yyyyMMdd"));
	}

	private static UserBean save(long id, String clientId, long coin, int isNew) {
		UserBean u = new UserBean();
		u.setId(id);
		u.setUserName("u" + id);
		u.setNickName("n" + id);
		u.setClientId(clientId);
		u.setAccessToken("tok-" + id);
		u.setPlatUserID((int) id);
		u.setVipLevel(2);
		u.setCoin(coin);
		u.setIsNew(isNew);
		u.setJackpot(100);
		u.setAllWin(1000);
		MongodbUtils.getInstance().saveOrUpdate(u, 0);
		return u;
	}

	private static UserBean row(long id) {
		return MongodbUtils.getInstance().findById(id, UserBean.class);
	}

	@Test
	public void testUserReloadsFromRowAndSavesOnlyTheDifference() {
		save(6101, "test", 50000, 0);
		// Writes jackpot 0 and allcash 12.5 straight into the row, so the later initAllCash check
		// sees a value that save never sets.
		MongodbUtils.getInstance().setByUserID(Map.of("jackpot", 0, "allcash", 12.5), 6101);
		save(6102, "test", 1000, 1);
		FruitSlotGameData g = new FruitSlotGameData();
		g.setId("fs6101");
		g.setUserID(6101);
		g.setNowBet(70);
		MongodbUtils.getInstance().saveOrUpdate(g, 0);
		Player p = new Player(6101);
		// A row with isNew 0 loads as a new player (true), and the game-data row fs6101 supplies
		// nowBet 70.
		assertEquals("n6101 u6101 2 50000 6101 70 true", p.getNickName() + " " + p.getUserName() + " " + p.getVipLv() + " "
				+ p.getCoin() + " " + p.getGameData().getUserID() + " " + p.getGameData().getNowBet() + " " + p.isNew());
		p.addCoin(300);
		p.setJackpot(40);
		p.saveCoin(1);
		// The row goes from 50000 to 50300 for the 300 gain. A fresh Player reads 50300, and the
		// next +300, written by exitGame, gives 50600, so each save adds only what changed since
		// the load.
		assertEquals(50300, row(6101).getCoin());
		p = new Player(6101);
		assertEquals(50300, p.getCoin());
		p.addCoin(300);
		p.exitGame(1);
		assertEquals(50600, row(6101).getCoin());
		p.changeNewToNormal();
		assertFalse(p.isNew());
		UserBean u = row(6101);
		// After changeNewToNormal the row holds isNew 1. jackpot and initJackPot are both 40 from
		// setJackpot, and initAllCash is 12.5 from the allcash set above.
		assertEquals("1 40 40 12.5", u.getIsNew() + " " + u.getJackpot() + " " + u.getInitJackPot() + " " + u.getInitAllCash());
		// Row 6102 holds 1000, yet the player loads with 100000.
		assertEquals(100000, new Player(6102).getCoin());
	}

	@Test
	public void platformUserLocksBalanceAndExitReturnsIt() {
		save(6201, "c", 0, 1);
		Player p = new Player(6201);
		assertEquals(5000, p.getCoin());
		// Entering moves the whole 5000 off the platform and leaves 0 there.
		assertEquals(0, plat.getGolds("6201"));
		p.addCoin(700);
		p.addCoin(-200);
		p.exitGame(1);
		// Exit returns 5000 + 700 - 200 = 5500 to the platform and leaves the player at 0.
		assertEquals(5500, plat.getGolds("6201"));
		assertEquals(0, p.getCoin());
	}

	@Test
	public void jackpotAndAllWinDeltasWrittenOnce() {
		save(6301, "test", 20000, 1);
		Player p = new Player(6301);
		p.addJackpot(50);
		p.addCoin(400);
		p.saveCoin(1);
		// The second save writes nothing more: jackpot 100 + 50 = 150 and allWin 1000 + 400 = 1400
		// each appear once.
		p.saveCoin(1);
		UserBean u = row(6301);
		assertEquals("20400 150 1400", u.getCoin() + " " + u.getJackpot() + " " + u.getAllWin());
	}

	@Test
	public void reloadKeepsTheGainsItSaves() {
		save(6501, "test", 20000, 1);
		Player p = new Player(6501);
		p.addCoin(400);
		p.addJackpot(50);
		// reload writes the pending +400 coin and +50 jackpot before loading, giving the same
		// 20400, 150 and 1400 as the saves above.
		p.reload(0, FruitSlotGameData.class, 1);
		assertEquals("20400 150 1400", p.getCoin() + " " + p.getJackpot() + " " + p.allWin);
	}

	@Test
	public void dayWinKeptInTheDayHash() {
		// Deletes any earlier entry first, so the 250 below is this user's only win today.
		RedisUtils.getInstance().hdel(day(), 6401L);
		save(6401, "test", 20000, 1);
		Player p = new Player(6401);
		p.addCoin(250);
		p.saveCoin(1);
		p.saveCoin(1);
		// Two saves still leave 250, not 500, and a new Player reads dayWin 250 back from the
		// hash.
		assertEquals("250", RedisUtils.getInstance().hget(day(), 6401L));
		assertEquals(250, new Player(6401).dayWin);
	}

	private static void limits(int vip, double allcash, long lifeLimit, int dayLimit) {
		// Sets the limit inputs directly on a bare BasePlayer. At the given allWin and dayWin
		// neither limit is reached, and one more of each reaches it, so lifeLimit and dayLimit are
		// the exact thresholds.
		BasePlayer b = new BasePlayer(0, null);
		b.vipLv = vip;
		b.allcash = allcash;
		b.allWin = lifeLimit;
		b.dayWin = dayLimit;
		assertFalse(vip + " " + allcash, b.isMaxWin() || b.isMaxDayWin());
		b.allWin++;
		assertTrue(b.isMaxWin());
		b.dayWin++;
		assertTrue(b.isMaxDayWin());
	}

	@Test
	public void winLimitsFollowCommonMainRates() {
		limits(0, 0, 0, 2000);
		// vip 2 with allcash 10: isMaxWin turns true at 20001 and isMaxDayWin at 60001; vip 3 with
		// allcash 2 gives 8000 and 40000.
		limits(2, 10, 20000, 60000);
		limits(3, 2, 8000, 40000);
		// vip 11 with a day limit of 0: a day's win of 1 already reaches isMaxDayWin.
		limits(11, 2, 2000, 0);
	}
}
