/*
 * Serializable root type for game data; it declares no fields or methods.
 */
package com.syrirex.framework.common.bean;

import java.io.Serializable;

/**
 * 游戏内数据存储，与数据库中数据同步
 * 
 */
public abstract class GameData implements Serializable {

	private static final long serialVersionUID = -7997408595875774812L;

}
