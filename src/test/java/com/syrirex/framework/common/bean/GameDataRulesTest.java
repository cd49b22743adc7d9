/*
 * Checks the rule methods of several game-data beans on their own, with no server or store behind
 * them. It covers lucky-reward progress in the base class, bet tallies per amount, twisted-egg
 * rewards, free times and recent types, scratcher records and owned tickets, rope-task progress,
 * and a few small lookups. Each test builds fresh objects, so no state is shared between tests.
 */
package com.syrirex.framework.common.bean;

import static org.junit.Assert.*;

import com.syrirex.framework.common.TwoTuple;
import com.syrirex.protocol.shootrope.bean.ShootRopeTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GameDataRulesTest {

	@Test
	public void lucyRewardNeedsProgressAndNonZeroTarget() {
		BaseGameData d = new BaseGameData();
		// A fresh object has a target of zero and progress of zero, and it still may not issue the
		// reward, so reaching a zero target does not count.
		assertFalse(d.canIssueLucyReward());
		d.setNeedLucyCnt(3);
		// Three progress steps are needed to meet the target of 3. After the first two the reward
		// is still withheld, and resetting withholds it again.
		d.addLucyProgress();
		d.addLucyProgress(1);
		assertFalse(d.canIssueLucyReward());
		d.addLucyProgress();
		assertTrue(d.canIssueLucyReward());
		d.resetLucyProgress();
		assertFalse(d.canIssueLucyReward());
	}

	@Test
	public void betCountsPerAmountAndType() {
		FlipCardsGameData f = new FlipCardsGameData();
		TwistedEggGameData e = new TwistedEggGameData();
		// Amount 100 is bet twice on type 1 and once on type 2, and amount 200 once on type 1. So
		// amount 100 holds two entries in insertion order (type 1 with count 2, then type 2 with
		// count 1), and amount 200 holds one entry with count 1.
		for (int[] b : new int[][] { { 100, 1 }, { 100, 1 }, { 100, 2 }, { 200, 1 } }) {
			f.addBetCardCnt(b[0], (byte) b[1]);
			e.addBetEggCnt(b[0], (byte) b[1]);
		}
		List<FlipBetBean> f100 = f.getNewUserBets().get(100);
		List<TwistedEggBetBean> e100 = e.getNewUserBets().get(100);
		// One expected array serves both classes, because flip-card and egg bets are tallied the
		// same way.
		assertArrayEquals(new int[] { 1, 2, 2, 1, 1, 1 }, new int[] { f100.get(0).getCardType(), f100.get(0).getCount(),
				f100.get(1).getCardType(), f100.get(1).getCount(), f.getNewUserBets().get(200).size(),
				f.getNewUserBets().get(200).get(0).getCount() });
		assertArrayEquals(new int[] { 1, 2, 2, 1, 1, 1 }, new int[] { e100.get(0).getEggType(), e100.get(0).getCount(),
				e100.get(1).getEggType(), e100.get(1).getCount(), e.getNewUserBets().get(200).size(),
				e.getNewUserBets().get(200).get(0).getCount() });
		assertEquals(2, f100.size());
		assertEquals(2, e100.size());
	}

	@Test
	public void twistedEggRewardsFreeTimesAndRecentTypes() {
		TwistedEggGameData d = new TwistedEggGameData();
		// Rewards for the same bet add up, so 100 + 50 gives 150. A bet that was never rewarded
		// reads 0.
		d.addRewards(100, 100);
		d.addRewards(100, 50);
		assertEquals(150, d.findRewards(100));
		assertEquals(0, d.findRewards(200));
		d.setNowBet(100);
		// Free times are kept per current bet. Adding +3 and then -1 under bet 100 leaves 2, and
		// switching to bet 200 reads 0.
		d.addFreeTime(3);
		d.addFreeTime(-1);
		assertEquals(2, d.getFreeTime());
		d.setNowBet(200);
		assertEquals(0, d.getFreeTime());
		// Types 1 to 25 are added, and only 19 are kept, newest first. Index 0 is 25, index 18 is
		// 25 - 18 = 7, and types 1 to 6 are dropped.
		for (int t = 1; t <= 25; t++) {
			d.addConType(t);
		}
		assertEquals(19, d.getLastConTypes().size());
		assertEquals(25, (int) d.getLastConTypes().get(0));
		assertEquals(7, (int) d.getLastConTypes().get(18));
	}

	@Test
	public void scratcherRecordsAndOwnedTickets() {
		ScratcherGameData d = new ScratcherGameData();
		// After three records the max reward is the largest value (80), the ticket count counts
		// every record (3), and the win count counts only the true flags (2).
		d.addRecord(50, true);
		d.addRecord(80, false);
		d.addRecord(20, true);
		assertArrayEquals(new int[] { 80, 3, 2 }, new int[] { d.getMaxReward(), d.getBuyTickeNum(), d.getWinCnt() });
		ScratcherTicket t = new ScratcherTicket(10, (byte) 1);
		// Tickets are keyed by a short number. Find returns the very instance stored, remove hands
		// it back and leaves nothing behind, and an unknown key gives null.
		d.addOwnerTicket(5, t);
		assertSame(t, d.findOwnerTicket((short) 5));
		assertNull(d.findOwnerTicket((short) 6));
		assertSame(t, d.remOwnerTicket((short) 5));
		assertNull(d.findOwnerTicket((short) 5));
	}

	@Test
	public void shootRopeProgressMarksItemTasks() {
		ShootRopeGameData d = new ShootRopeGameData();
		List<ShootRopeTask> tasks = new ArrayList<>();
		// The item types are 1, 2, 1, so progress on item 1 marks both type-1 tasks with status 1
		// and leaves the type-2 task at 0.
		for (int item : new int[] { 1, 2, 1 }) {
			ShootRopeTask t = new ShootRopeTask();
			t.setItemType(item);
			tasks.add(t);
		}
		d.addRopeTasks(1, tasks);
		d.addRopeTasks(2, new ArrayList<>());
		// The asserts expect first to report that a task matched the item, and second to report
		// that every task of the group is done. The empty group 2 counts as done while nothing
		// matches.
		TwoTuple<Boolean, Boolean> r = d.addTaskProgress(1, 1);
		assertTrue(r.first && !r.second);
		assertArrayEquals(new byte[] { 1, 0, 1 },
				new byte[] { tasks.get(0).getStatus(), tasks.get(1).getStatus(), tasks.get(2).getStatus() });
		r = d.addTaskProgress(1, 2);
		assertTrue(r.first && r.second);
		r = d.addTaskProgress(2, 1);
		assertTrue(!r.first && r.second);
	}

	@Test
	public void smallRules() {
		AnimalRaceGameData a = new AnimalRaceGameData();
		// The array is null until a list is set, and then it follows the list's order.
		assertNull(a.lucyRewardsArr());
		a.setLucyRewards(List.of(3, 5));
		assertArrayEquals(new int[] { 3, 5 }, a.lucyRewardsArr());
		CatchCowGameData c = new CatchCowGameData();
		// With progress 7, the asserts expect 10 - 7 = 3, and 0 when the argument is below the
		// progress.
		c.setCatchProcess(7);
		assertEquals(3, c.calCattleCnt(10));
		assertEquals(0, c.calCattleCnt(5));
		// Lookups by byte code fall back to a fixed text for codes that have no entry: 9 among
		// colors and 0 among types.
		assertEquals("金", TwistedEggColors.getName((byte) 7));
		assertEquals("颜色未配置", TwistedEggColors.getName((byte) 9));
		assertEquals("福袋", TwistedEggConstellationTypes.getName((byte) 13));
		assertEquals("属相未配置", TwistedEggConstellationTypes.getName((byte) 0));
		// TYPE_MONKEY carries code 9 alongside its name.
		assertEquals("9 猴", TwistedEggConstellationTypes.TYPE_MONKEY.getType() + " " + TwistedEggConstellationTypes.TYPE_MONKEY.getName());
	}
}
