/*
 * Eager singleton that builds ZooKeeper group paths and lists child nodes. Its ZkClient connects
 * to a local server when the instance is created during class initialization.
 */
package com.syrirex.framework.common;

import java.util.List;

import org.I0Itec.zkclient.ZkClient;

public class ZkManager {

	private static final String DEFAULT_ROOT = "dubbo";

	private static final ZkManager INSTANCE = new ZkManager();

	public static ZkManager getInstance() {
		return INSTANCE;
	}

	/**
	 * 获取运行环境中zk的根节点
	 * 
	 * @return groupPath 根节点路径
	 */
	public String getGroup() {
		// DEFAULT_ROOT has no leading slash, so this returns "/dubbo".
		String group = DEFAULT_ROOT;
		if (!group.startsWith("/")) {
			group = "/" + group;
		}

		return group;
	}

	/**
	 * The numeric group is prefixed, for example groupID 3 gives "/3/dubbo".
	 */
	public String getGroup(int groupID) {
		String group = DEFAULT_ROOT;
		if (!group.startsWith("/")) {
			group = "/" + group;
		}

		return "/" + groupID + group;
	}

	private final ZkClient zkCli = new ZkClient("127.0.0.1:2181", 5000);

	public List<String> getNodes() {
		return zkCli.getChildren("/");
	}

	/**
	 * Lists the children of "/" + groupID, for example "/dubbo" for the argument "dubbo".
	 */
	public List<String> getNodes(String groupID) {
		return zkCli.getChildren("/" + groupID);
	}
}
