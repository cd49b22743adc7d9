/*
 * Wraps a sharded Jedis connection pool behind the RedisManager string, hash, sorted-set and set
 * operations, using memInfo.getRealKey() as the Redis key and each field, value or member's
 * toString() as its text. A subclass must call initPools once with its server list before any
 * operation, since every method shares the single pool field. Each operation borrows a
 * ShardedJedis, runs one command (plus an EXPIRE after adding or incrementing), and returns the
 * connection in finally. Any exception is logged and swallowed, so callers get null, false, -1 or
 * -1.0 instead of an error.
 */
package com.syrirex.framework.db.redis;

import com.syrirex.framework.common.MemInfo;
import com.syrirex.framework.common.ThreeTuple;
import com.syrirex.framework.common.TwoTuple;
import com.syrirex.framework.dubbo.RedisManager;
import com.syrirex.framework.utils.PropertiesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisShardInfo;
import redis.clients.jedis.ShardedJedis;
import redis.clients.jedis.ShardedJedisPool;
import redis.clients.jedis.Tuple;

public abstract class BaseRedisManagerImpl implements RedisManager {

	private static final Logger logger = LoggerFactory.getLogger(BaseRedisManagerImpl.class);
	
	/**
	 * Stays null until initPools runs; before that every operation throws NullPointerException
	 * inside its try, logs it and returns its fallback value.
	 */
	private ShardedJedisPool shardedJedisPool = null;
	
	/**
	 * 初始化连接池
	 * @param redisIps	ip、端口、密码
	 */
	protected void initPools(List<ThreeTuple<String, Integer, String>> redisIps) {
		// Pool limits come from the redis.max.* properties; with test-on-borrow enabled each
		// connection is checked before it is handed out.
		JedisPoolConfig config = new JedisPoolConfig();
		config.setMaxTotal(PropertiesUtil.getIntValue("redis.max.total"));
		config.setMaxIdle(PropertiesUtil.getIntValue("redis.max.idle"));
		config.setMaxWaitMillis(PropertiesUtil.getIntValue("redis.max.wait"));
		config.setTestOnBorrow(PropertiesUtil.getBooleanValue("redis.test.on.borrow"));
		List<JedisShardInfo> infos = new ArrayList<JedisShardInfo>();
		// One shard per tuple (host, port, password); the key-to-server mapping depends on this
		// list, so adding, removing or reordering servers moves keys to different shards.
		for (ThreeTuple<String, Integer, String> redis : redisIps) {
			JedisShardInfo info = new JedisShardInfo(redis.first, redis.second);
			info.setPassword(redis.thrid);
			infos.add(info); 
		}
		shardedJedisPool = new ShardedJedisPool(config, infos);
	}
	
