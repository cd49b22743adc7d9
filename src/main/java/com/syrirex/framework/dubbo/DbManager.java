package com.syrirex.framework.dubbo;

import java.util.List;
import java.util.Map;

/**
 * Remote data-access contract reached through a Dubbo proxy in group -100000. Every call is a
 * remote call with a 5-second timeout.
 */
public interface DbManager {

	/**
	 * 新增数据
	 * @param t
	 * @param userID
	 */
	public <T> long insert(T t, long userID);

	/**
	 * UserGoldLogic uses the returned long as the saved row's id.
	 */
	public <T> long saveOrUpdate(T t, long userID);
	
	/**
	 * 根据ID查找数据
	 * 
	 * @param id
	 * @param tClass
	 */
	public <T> T findById(long id, Class<T> tClass);
	
	
	/**
	 * 根据ID查找数据
	 * 
	 * @param ids
	 * @param tClass
	 */
	public <T> List<T> findByIds(List<Long> ids, Class<T> tClass);

	/**
	 * 根据条件查询数据
	 * 
	 * @param conditions
	 * @param tClass
	 */
	public <T> T find(final Map<String, Object> conditions, Class<T> tClass);

	/**
	 * 根据条件查找数据
	 * 
	 * @param conditions
	 * @param tClass
	 */
	public <T> List<T> findSome(final Map<String, Object> conditions, Class<T> tClass);
	
	/**
	 * 根据条件查找数据
	 * 
	 * @param conditions
	 * @param tClass
	 */
	public <T> List<T> findSome(final Map<String, Object> conditions, Map<String, Object> likeData, int limit, int skip, Class<T> tClass, final String sortField, boolean desc);

	/**
	 * 根据条件统计数量
	 * 
	 * @param conditions
	 * @param tClass
	 */
	public <T> int count(final Map<String, Object> conditions, Map<String, Object> likeData, Class<T> tClass);

	/**
	 * 更新或创建一条数据
	 * 
	 * @param changes
	 * @param userID
	 */
	public void incByUserID(Map<String, Long> changes, long userID);

	/**
	 * 更新或创建一条数据
	 * 
	 * @param changes
	 * @param userID
	 */
	public void setByUserID(Map<String, Object> changes, long userID);
}
