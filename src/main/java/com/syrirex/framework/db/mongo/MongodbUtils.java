/*
 * Spring component that extends the generic DAO with map-driven queries and user-keyed updates,
 * and wraps calls so failures are logged and turned into null, -1 or 0 instead of thrown. Equality
 * maps and prefix maps are folded into one Criteria chain, then sorting, paging or counting is
 * applied before delegating to the inherited template calls. getInstance fetches the bean from the
 * Spring context for code that is not injected.
 */
package com.syrirex.framework.db.mongo;

import com.syrirex.framework.common.SpringContext;
import com.syrirex.framework.common.bean.UserBean;
import com.syrirex.framework.dubbo.DbManager;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Component;

@Component
public class MongodbUtils extends BaseDaoImpl implements DbManager {
	public static MongodbUtils getInstance() {
		return SpringContext.getBean(MongodbUtils.class);
	}
	private static final Logger logger = LoggerFactory.getLogger(MongodbUtils.class);
	/**
	 * 保存或更新数据(单个对象才行哦)
	 * 
	 * @param obj
	 *            需要保存的Java对象
	 * @param startGenID 初始主键
	 */
	public <T> long saveOrUpdate(T obj, long startGenID) {
		// Returns the generated id, 0 when the entity already had one, or -1 when the write
		// throws.
		try {
			return save(obj, startGenID);
		} catch (Exception e) {

			logger.error("保存/修改数据异常" + obj, e);
			return -1;
		}
	}
	
	
	/**
	 * 按id查询
	 * @param id ID
	 * @param clazz 类名
	 * @return Object
	 */
	@Override
	public <T> T findById(long id, Class<T> clazz) {
		// A null result means either no match or a swallowed error; only the log tells them apart.
		try {
			logger.info(id + "查找用户信息");
			return super.findById(id, clazz);
		} catch (Exception e) {
			logger.error("按ID查找数据异常"+id+", "+clazz.getName(), e);
			return null;
		}
		
	}

	/**
	 * 按ids批量查询
	 */
	@Override
	public <T> List<T> findByIds(List<Long> ids, Class<T> clazz) {
		// Null on failure, whereas a query with no matches yields an empty list.
		try {
			return super.findByIds(ids, clazz);
		} catch (Exception e) {
			logger.error("批量按ID查找数据异常"+ids+","+clazz.getName(), e);
			return null;
		}

	}
	

	/**
	 * 按条件查找（单条）
	 * @param queryData 查询条件
	 * @param clazz 类名
	 * @return
	 */
	public <T> T find(Map<String, Object> queryData, Class<T> clazz) {
		// A map holding name→"a" and age→3 builds where(name).is("a").and(age).is(3). No sort is
		// set, so with several matches the one returned is whichever the server yields first.
		try {
			// Entries are ANDed; an empty map matches every document.
			Criteria criteria = null;
			for (Map.Entry<String, Object> entry : queryData.entrySet()) {
				if (criteria == null) {
					criteria = Criteria.where(entry.getKey()).is(entry.getValue());
				}else {
					criteria.and(entry.getKey()).is(entry.getValue());
				}
			}
			Query query = criteria == null ? new Query() : Query.query(criteria);
			logger.info(queryData + "查找用户信息");
			return super.findOne(query , clazz);
		} catch (Exception e) {
			logger.error("按条件查找单条数据异常"+queryData+","+clazz.getName(), e);
			return null;
		}
	}

	/**
	 * 按条件查找（多条）
	 * @param queryData 查询条件
	 * @param clazz 类名
	 * @return
	 */
	public <T> List<T> findSome(Map<String, Object> queryData, Class<T> clazz) {
		// Same criteria building as find(Map, Class) but returns every match, or null on failure.
		try {
			Criteria criteria = null;
			for (Map.Entry<String, Object> entry : queryData.entrySet()) {
				if (criteria == null) {
					criteria = Criteria.where(entry.getKey()).is(entry.getValue());
				}else {
					criteria.and(entry.getKey()).is(entry.getValue());
				}
			}
			Query query = criteria == null ? new Query() : Query.query(criteria);
			return super.find(query, clazz);
		} catch (Exception e) {
			logger.error("按条件批量查找异常"+queryData+", "+clazz.getName(), e);
			return null;
		}
	}

	/**
	 * 插入数据
	 * @param obj 可以插入任意类型的Java对象
	 * @param startGenID 可以插入的最初ID
	 */
	@Override
	public <T> long insert(T obj, long startGenID) {
		// -1 marks a failed insert, distinct from the 0 returned when no id was generated.
		try {
			return super.insert(obj,  startGenID);
		} catch (Exception e) {
			logger.error("插入数据异常"+obj, e);
			return -1;
		}
	}
	
