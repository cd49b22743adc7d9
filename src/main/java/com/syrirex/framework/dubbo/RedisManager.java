/*
 * Declares a remote interface of hash, value, sorted-set and set operations, each naming its
 * target through a MemInfo argument. ConsumerService obtains implementations as Dubbo proxies in
 * group -100001.
 */
package com.syrirex.framework.dubbo;

import com.syrirex.framework.common.MemInfo;
import com.syrirex.framework.common.TwoTuple;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface RedisManager {

	public void hset(MemInfo memInfo, Object field, Object value);

	public <T> T hget(MemInfo memInfo, Object field);

	public <K, V> void hmset(MemInfo memInfo, Map<K, V> hash);

	/**
	 * The result map is keyed by field name as a String, whatever the value type.
	 */
	public <V> Map<String, V> hmget(MemInfo memInfo, String... fields);

	public boolean hexists(MemInfo memInfo, Object field);

	public <K, V> Map<K, V> hgetAll(MemInfo memInfo);

	/**
	 * Two increment forms: a long amount here and a double amount in hincrByFloat.
	 */
	void hincrBy(MemInfo memInfo, Object field, long value);

	public void hincrByFloat(MemInfo memInfo, Object field, double value);

	public long hdel(MemInfo memInfo, Object... field);

	public void set(MemInfo memInfo, Object value);

	public <T> T get(MemInfo memInfo);

	public void del(MemInfo memInfo);

	public void zadd(MemInfo memInfo, double score, Object value);

	public <T> List<T> zrange(MemInfo memInfo, int start, int end);

	public long zrank(MemInfo memInfo, Object member);

	public long zrevrank(MemInfo memInfo, Object member);

	public <T> List<T> zrerange(MemInfo memInfo, int start, int end);

	public void zincby(MemInfo memInfo, double score, Object member);

	public long zcount(MemInfo memInfo);

	public long zcard(MemInfo memInfo);
	
	public double zscore(MemInfo memInfo, Object member);
	
	/**
	 * Each TwoTuple pairs a member with its score, with the Double score first.
	 */
	public <T> List<TwoTuple<Double, T>> zrangeWithScores(MemInfo memInfo, int start, int end);

	public <T> Set<T> zrangeByScore(MemInfo memInfo, double min, double max);
	
	public <T> List<TwoTuple<Double, T>> zrevrangeWithScores(MemInfo memInfo, int start, int end);
	
	public <T> Set<T> zrevrangeByScore(MemInfo memInfo, double min, double max);
	
	public <T> List<TwoTuple<Double, T>> zrangeByScoreWithScores(MemInfo memInfo, double min, double max);
	
	public <T> List<TwoTuple<Double, T>> zrevrangeByScoreWithScores(MemInfo memInfo, double min, double max);
	
	public void zrem(MemInfo memInfo, Object... member);

	public void zremrangeByRank(MemInfo memInfo, int start, int stop);

	/**
	 * Score bounds here are int, unlike the double bounds of the by-score range queries.
	 */
	public void zremrangeByScore(MemInfo memInfo, int min, int max);

	void sadd(MemInfo memInfo, Object... member);

	<T> Set<T> smembers(MemInfo memInfo);

	public long scard(MemInfo memInfo);
	
	/**
	 * Takes a single String member, while sadd takes any number of Object members.
	 */
	public long srem(MemInfo memInfo, String member);

	public void incr(MemInfo memInfo);

}
