/*
 * Rock-paper-scissors game data in tb_roshambo, with only the fields inherited from BaseGameData.
 */
package com.syrirex.framework.common.bean;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 猜拳游戏内数据存储，与数据库中数据同步
 * 
 */
@Document(collection = "tb_roshambo")
public class RoshamboGameData extends BaseGameData {

	private static final long serialVersionUID = -3514388930974960025L;

}
