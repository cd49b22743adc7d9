package com.syrirex.framework.common;

import com.syrirex.framework.utils.PropertiesUtil;

/**
 * Per-game name, platform app id and signing key, read from the properties.
 */
public class GameDataIDS {

	public static String getGameName(int gameID) {
		return PropertiesUtil.getStringValue("game.name." + gameID);
	}

	public static String getGamePlatID(int gameID) {
		return PropertiesUtil.getStringValue("game.plat.id." + gameID);
	}

	public static String getGamePlatKey(int gameID) {
		return PropertiesUtil.getStringValue("game.plat.key." + gameID);
	}
}
