/*
 * Generic MongoDB data access over an injected MongoTemplate, mostly passing calls straight
 * through or matching the numeric "id" field. Insert and save paths can fill an entity's @IdGen
 * field first: needGenId reads it through its getter, getNextGenId bumps a per-collection counter
 * document, and idInvoke writes the value through the setter. Entity classes on that path need
 * @Document with a collection name, or the annotation lookup throws.
 */
package com.syrirex.framework.db.mongo;

import com.syrirex.framework.common.ann.IdGen;
import com.syrirex.framework.db.mongo.bean.IDGenBean;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.FindAndModifyOptions;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

public abstract class BaseDaoImpl implements IBaseDao {
	private static final Logger logger = LoggerFactory.getLogger(BaseDaoImpl.class);

	@Autowired
	protected MongoTemplate mongoTemplate;
	
	

	public MongoTemplate getMongoTemplate() {
		return mongoTemplate;
	}



	public void setMongoTemplate(MongoTemplate mongoTemplate) {
		this.mongoTemplate = mongoTemplate;
	}



	public <T> long insert(T t, long startGenID) {
		long genID = 0;
		if (needGenId(t)) {
			genID = idInvoke(t, startGenID);
		}
		mongoTemplate.save(t);
		return genID;
	}
	public <T> long save(T t, long startGenID) {
		long genID = 0;
		if (needGenId(t)) {
			genID = idInvoke(t, startGenID);
		}
		mongoTemplate.save(t);
		return genID;
	}



	/**
	 * Unlike insert(T, long) this always draws a new counter value, overwriting any id already
	 * held, with 0 as the start used if the counter is created here.
	 */
	public <T> void insert(T t) {
		idInvoke(t, 0);
		mongoTemplate.insert(t);
	}



	/**
	 * Each element draws its own counter value before the batch insert; 110000 is only the value
	 * handed out if that collection has no counter document yet.
	 */
	public <T> void insertAll(Collection<T> ts) {
		for (T t : ts) {
			idInvoke(t, 110000);
		}
		mongoTemplate.insertAll(ts);
	}



	public <T> T findById(String id, Class<T> entityClass) {
		return mongoTemplate.findById(id, entityClass);
	}



	public <T> T findById(int id, Class<T> entityClass) {
		Criteria criteria = Criteria.where("id").is(id);
		return findOne(Query.query(criteria), entityClass);
	}
	
	public <T> T findById(long id, Class<T> entityClass) {
		Criteria criteria = Criteria.where("id").is(id);
		return findOne(Query.query(criteria), entityClass );
	}

	public <T> void remove(T t) {
		mongoTemplate.remove(t);
	}
	
	public <T> List<T> find(Query query, Class<T> entityClass) {
		return mongoTemplate.find(query , entityClass);
	}
	
	public <T> List<T> findAll(Class<T> entityClass) {
		return mongoTemplate.findAll(entityClass);
	}
	public <T> void updateMulti(Query query, Update update,
			Class<T> entityClass) {
		mongoTemplate.updateMulti(query, update, entityClass);
	}
	
	public <T> void upsert(Query query, Update update,
			Class<T> entityClass) {
		mongoTemplate.upsert(query, update, entityClass);
	}
	
	public <T> T findOne(Query query, Class<T> entityClass) {
		return mongoTemplate.findOne(query, entityClass);
	}
	public <T> void removeById(int id, Class<T> entityClass) {
		Criteria criteria = Criteria.where("id").is(id);
		mongoTemplate.remove(Query.query(criteria), entityClass);
	}



	public <T> void remove(Query query, Class<T> entityClass) {
		mongoTemplate.remove(query, entityClass);
	}



	public <T> void removeAll(Class<T> entityClass) {
		// An empty Query has no criteria, so every document in the class's collection is removed.
		this.remove(new Query(), entityClass);
	}
	
	@Override
	public <T> long count(Query query, Class<T> entityClass) {
		return mongoTemplate.count(query , entityClass);
	}



	/**
	 * The getter name is built from the field, so field "id" gives "getId"; getDeclaredMethod only
	 * sees methods declared on the entity's own class. A primitive long getter comes back boxed
	 * and never null, so 0 counts as empty; any reflection failure is logged and treated as no
	 * generation needed.
	 */
	protected <T> boolean needGenId(T t) {
		try {
			Field field = getIdGenField(t); // 获取主键生成字段
			if (field == null) {
				return false;
			}
			Method m = t.getClass().getDeclaredMethod(
					"get"+ field.getName().substring(0, 1).toUpperCase()
					+ field.getName().substring(1));
			Object obj = m.invoke(t);
			if (obj == null) {
				return true;
			} else if (field.getType().equals(long.class)&&(long)obj==0) {
				return true;
			}else {
				return false; //主键有值,不需要生成主键
			}
		} catch (Exception e) {
			logger.error("", e);
			return false;
		}
		
	}
	private <T> Field getIdGenField(T t) {
		Field[] fields = t.getClass().getDeclaredFields();
		for (Field field : fields) {
			Annotation ann = field.getAnnotation(IdGen.class);  //获取主键生成方式
			
			if (ann != null) {
				return field;
			}
		}
		return null;
	}
	protected <T> long idInvoke(T t, long startGenID){
		long genId = this.getNextGenId(t.getClass(), startGenID);
		try {
			Field field = getIdGenField(t);
			if (field==null) {
				return -1;
			}
			Method m = t.getClass().getDeclaredMethod(
					"set"+ field.getName().substring(0, 1).toUpperCase()
					+ field.getName().substring(1), long.class );
			m.invoke(t, genId);
		} catch (Exception e) {
			logger.error("", e);
		}
		return genId;
		
	}
	/**
	 * 生成最新主键
	 */
	public  <T> long getNextGenId(Class<T> entityClass, long startGenID) {
		// 从实体的@Document注解中获取collectionName
		String collectionName = entityClass.getAnnotation(Document.class).collection();
		Criteria criteria = Criteria.where("collectionName").is(collectionName);
		// 更新自增主键
		Update update = new Update();
		update.inc("id", 1);
		Query query = Query.query(criteria);
		// returnNew hands back the counter as this increment left it, so no other caller can get
		// the same value.
		IDGenBean idgen = mongoTemplate.findAndModify(query, update, FindAndModifyOptions.options().returnNew(true), IDGenBean.class);
		// No counter document yet: one is created holding startGenID, which is returned as is.
		// With start 1000 the first call returns 1000 and the next increment returns 1001.
		if (idgen == null) {
			idgen = new IDGenBean();
			idgen.setCollectionName(collectionName);
			idgen.setId(startGenID);
			this.getMongoTemplate().insert(idgen);
		}
		return idgen.getId();
	
	}
	
	/**
	 * Each element goes through save with start 0, so an empty id on a class with no counter
	 * document yet becomes 0.
	 */
	public <T> void saveAll(List<T> ts){
		for (T t : ts) {
			this.save(t, 0);
		}
	}
	public <T> List<T> findByIds(List<Long> ids, Class<T> entityClass) {
		Criteria criteria = Criteria.where("id").in(ids);
		Query query = Query.query(criteria);
		return mongoTemplate.find(query, entityClass);
	}
}
