package com.syrirex.framework.db.mongo.bean;

import java.io.Serializable;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * One id counter per collection. The counter lives in the field id, which is not the document's
 * identifier, so that $inc may change it.
 */
@Document(collection = "tb_id_gen")
public class IDGenBean implements Serializable {

	private static final long serialVersionUID = -4176937520442512826L;

	@Id
	private String objectId;

	private String collectionName;

	private long id;

	public void setCollectionName(String collectionName) {
		this.collectionName = collectionName;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
