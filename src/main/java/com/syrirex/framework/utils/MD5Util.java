/*
 * Produces an MD5 signature over parameters in sorted key order, with a key appended at the end.
 */
package com.syrirex.framework.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.SortedMap;

public class MD5Util {

	/**
	 * MD5 of k1=v1&k2=v2&...&key=KEY in the map's key order, as upper-case hex.
	 */
	public static String sign(SortedMap<String, Object> params, String key) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			// Every entry, the last one included, ends with &, so key= follows it directly. Values
			// are written with their text form, null as "null", and nothing is URL-encoded.
			// Example: {a=1, b=x} with key K hashes a=1&b=x&key=K.
			sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
		}
		sb.append("key=").append(key);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02X writes two upper-case digits per byte, so the result is always 32
				// characters.
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
