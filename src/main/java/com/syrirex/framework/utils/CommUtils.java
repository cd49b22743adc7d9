/*
 * Static helpers: a local address lookup, bounded random ints from the per-thread generator, and a
 * random hex nonce.
 */
package com.syrirex.framework.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommUtils {

	private static final Logger logger = LoggerFactory.getLogger(CommUtils.class);

	/**
	 * The address this host's name resolves to.
	 */
	public static String getLocalIp() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			logger.error("获取本机ip异常", e);
			// Callers get null instead of an exception when the host name does not resolve; the
			// error is only logged.
			return null;
		}
	}

	/**
	 * min inclusive, max exclusive.
	 */
	public static int random(int min, int max) {
		// Throws IllegalArgumentException unless min < max.
		return ThreadLocalRandom.current().nextInt(min, max);
	}

	/**
	 * 0 to n-1.
	 */
	public static int random(int n) {
		return ThreadLocalRandom.current().nextInt(n);
	}

	public static String randomNonceStr() {
		// A random UUID with its dashes removed: 32 lower-case hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
