/*
 * Game data stored in tb_good_lucky, adding nothing to BaseGameData.
 */
package com.syrirex.framework.common.bean;

import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "tb_good_lucky")
public class GoodLuckyGameData extends BaseGameData {

	private static final long serialVersionUID = -1825557828157814190L;
}
