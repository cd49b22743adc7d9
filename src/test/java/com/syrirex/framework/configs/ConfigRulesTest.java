/*
 * Parses jackpot, lucky and new-player configs from inline XML through ConfigService and checks
 * the rule methods computed from them. It also writes a lucky row to an Excel file and reads it
 * back. The jackpot helper supplies the required elements and lets each test append optional ones.
 */
package com.syrirex.framework.configs;

import static org.junit.Assert.*;

import com.alibaba.excel.EasyExcel;
import com.syrirex.framework.common.exception.ConfigManagerException;
import com.syrirex.framework.utils.ConfigService;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final ConfigService service = new ConfigService();

	private JackpotBaseConfig jackpot(String extra) {
		// The required elements are always present, so each test varies only the text it passes as
		// extra.
		return service.parseXml(JackpotBaseConfig.class, "<jackpot><init_jackpot>1</init_jackpot><first_reward>2</first_reward>"
				+ "<update_time>3</update_time><min_reward_prec>15</min_reward_prec><max_reward_prec>25</max_reward_prec>"
				+ "<cost_prec>0.1</cost_prec>" + extra + "</jackpot>");
	}

	private LucyConfig lucy() {
		return service.parseXml(LucyConfig.class, "<lucy><reward>10</reward><init_cnt>10</init_cnt><min_radom>1</min_radom>"
				+ "<max_random>3</max_random><max_reward>300</max_reward><num bet_coin=\"100\" lucy_num=\"3\"/>"
				+ "<num bet_coin=\"200\" lucy_num=\"7\"/></lucy>");
	}

	@Test
	public void jackpotRulesFromXml() {
		JackpotBaseConfig c = jackpot("<rewards bet_gear=\"1\" prec=\"0.3\"/><reward_cow_type>5</reward_cow_type>"
				+ "<win_rate>1</win_rate><open_type>1</open_type>");
		// Reward percent is looked up by bet gear, and a gear with no entry gives 0.
		assertEquals(0.3f, c.findRewardPerc(1), 0f);
		assertEquals(0f, c.findRewardPerc(2), 0f);
		// The condition matches the configured cow type 5 and not 6.
		assertTrue(c.condition((short) 5));
		assertFalse(c.condition((short) 6));
		// With min and max both at 25, randomRewards has a single outcome: 25 percent, returned as
		// 0.25.
		c.setMinRewardPrec(25);
		assertEquals(0.25f, c.randomRewards(), 0f);
		// Here win_rate 1 and open_type 1 make both checks true. With win_rate at
		// Integer.MAX_VALUE and open_type 2, both are false.
		assertTrue(c.win());
		assertTrue(c.open());
	}

	@Test
	public void jackpotOptionalPartsAbsentOrOff() {
		JackpotBaseConfig absent = jackpot("");
		// Without rewards, open_type or reward_cow_type, the config gives 0 percent, stays closed
		// and matches no cow type.
		assertEquals(0f, absent.findRewardPerc(1), 0f);
		assertFalse(absent.open());
		assertFalse(absent.condition((short) 5));
		JackpotBaseConfig off = jackpot("<win_rate>2147483647</win_rate><open_type>2</open_type>");
		assertFalse(off.open());
		assertFalse(off.win());
	}

	@Test
	public void lucyRulesFromXml() {
		LucyConfig c = lucy();
		// Lucky counts are keyed by exact bet. 200 gives 7, and 150, which lies between entries,
		// gives 0.
		assertEquals(7, c.findLucyNum(200));
		assertEquals(0, c.findLucyNum(150));
		boolean top = false;
		// init_cnt 10 plus a random 1 to 3 gives 11 to 13. Over 200 draws the range must hold and
		// the top value 13 must occur, so max_random is inclusive.
		for (int i = 0; i < 200; i++) {
			int n = c.randomPlayCnt();
			assertTrue(n + "", n >= 11 && n <= 13);
			top |= n == 13;
		}
		assertTrue("max_random is reachable", top);
		// calReward multiplies by reward 10 and caps at max_reward 300. So 20 gives 200, and 50
		// would give 500 but gives 300.
		assertEquals(200, c.calReward(20));
		assertEquals(300, c.calReward(50));
	}

	@Test
	public void newPlayerRewardFromAttributes() {
		NewPlayerConfig c = service.parseXml(NewPlayerConfig.class,
				"<p min_amount=\"1\" max_amount=\"9\" init_coin_coeff=\"100\" init_rate=\"0.3\"/>");
		// 12.5 × 100 × 0.3 = 375, even though 12.5 is above max_amount 9. Then 0.999 × 100 × 0.3 =
		// 29.97 gives 29, so the result is truncated.
		assertEquals(375, c.calInitReward(12.5));
		assertEquals(29, c.calInitReward(0.999));
	}

	@Test(expected = ConfigManagerException.class)
	public void malformedXmlThrows() {
		// The unclosed reward element makes the XML malformed, and parseXml reports this as
		// ConfigManagerException.
		service.parseXml(LucyConfig.class, "<lucy><reward>10</lucy>");
	}

	@Test
	public void lucyRowsFromExcel() throws Exception {
		File file = tmp.newFile("lucy.xlsx");
		LucyConfig row = new LucyConfig();
		row.setReward(10);
		row.setInitCnt(4);
		row.setMinRandom(1);
		row.setMaxRandom(2);
		row.setMaxReward(300);
		// The row is written with LucyConfig's column mapping and read back into the same type.
		// The five values survive, and calReward(3) = 3 × 10 = 30, below the cap.
		EasyExcel.write(file, LucyConfig.class).sheet().doWrite(List.of(row));
		List<LucyConfig> rows = EasyExcel.read(file).head(LucyConfig.class).sheet().doReadSync();
		assertEquals(1, rows.size());
		LucyConfig r = rows.get(0);
		assertArrayEquals(new int[] { 10, 4, 1, 2, 300 },
				new int[] { r.getReward(), r.getInitCnt(), r.getMinRandom(), r.getMaxRandom(), r.getMaxReward() });
		assertEquals(30, r.calReward(3));
	}
}
