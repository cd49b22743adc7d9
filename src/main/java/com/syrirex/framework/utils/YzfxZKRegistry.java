/*
 * Registers server processes as ephemeral ZooKeeper children of /yzfx/GSS and tracks the current
 * set in an in-memory cache. Each child name is a ZkNodeInfo's toString, which the String
 * constructor parses back. updateCache groups the parsed nodes by group ID, sorts each list by
 * start time and swaps the whole map in under a write lock. subscribe fills the cache and installs
 * a child listener, and several methods call it first while the cache is still null. Per-node data
 * is stored as a ZkNodeData on the node itself and updated by read-modify-write.
 */
package com.syrirex.framework.utils;

import com.syrirex.framework.common.bean.ZkNodeData;
import com.syrirex.framework.common.bean.ZkNodeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.I0Itec.zkclient.IZkChildListener;
import org.I0Itec.zkclient.ZkClient;
import org.apache.commons.lang.StringUtils;
import org.apache.zookeeper.CreateMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 游戏服务器在zookeeper上的注册、订阅及节点数据读写
 */
public class YzfxZKRegistry
{
	private final Logger logger = LoggerFactory.getLogger(getClass());

	private final String SEPARATOR = "/";

	private static final String ROOT_PATH = "/yzfx/GSS";

	private static volatile YzfxZKRegistry instance;

	private final ZkClient zkCli;

	private HashMap<Integer, List<ZkNodeInfo>> cache;

	private ReentrantReadWriteLock lock4cache = new ReentrantReadWriteLock(false);

	/**
	 * Captured once per instance and built into the node name, so the write methods rebuild the
	 * same path that register created for this process.
	 */
	private long startedTime = System.currentTimeMillis();

	public YzfxZKRegistry()
	{
		String zkReg = PropertiesUtil.getStringValue("zk.reg.add");
		String zkAddr = zkReg.substring(zkReg.indexOf("//") + 2, zkReg.length());
		zkCli = new ZkClient(zkAddr, 10000);
		initRootPath(ROOT_PATH);
	}

	public static YzfxZKRegistry getInstance()
	{
		if (instance == null)
		{
			synchronized (YzfxZKRegistry.class)
			{
				if (instance == null)
				{
					instance = new YzfxZKRegistry();

				}
			}
		}
		return instance;
	}

	public void subscribe()
	{
		initGameServerNode();
		zkCli.subscribeChildChanges(ROOT_PATH, new IZkChildListener()
		{
			@Override
			public void handleChildChange(String parentPath, List<String> currentChilds) throws Exception
			{
				logger.info("GS变更发现: {}", currentChilds);
				updateCache(currentChilds);
			}
		});
	}

	public void subscribe(IZkChildListener listener)
	{
		zkCli.subscribeChildChanges(ROOT_PATH, listener);
	}

	public void register(int groupID, String ip, int port)
	{
		try
		{
			ZkNodeInfo node = new ZkNodeInfo(startedTime, groupID, ip, port);
			final String path = ROOT_PATH + SEPARATOR + node.toString();
			// EPHEMERAL means ZooKeeper drops the node when this client's session ends; the
			// shutdown hook also deletes it and closes the client on a normal JVM exit. Failures
			// are logged, not thrown.
			String regRst = zkCli.create(path, new ZkNodeData(), CreateMode.EPHEMERAL);
			logger.info("注册zookeeper结果:{}", regRst);
			Runtime.getRuntime().addShutdownHook(new Thread()
			{
				@Override
				public void run()
				{
					zkCli.delete(path);
					zkCli.close();
				}
			});
			logger.info("GS注册成功！groupID={}, ip={}", groupID, ip);
		}
		catch (Exception ex)
		{
			logger.error("注册失败", ex);
		}
	}

	public boolean unregister(int groupID, String ip, int port)
	{
		// Searches the cached list, which is ordered by start time, so when several nodes share
		// the ip and port, the oldest is deleted.
		List<ZkNodeInfo> nodes = getGameServerList(groupID);
		ZkNodeInfo node = null;
		for (ZkNodeInfo zkNodeInfo : nodes)
		{
			if (zkNodeInfo.getIp().equals(ip) && zkNodeInfo.getPort() == port)
			{
				node = zkNodeInfo;
				break;
			}
		}
		if (node == null)
		{
			return false;
		}
		final String path = ROOT_PATH + SEPARATOR + node.toString();
		boolean isUnReg = zkCli.delete(path);
		logger.info("GS注消成功！groupID={}, ip={}", groupID, ip);
		return isUnReg;
	}

