package com.syrirex.framework.common.bean;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Adds no fields; it only maps the base game data to the tb_animal_slot collection.
 */
@Document(collection = "tb_animal_slot")
public class AnimalSlotGameData extends BaseGameData {

    private static final long serialVersionUID = -3225655759148467897L;

}
