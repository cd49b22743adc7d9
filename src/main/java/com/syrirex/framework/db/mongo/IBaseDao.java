package com.syrirex.framework.db.mongo;

import java.util.Collection;
import java.util.List;

import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

public interface IBaseDao {

	/**
	 * 插入单个对象
	 * 
	 * @param t 对象
	 * @param startGenID 主键已存在，可传0
	 * @return 如需主键自增的数据可返回自增生成的主键,不需要则返回0
	 */
	public <T> long insert(T t, long startGenID) ;
	
	/**
	 * 插入单个对象
	 * 
	 * @param t 对象
	 * @param startGenID 主键已存在，可传0
	 * @return 如需主键自增的数据可返回自增生成的主键,不需要则返回0
	 */
	public <T> long save(T t, long startGenID) ;

	/**
	 * 保存集合
	 * 
	 * @param ts
	 */
	public <T> void saveAll(List<T> ts);

	/**
	 * 插入单个对象
	 * 
	 * @param t 对象
	 */
	public <T> void insert(T t) ;
	/**
	 * 插入集合
	 * @param ts 集合
	 */
	public <T> void insertAll(Collection<T> ts);

	/**
	 * 查找集合
	 * @param ids 主键集合
	 * @param entityClass 类型
	 * @return
	 */
	public <T> List<T> findByIds(List<Long> ids, Class<T> entityClass) ;
	
	/**
	 * 通过主键查询
	 * @param id 主键
	 * @param entityClass 实体类
	 * @return
	 */
	public <T> T findById(String id, Class<T> entityClass) ;
	
	/**
	 * Matches the "id" field through findOne; returns null when nothing matches.
	 */
	public <T> T findById(int id, Class<T> entityClass) ;
	
	/**
	 * Same query as the int overload, for long ids such as generated keys.
	 */
	public <T> T findById(long id, Class<T> entityClass);
	
	/**
	 * 批量更新
	 * @param query 条件
	 * @param update 更新(必须是$...支持的操作，否则啥也不会发生)
	 * @param entityClass 实体类
	 */
	public <T> void updateMulti(Query query, Update update, Class<T> entityClass);
	/**
	 * 更新，不存在则插入
	 * @param query 条件
	 * @param update 更新(必须是$...支持的操作，否则啥也不会发生)
	 * @param entityClass 实体类
	 */
	public <T> void upsert(Query query, Update update, Class<T> entityClass);
	
	
	/**
	 * 删除单个对象
	 * 
	 * @param t
	 */
	public <T> void remove(T t) ;

	/**
	 * 批量删除
	 * @param query 查询条件
	 * @param entityClass 实体类
	 */
	public <T> void remove(Query query, Class<T> entityClass) ;

	/**
	 * 
	 * 按主键删除
	 * @param id
	 * @param entityClass 实体类
	 */
	public <T> void removeById(int id, Class<T> entityClass);

	/**
	 * 删除所有数据
	 * @param entityClass 实体类
	 */
	public <T> void removeAll(Class<T> entityClass);

	/**
	 * 查询返回具体对象
	 * @param query 条件
	 * @param entityClass 类别
	 * @return
	 */
	public <T> T findOne(Query query, Class<T> entityClass) ;
	
	/**
	 * 查询返回集合
	 * @param query 条件
	 * @param entityClass 类型
	 * @return
	 */
	public <T> List<T> find(Query query, Class<T> entityClass) ;
	/**
	 * 查询返回全部集合
	 * @param entityClass 类型
	 * @return
	 */
	public <T> List<T> findAll(Class<T> entityClass) ;
	
	/**
	 * 
	 * @param query 查询条件
	 * @param entityClass 实体类
	 * @return 多少条
	 */
	public <T> long count(Query query,Class<T> entityClass);


	
	/**
	 * 生成最新主键
	 * @param <T>
	 * @param entityClass 类
	 * @param startGenID 初始主键
	 * @return 主键
	 */
	public <T> long getNextGenId(Class<T> entityClass, long startGenID);
	
	

}