	private void initRootPath(String rootPath)
	{
		// Splitting "/yzfx/GSS" gives "", "yzfx" and "GSS"; the blank part is skipped, then
		// "/yzfx" and "/yzfx/GSS" are each created as persistent nodes if absent.
		String[] pathArr = rootPath.split(SEPARATOR);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pathArr.length; i++)
		{
			if (StringUtils.isNotBlank(pathArr[i]))
			{
				sb.append(SEPARATOR).append(pathArr[i]);
				if (!zkCli.exists(sb.toString()))
				{
					zkCli.create(sb.toString(), new ZkNodeData(), CreateMode.PERSISTENT);
				}
			}
		}
	}

	public void initGameServerNode()
	{
		List<String> allChilds = zkCli.getChildren(ROOT_PATH);
		updateCache(allChilds);
	}

	private void updateCache(List<String> childs)
	{
		// The map is built outside the lock and only then published, so readers never see it half
		// filled; this class never mutates a map after publishing it.
		HashMap<Integer, List<ZkNodeInfo>> newCache = new HashMap<Integer, List<ZkNodeInfo>>();

		for (String znodeName : childs)
		{
			ZkNodeInfo node = new ZkNodeInfo(znodeName);
			if (!newCache.containsKey(node.getGroupID()))
			{
				newCache.put(node.getGroupID(), new ArrayList<ZkNodeInfo>());
			}

			newCache.get(node.getGroupID()).add(node);
		}

		for (List<ZkNodeInfo> nodeList : newCache.values())
		{
			Collections.sort(nodeList, new Comparator<ZkNodeInfo>()
			{
				@Override
				public int compare(ZkNodeInfo o1, ZkNodeInfo o2)
				{
					if (o1.getStartTime() > o2.getStartTime())
					{
						return 1;
					}
					else if (o1.getStartTime() < o2.getStartTime())
					{
						return -1;
					}
					else
					{
						return 0;
					}
				}
			});
		}

		lock4cache.writeLock().lock();
		try
		{
			cache = newCache;
		}
		finally
		{
			lock4cache.writeLock().unlock();
		}
	}

	public List<ZkNodeInfo> getGameServerList(int groupID)
	{
		if (cache == null)
		{
			subscribe();
		}

		lock4cache.readLock().lock();
		try
		{
			if (!cache.containsKey(groupID))
			{
				return new ArrayList<ZkNodeInfo>();
			}

			// Returns a copy so callers can change the list without touching the shared snapshot;
			// an unknown group gives an empty list.
			return new ArrayList<ZkNodeInfo>(cache.get(groupID));
		}
		finally
		{
			lock4cache.readLock().unlock();
		}
	}

	public Set<Integer> getGameServerIdList()
	{
		if (cache == null)
		{
			subscribe();
		}
		lock4cache.readLock().lock();
		try
		{
			// The key set is a view of the snapshot current at this call; later refreshes replace
			// the map, so the view does not follow them.
			return cache.keySet();
		}
		finally
		{
			lock4cache.readLock().unlock();
		}
	}

	public Map<Integer, List<ZkNodeInfo>> getGameServerMap()
	{
		if (cache == null)
		{
			subscribe();
		}
		lock4cache.readLock().lock();
		try
		{
			// Hands out the shared snapshot itself, lists included, not a copy.
			return cache;
		}
		finally
		{
			lock4cache.readLock().unlock();
		}
	}

	public void updatePlayerCnt(int groupID, String ip, int port, int playerCnt)
	{
		if (cache == null)
		{
			subscribe();
		}
		ZkNodeInfo node = new ZkNodeInfo(startedTime, groupID, ip, port);
		// Reads the existing data first so that fields not set here, such as idle time, are
		// written back unchanged; when no data can be read, a fresh ZkNodeData is used.
		ZkNodeData zkNodeData = getNodeData(node);
		if (zkNodeData == null)
		{
			zkNodeData = new ZkNodeData();
		}
		zkNodeData.setPlayerCnt(playerCnt);
		String path = ROOT_PATH + SEPARATOR + node.toString();
		zkCli.writeData(path, zkNodeData);
	}

	public int getPlayerCnt(ZkNodeInfo zkNodeInfo)
	{
		ZkNodeData nodeData = getNodeData(zkNodeInfo);
		if (nodeData == null)
		{
			return 0;
		}
		return nodeData.getPlayerCnt();
	}

	public void updateGameData(int groupID, String ip, int port, int playerCnt,
			TreeMap<Integer, Integer> initRewards, TreeMap<Integer, Long> rewardDetails,
			TreeMap<Integer, Long> luckyRewardDetails, TreeMap<Integer, Long> costDetails,
			TreeMap<Integer, Long> winDetails, TreeMap<Integer, Long> incomeDetails)
	{
		if (cache == null)
		{
			subscribe();
		}
		ZkNodeInfo node = new ZkNodeInfo(startedTime, groupID, ip, port);
		ZkNodeData zkNodeData = getNodeData(node);
		if (zkNodeData == null)
		{
			zkNodeData = new ZkNodeData();
		}
		zkNodeData.setPlayerCnt(playerCnt);
		zkNodeData.setInitRewards(initRewards);
		zkNodeData.setRewardDetails(rewardDetails);
		zkNodeData.setLuckyRewardDetails(luckyRewardDetails);
		zkNodeData.setCostDetails(costDetails);
		zkNodeData.setWinDetails(winDetails);
		zkNodeData.setIncomeDetails(incomeDetails);
		String path = ROOT_PATH + SEPARATOR + node.toString();
		zkCli.writeData(path, zkNodeData);
	}

	public ZkNodeData getGameData(ZkNodeInfo zkNodeInfo)
	{
		return getNodeData(zkNodeInfo);
	}

	public ZkNodeData getNodeData(ZkNodeInfo zkNodeInfo)
	{
		String path = ROOT_PATH + SEPARATOR + zkNodeInfo.toString();
		ZkNodeData nodeData = null;
		try
		{
			// Any read error is logged and null is returned; callers treat null as empty data,
			// which gives 0 for counts and idle time.
			nodeData = zkCli.readData(path);
		}
		catch (Exception ex)
		{
			logger.error("", ex);
		}
		return nodeData;
	}

	public void setIdleTime(int groupID, String ip, int port, long idleTime)
	{
		if (cache == null)
		{
			subscribe();
		}
		ZkNodeInfo node = new ZkNodeInfo(startedTime, groupID, ip, port);
		ZkNodeData nodeData = getNodeData(node);
		if (nodeData == null)
		{
			nodeData = new ZkNodeData();
		}
		nodeData.setIdleTime(idleTime);
		String path = ROOT_PATH + SEPARATOR + node.toString();
		zkCli.writeData(path, nodeData);
	}

	public long getIdleTime(ZkNodeInfo zkNodeInfo)
	{
		ZkNodeData nodeData = getNodeData(zkNodeInfo);
		if (nodeData == null)
		{
			return 0;
		}
		return nodeData.getIdleTime();
	}

	public boolean isActivity(ZkNodeInfo zkNodeInfo)
	{
		// A node is active when its stored idle time is less than 60000 ms before now; a stored
		// value of now minus 30000 is active and now minus 90000 is not. Missing data reads as 0,
		// which is not active.
		return System.currentTimeMillis() - getIdleTime(zkNodeInfo) < 60000;
	}

	public boolean isChanges()
	{
		if (cache == null)
		{
			// The first call only loads the cache and reports no change.
			subscribe();
			return false;
		}
		// The old map is copied before initGameServerNode replaces the cache. The result is true
		// only when some URL cached before is gone, so servers that only joined do not count.
		HashMap<Integer, List<ZkNodeInfo>> oldCache = new HashMap<Integer, List<ZkNodeInfo>>(cache);
		initGameServerNode();
		for (List<ZkNodeInfo> oldNodes : oldCache.values())
		{
			for (ZkNodeInfo zkNodeInfo : oldNodes)
			{
				if (!isCached(zkNodeInfo))
				{
					return true;
				}
			}
		}
		return false;
	}

	private boolean isCached(ZkNodeInfo nodeInfo)
	{
		for (List<ZkNodeInfo> nodes : cache.values())
		{
			for (ZkNodeInfo zkNodeInfo : nodes)
			{
				if (zkNodeInfo.getUrl().equals(nodeInfo.getUrl()))
				{
					return true;
				}
			}
		}
		return false;
	}

}
