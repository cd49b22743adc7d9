/*
 * Fruit-slot game data kept in tb_fruit_slot, with only the base game-data fields.
 */
package com.syrirex.framework.common.bean;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 水果机游戏内数据存储，与数据库中数据同步
 * 
 */
@Document(collection = "tb_fruit_slot")
public class FruitSlotGameData extends BaseGameData {

	private static final long serialVersionUID = -3225655759148467897L;

}
