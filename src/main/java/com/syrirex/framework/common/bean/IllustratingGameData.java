package com.syrirex.framework.common.bean;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 你画我猜游戏内数据存储，与数据库中数据同步
 * 
 */
@Document(collection = "tb_illustrating")
public class IllustratingGameData extends BaseGameData{

	/**
	 * Maps to tb_illustrating, a collection of its own.
	 */
	private static final long serialVersionUID = -3225655759148467897L;
	
}
