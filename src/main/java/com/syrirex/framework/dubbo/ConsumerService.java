/*
 * Builds and caches Dubbo client proxies for three remote interfaces: MessageHandle per group and
 * provider URL, and DbManager and RedisManager per node drawn at random from YzfxZKRegistry. Each
 * getter returns a cached proxy while its ten-minute window is open. Once the window lapses, the
 * getter restarts it and still reuses the proxy unless the registry reports changes. Only then
 * does it build a new ReferenceConfig and overwrite the map entry. The single instance comes from
 * getInstance, and each map has one timestamp shared by all of its keys.
 */
package com.syrirex.framework.dubbo;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.dubbo.config.RegistryConfig;
import com.syrirex.framework.common.bean.ZkNodeInfo;
import com.syrirex.framework.utils.PropertiesUtil;
import com.syrirex.framework.utils.YzfxZKRegistry;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsumerService {

	private static final Logger logger = LoggerFactory.getLogger(ConsumerService.class);

	private ConsumerService() {

	}

	/**
	 * The JVM initialises this nested class, and so creates the singleton, on the first
	 * getInstance call; class initialisation locking keeps that creation to one instance across
	 * threads.
	 */
	private static class LazyHolder {
		private static final ConsumerService consumerService = new ConsumerService();
	}

	public static ConsumerService getInstance() {
		return LazyHolder.consumerService;
	}

	/**
	 * Each map holds the proxy built for a provider URL; registerServices is keyed by group and
	 * URL, since the services of one process share its server.dubbo port.
	 */
	private Map<String, MessageHandle> registerServices = new ConcurrentHashMap<String, MessageHandle>();
	private Map<String, DbManager> dbManagers = new ConcurrentHashMap<String, DbManager>();
	private Map<String, RedisManager> redisManagers = new ConcurrentHashMap<String, RedisManager>();
	
	/**
	 * Ten minutes in milliseconds: 1000 * 60 * 10 = 600000.
	 */
	private static final long UPDATE_TIME = 1000L * 60 * 10;

	/**
	 * One timestamp for all groups and URLs, so refreshing any key restarts the window for every
	 * key. It starts at 0, which leaves the window closed on the first call.
	 */
	private long lastUpdateTimeService;

	/**
	 * Group 3 with URL u gives the key "3@u".
	 */
	public MessageHandle getRegisterServices(int groupID, String url) {
		String key = groupID + "@" + url;
		if (checkUpdate(lastUpdateTimeService) && registerServices.containsKey(key)) {
			return registerServices.get(key);
		}

		// Set before the change check, so a lapsed window reopens even when the cached proxy is
		// then reused.
		lastUpdateTimeService = System.currentTimeMillis();
		if (!YzfxZKRegistry.getInstance().isChanges() && registerServices.containsKey(key)) {
			return registerServices.get(key);
		}

		// 当前应用配置
		ApplicationConfig application = new ApplicationConfig();
		application.setName("ssbcenter_provider");

		// 连接注册中心配置
		RegistryConfig registry = new RegistryConfig();
		registry.setAddress(PropertiesUtil.getStringValue("zk.reg.add"));

		// 注意：ReferenceConfig为重对象，内部封装了与注册中心的连接，以及与服务提供方的连接

		// 引用远程服务
		ReferenceConfig<MessageHandle> reference = new ReferenceConfig<MessageHandle>(); // 此实例很重，封装了与注册中心的连接以及与提供者的连接，请自行缓存，否则可能造成内存和连接泄漏
		reference.setApplication(application);
		reference.setRegistry(registry); // 多个注册中心可以用setRegistries()
		reference.setInterface(MessageHandle.class);
		reference.setGroup(String.valueOf(groupID));
		reference.setProtocol("dubbo");
		// With a URL set, the proxy connects to that provider directly; the timeout below applies
		// to each remote call.
		reference.setUrl(url);
		reference.setTimeout(2000);

		MessageHandle service = reference.get(); // 注意：此代理对象内部封装了所有通讯细节，对象较重，请缓存复用

		registerServices.put(key, service);

		return service;

	}

	public DbManager getDbManager() {
		// Same group as the setGroup value below; an empty node list gives a null node, which is
		// logged and returned as null.
		List<ZkNodeInfo> zkNodes = YzfxZKRegistry.getInstance().getGameServerList(-100000);
		
		Random random = new Random();
		// An empty list gives no node, which the null check below logs.
		ZkNodeInfo node = zkNodes.isEmpty() ? null : zkNodes.get(random.nextInt(zkNodes.size()));
		if(node == null) {
			logger.error("获取dbmanager再zk中的节点为空", new Exception("获取dbmanager再zk中的节点为空"));
			return null;
		}
		
		// Cached by the chosen node's URL, so each node gets its own entry, while all entries
		// share the lastUpdateTimeDB window.
		if (checkUpdate(lastUpdateTimeDB) && dbManagers.containsKey(node.getUrl())) {
			return dbManagers.get(node.getUrl());
		}

		lastUpdateTimeDB = System.currentTimeMillis();
		if ((!YzfxZKRegistry.getInstance().isChanges()) && dbManagers.containsKey(node.getUrl())) {
			return dbManagers.get(node.getUrl());
		}

		// 当前应用配置
		ApplicationConfig application = new ApplicationConfig();
		application.setName("db_provider");

		// 连接注册中心配置
		RegistryConfig registry = new RegistryConfig();
		registry.setAddress(PropertiesUtil.getStringValue("zk.reg.add"));

		// 注意：ReferenceConfig为重对象，内部封装了与注册中心的连接，以及与服务提供方的连接
		// 引用远程服务
		ReferenceConfig<DbManager> reference = new ReferenceConfig<DbManager>(); // 此实例很重，封装了与注册中心的连接以及与提供者的连接，请自行缓存，否则可能造成内存和连接泄漏
		reference.setApplication(application);
		reference.setRegistry(registry); // 多个注册中心可以用setRegistries()
		reference.setInterface(DbManager.class);
		reference.setGroup("-100000");
		reference.setProtocol("dubbo");
		reference.setTimeout(5000);

		DbManager service = reference.get(); // 注意：此代理对象内部封装了所有通讯细节，对象较重，请缓存复用
		dbManagers.put(node.getUrl(), service);

		return service;

	}
	
	/**
	 * Same flow as getDbManager, for group -100001, the redisManagers map and its own
	 * lastUpdateTimeRedis window.
	 */
	public RedisManager getRedisManager() {
		List<ZkNodeInfo> zkNodes = YzfxZKRegistry.getInstance().getGameServerList(-100001);
		
		Random random = new Random();
		ZkNodeInfo node = zkNodes.isEmpty() ? null : zkNodes.get(random.nextInt(zkNodes.size()));
		if(node == null) {
			logger.error("获取redismanager再zk中的节点为空", new Exception("获取dbmanager再zk中的节点为空"));
			return null;
		}
		
		if (checkUpdate(lastUpdateTimeRedis) && redisManagers.containsKey(node.getUrl())) {
			return redisManagers.get(node.getUrl());
		}

		lastUpdateTimeRedis = System.currentTimeMillis();
		if ((!YzfxZKRegistry.getInstance().isChanges()) && redisManagers.containsKey(node.getUrl())) {
			return redisManagers.get(node.getUrl());
		}

		// 当前应用配置
		ApplicationConfig application = new ApplicationConfig();
		application.setName("redis_provider");

		// 连接注册中心配置
		RegistryConfig registry = new RegistryConfig();
		registry.setAddress(PropertiesUtil.getStringValue("zk.reg.add"));

		// 注意：ReferenceConfig为重对象，内部封装了与注册中心的连接，以及与服务提供方的连接
		// 引用远程服务
		ReferenceConfig<RedisManager> reference = new ReferenceConfig<RedisManager>(); // 此实例很重，封装了与注册中心的连接以及与提供者的连接，请自行缓存，否则可能造成内存和连接泄漏
		reference.setApplication(application);
		reference.setRegistry(registry); // 多个注册中心可以用setRegistries()
		reference.setInterface(RedisManager.class);
		reference.setGroup("-100001");
		reference.setProtocol("dubbo");
		reference.setTimeout(5000);

		RedisManager service = reference.get(); // 注意：此代理对象内部封装了所有通讯细节，对象较重，请缓存复用
		redisManagers.put(node.getUrl(), service);

		return service;

	}

	private long lastUpdateTimeDB;
	
	private long lastUpdateTimeRedis;

	/**
	 * True while fewer than UPDATE_TIME ms have passed: an update 599999 ms ago gives true, and
	 * one 600000 ms ago gives false.
	 */
	private boolean checkUpdate(long lastUpdateTime) {
		return (System.currentTimeMillis() - lastUpdateTime) < UPDATE_TIME;
	}

}