	@Override
	public void hset(MemInfo memInfo, Object field, Object value) {
		ShardedJedis shardedJedis = null;
		try {
			// The ShardedJedis routes each command to the shard chosen by hashing the key, so all
			// fields or members under one real key live on one server.
			shardedJedis = shardedJedisPool.getResource();
			shardedJedis.hset(memInfo.getRealKey(), field.toString(), value.toString());
			// A positive expiry is re-applied after every write, making the TTL rolling: with 60
			// the key lives 60 seconds past its last hset. Zero or negative leaves any existing
			// TTL untouched. EXPIRE is a second command, so the write can succeed while it fails.
			if(memInfo.getExpiredTime() > 0) {
				shardedJedis.expire(memInfo.getRealKey(), memInfo.getExpiredTime());
			}
		} catch(Exception e) {
			logger.error("hset error", e);
		} finally {
			// The null check covers getResource throwing before assignment; close hands the
			// connection back to the pool.
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
	}

	@Override
	public <T> T hget(MemInfo memInfo, Object field) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			// Null means the key or field is absent, but also any error, so callers can't tell
			// them apart. The value is always a String at runtime; the unchecked cast only moves a
			// ClassCastException to the caller if T is something else.
			return (T) shardedJedis.hget(memInfo.getRealKey(), field.toString());
		} catch(Exception e) {
			logger.error("hget error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
		return null;
	}

	@Override
	public <K,V> void hmset(MemInfo memInfo, Map<K, V> map) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			// Keys whose toString() values are equal collapse into one field, and the last one
			// iterated wins.
			Map<String, String> mmap = new HashMap<String, String>(map.size());
			for (Map.Entry<K, V> entry : map.entrySet()) {
				mmap.put(entry.getKey().toString(), entry.getValue().toString());
			}
			shardedJedis.hmset(memInfo.getRealKey(), mmap);
			if(memInfo.getExpiredTime() > 0) {
				shardedJedis.expire(memInfo.getRealKey(), memInfo.getExpiredTime());
			}
		} catch(Exception e) {
			logger.error("hmset error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
	}

	@Override
	public <V> Map<String, V> hmget(MemInfo memInfo, String... fields) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			List<String> list = shardedJedis.hmget(memInfo.getRealKey(), fields);
			Map<String, V> ret = new HashMap<String, V>();
			// Values come back in the same order as fields, so they pair by index: fields
			// {"a","b"} with only "a" stored give {a=value, b=null}.
			for(int i = 0; i < list.size(); i++) {
				ret.put(fields[i], (V) list.get(i));
			}
			return ret;
		} catch(Exception e) {
			logger.error("hmget error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
		return null;
	}
	
	@Override
	public boolean hexists(MemInfo memInfo, Object field) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			return shardedJedis.hexists(memInfo.getRealKey(), field.toString());
		} catch(Exception e) {
			logger.error("hexists error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
		
		// False is returned both for a missing field and for any error.
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <K,V> Map<K, V> hgetAll(MemInfo memInfo) {
		ShardedJedis shardedJedis = null;

		try {
			shardedJedis = shardedJedisPool.getResource();
			// Keys and values are Strings whatever K and V the caller asks for.
			return (Map<K, V>) shardedJedis.hgetAll(memInfo.getRealKey());
		} catch(Exception e) {
			logger.error("hgetAll error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
		return null;
	}

	@Override
	public void hincrBy(MemInfo memInfo, Object field, long value) {
		ShardedJedis shardedJedis = null;

		try {
			shardedJedis = shardedJedisPool.getResource();
			// A missing field starts at 0; a field holding non-integer text makes Redis reject the
			// call, which is logged and skips the expire.
			shardedJedis.hincrBy(memInfo.getRealKey(), field.toString(), value);
			if(memInfo.getExpiredTime() > 0) {
				shardedJedis.expire(memInfo.getRealKey(), memInfo.getExpiredTime());
			}
		} catch(Exception e) {
			logger.error("hincrby error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
	}

	@Override
	public void hincrByFloat(MemInfo memInfo, Object field, double value) {
		ShardedJedis shardedJedis = null;

		try {
			shardedJedis = shardedJedisPool.getResource();
			shardedJedis.hincrByFloat(memInfo.getRealKey(), field.toString(), value);
			if(memInfo.getExpiredTime() > 0) {
				shardedJedis.expire(memInfo.getRealKey(), memInfo.getExpiredTime());
			}
		} catch(Exception e) {
			logger.error("hincrbyfloat error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
	}

	@Override
	public long hdel(MemInfo memInfo, Object... field) {
		ShardedJedis shardedJedis = null;

		try {
			shardedJedis = shardedJedisPool.getResource();
			String[] fields = new String[field.length];
			for (int i = 0; i < fields.length; i++) {
				fields[i] = field[i].toString();
			}
			return shardedJedis.hdel(memInfo.getRealKey(), fields);
		} catch(Exception e) {
			logger.error("hdel error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
		
		// -1 marks an error, keeping it apart from a successful 0 fields removed.
		return -1;
	}

	@Override
	public void set(MemInfo memInfo, Object value) {
		ShardedJedis shardedJedis = null;

		try {
			shardedJedis = shardedJedisPool.getResource();
			// SET replaces the value and drops any previous TTL, so without a positive expiry the
			// key becomes persistent.
			shardedJedis.set(memInfo.getRealKey(), value.toString());
			if(memInfo.getExpiredTime() > 0) {
				shardedJedis.expire(memInfo.getRealKey(), memInfo.getExpiredTime());
			}
		} catch(Exception e) {
			logger.error("set error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
	}

	@Override
	public <T> T get(MemInfo memInfo) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			return (T) shardedJedis.get(memInfo.getRealKey());
		} catch(Exception e) {
			logger.error("get error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
		
		return null;
	}

	@Override
	public void del(MemInfo memInfo) {
		ShardedJedis shardedJedis = null;

		try {
			shardedJedis = shardedJedisPool.getResource();
			// Deletion leaves no TTL to manage, so there is no expire step.
			shardedJedis.del(memInfo.getRealKey());
		} catch(Exception e) {
			logger.error("del error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
	}
	
	@Override
	public void zadd(MemInfo memInfo, double score, Object member) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			// An existing member keeps its place in the set but takes the new score.
			shardedJedis.zadd(memInfo.getRealKey(), score, member.toString()); 
			if(memInfo.getExpiredTime() > 0) {
				shardedJedis.expire(memInfo.getRealKey(), memInfo.getExpiredTime());
			}
		} catch(Exception e) {
			logger.error("zadd error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
	}
	
	@Override
	public List<String> zrange(MemInfo memInfo, int start, int end) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			// Indices are zero-based and inclusive, and negatives count from the end: 0 and -1
			// return every member in ascending score order, which the list copy keeps.
			return new ArrayList<String>(shardedJedis.zrange(memInfo.getRealKey(), start, end));
		} catch(Exception e) {
			logger.error("zrange error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
		return null;
	}
	
	@Override
	public long zrank(MemInfo memInfo, Object member) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			// Zero-based position in ascending score order; -1 on error.
			return shardedJedis.zrank(memInfo.getRealKey(), member.toString());
		} catch(Exception e) {
			logger.error("zrank error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
		return -1;
	}
	
	@Override
	public long zrevrank(MemInfo memInfo, Object member) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			// Same as zrank but counted from the highest score, which is rank 0.
			return shardedJedis.zrevrank(memInfo.getRealKey(), member.toString());
		} catch(Exception e) {
			logger.error("zrevrank error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
		return -1;
	}
	
	@Override
	public List<String> zrerange(MemInfo memInfo, int start, int end) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			// Members from highest to lowest score, using the same inclusive index rules as
			// zrange.
			return new ArrayList<String>(shardedJedis.zrevrange(memInfo.getRealKey(), start, end));
		} catch(Exception e) {
			logger.error("zrerange error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
		return null;
	}
	
	@Override
	public void zincby(MemInfo memInfo, double score, Object member) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			// Adds score to the member's current score, creating the member with that score if it
			// is absent.
			shardedJedis.zincrby(memInfo.getRealKey(), score, member.toString());
			if(memInfo.getExpiredTime() > 0) {
				shardedJedis.expire(memInfo.getRealKey(), memInfo.getExpiredTime());
			}
		} catch(Exception e) {
			logger.error("zincby error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
	}
	
	@Override
	public long zcount(MemInfo memInfo) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			return shardedJedis.zcard(memInfo.getRealKey());
		} catch(Exception e) {
			logger.error("zcount error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
		return -1;
	}
	
	@Override
	public long zcard(MemInfo memInfo) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			// Member count of the sorted set; 0 if the key does not exist, -1 on error.
			return shardedJedis.zcard(memInfo.getRealKey());
		} catch(Exception e) {
			logger.error("zcard error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
		return -1;
	}
	
	@Override
	public double zscore(MemInfo memInfo, Object member) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			return shardedJedis.zscore(memInfo.getRealKey(), member.toString());
		} catch(Exception e) {
			logger.error("zscore error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
		return -1.0;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> List<TwoTuple<Double,T>> zrangeWithScores(MemInfo memInfo, int start, int end) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			// Each tuple becomes (score, member) in the order the returned set iterates, lowest
			// score first.
			Set<Tuple> tuples = shardedJedis.zrangeWithScores(memInfo.getRealKey(), start, end);
			List<TwoTuple<Double,T>> ret = new ArrayList<TwoTuple<Double,T>>();
			for (Tuple tuple : tuples) {
				TwoTuple<Double,T> twoTuple = new TwoTuple<Double,T>(tuple.getScore(), (T) tuple.getElement());
				ret.add(twoTuple);
			}
			return ret;
		} catch(Exception e) {
			logger.error("zrangewithscores error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> Set<T> zrangeByScore(MemInfo memInfo, double min, double max) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			// Both bounds are inclusive: members with min <= score <= max, in ascending order.
			return (Set<T>) shardedJedis.zrangeByScore(memInfo.getRealKey(), min, max);
		} catch(Exception e) {
			logger.error("zrangebyscore error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> List<TwoTuple<Double, T>> zrevrangeWithScores(MemInfo memInfo, int start, int end) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			Set<Tuple> tuples = shardedJedis.zrevrangeWithScores(memInfo.getRealKey(), start, end);
			List<TwoTuple<Double,T>> ret = new ArrayList<TwoTuple<Double,T>>();
			for (Tuple tuple : tuples) {
				TwoTuple<Double,T> twoTuple = new TwoTuple<Double,T>(tuple.getScore(), (T) tuple.getElement());
				ret.add(twoTuple);
			}
			return ret;
		} catch(Exception e) {
			logger.error("zrevrangewithscores error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> Set<T> zrevrangeByScore(MemInfo memInfo, double min, double max) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			// Jedis takes max before min for reverse queries, so the arguments are swapped here
			// and callers still pass bounds in ascending order: min 10, max 20 returns scores 20
			// down to 10.
			return (Set<T>) shardedJedis.zrevrangeByScore(memInfo.getRealKey(), max, min);
		} catch(Exception e) {
			logger.error("zrevrangebyscore error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> List<TwoTuple<Double, T>> zrangeByScoreWithScores(MemInfo memInfo, double min, double max) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			Set<Tuple> tuples = shardedJedis.zrangeByScoreWithScores(memInfo.getRealKey(), min, max);
			List<TwoTuple<Double,T>> ret = new ArrayList<TwoTuple<Double,T>>();
			for (Tuple tuple : tuples) {
				TwoTuple<Double,T> twoTuple = new TwoTuple<Double,T>(tuple.getScore(), (T) tuple.getElement());
				ret.add(twoTuple);
			}
			return ret;
		} catch(Exception e) {
			logger.error("zrangebyscorewithscores error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
		return null;
	}
	
	@Override
	public <T> List<TwoTuple<Double, T>> zrevrangeByScoreWithScores(MemInfo memInfo, double min, double max) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			// Bounds are swapped for Jedis as in zrevrangeByScore, and pairs come out highest
			// score first.
			Set<Tuple> tuples = shardedJedis.zrevrangeByScoreWithScores(memInfo.getRealKey(), max, min);
			List<TwoTuple<Double,T>> ret = new ArrayList<TwoTuple<Double,T>>();
			for (Tuple tuple : tuples) {
				TwoTuple<Double,T> twoTuple = new TwoTuple<Double,T>(tuple.getScore(), (T) tuple.getElement());
				ret.add(twoTuple);
			}
			return ret;
		} catch(Exception e) {
			logger.error("zrevrangebyscorewithscores error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
		return null;
	}
	
	@Override
	public void zrem(MemInfo memInfo, Object... members) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			String[] objStrs = new String[members.length];
			for (int i = 0; i < objStrs.length; i++) {
				objStrs[i] =  members[i].toString();
			}
			// Removal leaves the TTL as it is; absent members are ignored.
			shardedJedis.zrem(memInfo.getRealKey(), objStrs);
		} catch(Exception e) {
			logger.error("zrem error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
	}
	
	@Override
	public void zremrangeByRank(MemInfo memInfo, int start, int end) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			// Removes members whose zero-based ascending ranks fall in start..end inclusive.
			shardedJedis.zremrangeByRank(memInfo.getRealKey(), start, end);
		} catch(Exception e) {
			logger.error("zremrangebyrank error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
	}
	
	@Override
	public void zremrangeByScore(MemInfo memInfo, int start, int end) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			// The int bounds widen to double scores, so only whole-number limits can be given;
			// both ends are inclusive.
			shardedJedis.zremrangeByScore(memInfo.getRealKey(), start, end);
		} catch(Exception e) {
			logger.error("zremrangebyscore error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
	}

	@Override
	public void sadd(MemInfo memInfo, Object... value) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			String[] objStrs = new String[value.length];
			for (int i = 0; i < objStrs.length; i++) {
				objStrs[i] = value[i].toString();
			}
			// Members already in the set are ignored, but the expiry is still refreshed.
			shardedJedis.sadd(memInfo.getRealKey(), objStrs);
			if(memInfo.getExpiredTime() > 0) {
				shardedJedis.expire(memInfo.getRealKey(), memInfo.getExpiredTime());
			}
		} catch(Exception e) {
			logger.error("sadd error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> Set<T> smembers(MemInfo memInfo) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			// Set members have no defined order.
			return (Set<T>) shardedJedis.smembers(memInfo.getRealKey());
		} catch(Exception e) {
			logger.error("smembers error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
		return null;
	}
	
	@Override
	public long scard(MemInfo memInfo) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			return shardedJedis.scard(memInfo.getRealKey());
		} catch(Exception e) {
			logger.error("scard error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
		return -1;
	}
	
	@Override
	public long srem(MemInfo memInfo, String member) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			// Returns 1 if the member was removed, 0 if it was absent, -1 on error.
			return shardedJedis.srem(memInfo.getRealKey(), member);
		} catch(Exception e) {
			logger.error("srem error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
		return -1;
	}
	
	
	
	public static void main(String[] args) {
	}

	@Override
	public void incr(MemInfo memInfo) {
		ShardedJedis shardedJedis = null;
		try {
			shardedJedis = shardedJedisPool.getResource();
			// A missing key counts as 0, so the first call stores 1; non-integer text makes Redis
			// reject the call, which also skips the expire.
			shardedJedis.incr(memInfo.getRealKey());
			if(memInfo.getExpiredTime() > 0) {
				shardedJedis.expire(memInfo.getRealKey(), memInfo.getExpiredTime());
			}
		} catch(Exception e) {
			logger.error("incr error", e);
		} finally {
			if (shardedJedis != null) {
				shardedJedis.close();
			}
		}
	}

}
