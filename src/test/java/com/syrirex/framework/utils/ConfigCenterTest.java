/*
 * Checks CommonMainConfig as loaded through ConfigCenterManager: the bean result is the same
 * object as the singleton, its VIP-range lookups give the expected day and life limits, and
 * rewriting the XML on disk updates that same object. The rewrite test restores the original bytes
 * and timestamp in finally, then waits for the old value 5 to return, so later tests see the file
 * unchanged.
 */
package com.syrirex.framework.utils;

import static org.junit.Assert.*;

import com.syrirex.framework.TestServers;
import com.syrirex.framework.common.SpringContext;
import com.syrirex.framework.configs.common.CommonMainConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigCenterTest {

	private static final File XML = new File("config/config_center/common/common_main.xml");

	@BeforeClass
	public static void context() {
		TestServers.context();
	}

	@Test
	public void commonMainFromConfigCentre() {
		CommonMainConfig c = SpringContext.getBean(ConfigCenterManager.class).getXml(CommonMainConfig.class);
		assertSame(c, CommonMainConfig.getInstance());
		// Probes values below, at and above the configured ranges. The test expects -1 and 11 to
		// fall outside every range and give 0.
		int[] vip = { -1, 0, 2, 3, 10, 11 };
		float[] day = { 0, 2, 2, 5, 5, 0 }, life = { 0, 0.5f, 0.5f, 1, 1, 0 };
		for (int i = 0; i < vip.length; i++) {
			assertEquals(day[i], c.findMaxWinByDay(vip[i]), 0f);
			assertEquals(life[i], c.findMaxWinByLife(vip[i]), 0f);
		}
	}

	private static void write(byte[] b, long time) throws Exception {
		Files.write(XML.toPath(), b);
		// Setting the time explicitly makes the timestamp differ from the one already loaded, even
		// when the write lands within the same clock tick.
		XML.setLastModified(time);
	}

	@Test
	public void rewrittenFileUpdatesSameInstanceFirstRangeWins() throws Exception {
		CommonMainConfig c = CommonMainConfig.getInstance();
		byte[] orig = Files.readAllBytes(XML.toPath());
		long time = XML.lastModified();
		try {
			write(("<common_main><max_win_day min-vip=\"0\" max-vip=\"5\" rate=\"7\"/><max_win_day min-vip=\"3\" max-vip=\"10\" rate=\"9\"/>"
					+ "<max_win_life min-vip=\"0\" max-vip=\"5\" rate=\"3\"/><max_win_life min-vip=\"3\" max-vip=\"10\" rate=\"4\"/></common_main>")
					.getBytes(), time + 5000);
			assertTrue(PropertiesUtilTest.until(() -> c.findMaxWinByDay(4) == 7, 25000));
			// VIP 4 lies in both day ranges and is expected to get 7 from the first. VIP 6 lies
			// only in the second range and gets 9.
			assertEquals(9, c.findMaxWinByDay(6), 0f);
			assertEquals(3, c.findMaxWinByLife(4), 0f);
		} finally {
			write(orig, time);
			assertTrue(PropertiesUtilTest.until(() -> c.findMaxWinByDay(4) == 5, 25000));
		}
	}
}
