/*
 * Checks PropertiesUtil's static getters after a fresh load from a temporary config folder, and
 * that a rewritten file is picked up later. until is also used by ConfigCenterTest to poll a
 * condition up to a deadline.
 */
package com.syrirex.framework.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.io.FileSystemResource;

public class PropertiesUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Checks the condition before each 200 ms sleep, so a condition that already holds returns
	 * true at once. It returns false only once more than ms has passed.
	 */
	static boolean until(BooleanSupplier ok, long ms) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; !ok.getAsBoolean(); Thread.sleep(200)) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Writes t5.properties into its own folder and a main file whose config.path points at that
	 * folder. It then refreshes a throwaway context holding pu. The tests read the values through
	 * the static getters after that context has closed.
	 */
	private File load(String text) throws Exception {
		File dir = tmp.newFolder("conf");
		File f = new File(dir, "t5.properties");
		Files.writeString(f.toPath(), text);
		File main = tmp.newFile("main.properties");
		Files.writeString(main.toPath(), "config.path=" + dir.getPath());
		PropertiesUtil pu = new PropertiesUtil();
		pu.setLocation(new FileSystemResource(main));
		try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext()) {
			ctx.registerBean(PropertiesUtil.class, () -> pu);
			ctx.refresh();
		}
		return f;
	}

	@Test
	public void typedGettersReadConfigPath() throws Exception {
		load("t5.int=42\nt5.long=9000000000\nt5.bool=TRUE\nt5.float=1.5\nt5.byte=200\nt5.utf=中文\nt5.arr.0=a\nt5.arr.1=b\nt5.fmt=x%1y%2z%1\n");
		assertEquals(42, PropertiesUtil.getIntValue("t5.int"));
		assertEquals(9000000000L, PropertiesUtil.getLongValue("t5.long"));
		assertTrue(PropertiesUtil.getBooleanValue("t5.bool"));
		assertEquals(1.5f, PropertiesUtil.getFloatValue("t5.float"), 0f);
		assertEquals("中文", PropertiesUtil.getStringValue("t5.utf"));
		// 200 is outside a byte's range of -128..127, and the test expects NumberFormatException.
		assertThrows(NumberFormatException.class, () -> PropertiesUtil.getByteValue("t5.byte"));
		assertEquals(0, PropertiesUtil.getIntValue("t5.none"));
		assertFalse(PropertiesUtil.getBooleanValue("t5.none"));
		assertEquals("", PropertiesUtil.getString("t5.none", 1));
		// Asks for 3 entries, though only .0 and .1 exist. The missing .2 is expected as an empty
		// string.
		assertArrayEquals(new String[] { "a", "b", "" }, PropertiesUtil.getStringArr(3, "t5.arr."));
		// %1 and %2 become 5 and 7. The expected text keeps the second %1 unreplaced.
		assertEquals("x5y7z%1", PropertiesUtil.getString("t5.fmt", 5, 7));
	}

	@Test
	public void changedFileIsReloaded() throws Exception {
		File f = load("t5.re=1\nt5.kept=k\n");
		assertEquals(1, PropertiesUtil.getIntValue("t5.re"));
		Files.writeString(f.toPath(), "t5.re=2\n");
		// Moving the timestamp 5 s ahead makes it differ from the loaded one. t5.kept is missing
		// from the new text but is still expected afterwards.
		f.setLastModified(System.currentTimeMillis() + 5000);
		assertTrue(until(() -> PropertiesUtil.getIntValue("t5.re") == 2, 35000));
		assertEquals("k", PropertiesUtil.getStringValue("t5.kept"));
	}
}