	/**
	 * 按用户ID修改数据
	 * @param incMap inc map
	 * @param userID 用户ID
	 */
	public void incByUserID(Map<String, Long> incMap, long userID) {
		// Upserts against UserBean's collection: each entry becomes an $inc, so coins→5 adds 5 to
		// that user's coins, and a missing user document is created. Errors are only logged; the
		// caller gets no signal.
		try {
			Criteria criteria = Criteria.where("id").is(userID);	
			Query query = Query.query(criteria);
			Update update = new Update();
			for (Map.Entry<String, Long> entry : incMap.entrySet()) {
				update.inc(entry.getKey(), entry.getValue());
			}
			super.upsert(query, update, UserBean.class);
		} catch (Exception e) {
			logger.error("按ID inc数据异常"+incMap+", "+userID, e);
		}
	}
	
	/**
	 * 按用户ID修改数据
	 * @param setMap set map
	 * @param userID 用户ID
	 */
	public void setByUserID(Map<String, Object> setMap, long userID) {
		// Same upsert path as incByUserID, but each entry becomes a $set that replaces the field's
		// value.
		try {
			Criteria criteria = Criteria.where("id").is(userID);	
			Query query = Query.query(criteria);
			Update update = new Update();
			for (Map.Entry<String, Object> entry : setMap.entrySet()) {
				update.set(entry.getKey(), entry.getValue());
			}
			super.upsert(query, update, UserBean.class);
		} catch (Exception e) {
			logger.error("按ID set数据异常"+setMap+", "+userID, e);
		}
	}
	
	/**
	 * 按条件查找（多条）
	 * @param queryData 查询条件(此为相等的)
	 * @param likeData 查询条件(此为前缀匹配的)
	 * @param limit 条数
	 * @param skip 起始位置
	 * @param clazz 类名
	 * @param sortField 排序字段
	 * @param isDescSort 是否降序（否则升序）
	 * @return
	 */
	public <T> List<T> findSome(Map<String, Object> queryData, Map<String, Object> likeData,
			int limit, int skip,Class<T> clazz, String sortField, boolean isDescSort) {
		try {
			Criteria criteria = null;
			for (Map.Entry<String, Object> entry : queryData.entrySet()) {
				if (criteria == null) {
					criteria = Criteria.where(entry.getKey()).is(entry.getValue());
				}else {
					criteria.and(entry.getKey()).is(entry.getValue());
				}
			}
			// Pattern.quote makes each value a literal prefix: "a.b" yields ^\Qa.b\E, matching
			// "a.bc" but not "axbc"; non-string values are turned into text first.
			for (Map.Entry<String, Object> entry : likeData.entrySet()) {
				if (criteria == null) {
					criteria = Criteria.where(entry.getKey()).regex
							("^"+Pattern.quote(String.valueOf(entry.getValue())));
				}else {
					criteria.and(entry.getKey()).regex("^"+Pattern.quote(String.valueOf(entry.getValue())));
				}
			}
				
			Query query = criteria == null ? new Query() : Query.query(criteria);
			// A blank sort field leaves the result order to the server.
			if (StringUtils.isNotBlank(sortField)) {
				query.with(new Sort(isDescSort ? Sort.Direction.DESC : Sort.Direction.ASC, sortField));
			}
			// Skip applies only with a positive limit, so limit 0 returns all matches from the
			// start; limit 10 with skip 20 returns matches 21 to 30.
			if (limit>0) {
				query.skip(skip);
				query.limit(limit);
			}
			return super.find(query, clazz);
		} catch (Exception e) {
			logger.error("按条件批量查找异常"+queryData+", "+clazz.getName(), e);
			return null;
		}
	}
	
	/**
	 * 按条件查询次数
	 * @param queryData 查询条件(等于查询)
	 * @param likeData 查询条件(前缀匹配)
	 * @param clazz 类名
	 */
	public <T> int count(Map<String, Object> queryData, Map<String, Object> likeData, 
			Class<T> clazz) {
		try {
			Criteria criteria = null;
			for (Map.Entry<String, Object> entry : queryData.entrySet()) {
				if (criteria == null) {
					criteria = Criteria.where(entry.getKey()).is(entry.getValue());	
				}else {
					criteria.and(entry.getKey()).is(entry.getValue());	
				}
			}
			for (Map.Entry<String, Object> entry : likeData.entrySet()) {
				if (criteria == null) {
					criteria = Criteria.where(entry.getKey()).regex
							("^"+Pattern.quote(String.valueOf(entry.getValue())));
				}else {
					criteria.and(entry.getKey()).regex("^"+Pattern.quote(String.valueOf(entry.getValue())));
				}
			}
			Query query = criteria == null ? new Query() : Query.query(criteria);
			// The long count is narrowed to int, and 0 is also what a failure returns.
			return (int) count(query, clazz);
		} catch (Exception e) {
			logger.error("按条件查询数量异常"+queryData+", "+clazz.getName(), e);
			return 0;
		}
	}
}
