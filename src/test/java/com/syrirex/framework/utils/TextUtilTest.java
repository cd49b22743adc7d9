/*
 * Tests FobiddenWordUtil against a word list loaded once from a temporary words.properties, and
 * ApiUtil's XML pretty printing and RFC 3986 URL encoding.
 */
package com.syrirex.framework.utils;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextUtilTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static final String XML = "<a><b>1</b><c/></a>";

	@BeforeClass
	public static void loadWords() throws Exception {
		// The list has two entries: "bad, a.b" and "ugly". The tests show that both
		// comma-separated words of the first entry are matched.
		Files.writeString(tmp.newFile("words.properties").toPath(),
				"forbidden.words.len=2\nforbidden.words.0=bad, a.b\nforbidden.words.1=ugly\n");
		PropertiesManager.getInstance().load(tmp.getRoot().getPath());
	}

	@Test
	public void forbiddenWordsMasked() {
		// Matching is expected to ignore case, mask every occurrence of the word and trim the
		// result.
		assertEquals("You are ** and **", FobiddenWordUtil.replaceStrToBidden(" You are BAD and bad "));
		assertEquals("so **", FobiddenWordUtil.replaceStrToBidden("so ugly"));
	}

	@Test
	public void onlyFirstMatchingWordMasked() {
		// Both words match, yet the test expects only "Bad" to be masked.
		assertEquals("** and ugly", FobiddenWordUtil.replaceStrToBidden("Bad and ugly"));
	}

	@Test
	public void wordsMatchLiterally() {
		assertEquals(" axb ", FobiddenWordUtil.replaceStrToBidden(" axb "));
		// The dot in a.b is literal: "axb" is left as it is, while "A.B" is masked.
		assertEquals("x**", FobiddenWordUtil.replaceStrToBidden("xA.B"));
	}

	@Test
	public void xmlPrettyPrinted() throws Exception {
		assertElementsOnOwnLines(ApiUtil.xmlFormat(XML));
		File file = tmp.newFile("c.xml");
		Files.writeString(file.toPath(), XML);
		assertElementsOnOwnLines(ApiUtil.xmlFormatFromPath(file.getPath()));
		// A missing file is expected to give an empty string rather than throw.
		assertEquals("", ApiUtil.xmlFormatFromPath(new File(tmp.getRoot(), "none.xml").getPath()));
	}

	private static void assertElementsOnOwnLines(String text) {
		// Splits on any line break and checks only that the four lines are present, so extra lines
		// and line-ending style don't matter.
		List<String> lines = Arrays.asList(text.trim().split("\\R"));
		assertTrue(text, lines.containsAll(List.of("<a>", "  <b>1</b>", "  <c/>", "</a>")));
	}

	@Test
	public void url3986RoundTrip() {
		String encoded = ApiUtil.urlEncode3986("a b+c&d");
		assertEquals("a%20b%2Bc%26d", encoded);
		assertEquals("a b+c&d", ApiUtil.urlDecode3986(encoded));
	}
}
