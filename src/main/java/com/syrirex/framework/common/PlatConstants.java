/*
 * Builds every platform endpoint once, when the class loads, by appending a fixed path to one of
 * two base addresses read from the properties.
 */
package com.syrirex.framework.common;

import com.syrirex.framework.utils.PropertiesUtil;

/**
 * Platform endpoints: the base address from the properties plus a path each.
 */
public class PlatConstants {

	/**
	 * The bases are read into static finals, so later changes to the properties do not reach these
	 * URLs.
	 */
	private static final String ZLYY_PLAT_URL = PropertiesUtil.getStringValue("plat.zlyy.url");

	private static final String YZFX_PLAT_URL = PropertiesUtil.getStringValue("plat.yzfx.url");

	public static final String ZLYY_PLAT_USER_GOLDS_URL = ZLYY_PLAT_URL + "/user/golds";

	public static final String ZLYY_PLAT_USER_GOLDS_TRADE_URL = ZLYY_PLAT_URL + "/user/golds/trade";

	/**
	 * The YZFX endpoints cover get, exit, add and change, and add and change each also have a
	 * variant keyed by user id.
	 */
	public static final String YZFX_PLAT_USER_COIN_URL = YZFX_PLAT_URL + "/coin/get";

	public static final String YZFX_PLAT_USER_EXIT_URL = YZFX_PLAT_URL + "/coin/exit";

	public static final String YZFX_PLAT_USER_COIN_ADD_URL = YZFX_PLAT_URL + "/coin/add";

	public static final String YZFX_PLAT_USER_COIN_CHANGE_URL = YZFX_PLAT_URL + "/coin/change";

	public static final String YZFX_PLAT_USER_COIN_ADD_BY_USERID_URL = YZFX_PLAT_URL + "/coin/add/userid";

	public static final String YZFX_PLAT_USER_COIN_CHANGE_BY_USERID_URL = YZFX_PLAT_URL + "/coin/change/userid";
}
