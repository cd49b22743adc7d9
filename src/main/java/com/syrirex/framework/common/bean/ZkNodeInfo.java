/*
 * Describes a registered server and round-trips it through its znode name. toString joins the four
 * fields with underscores and the String constructor splits them back.
 */
package com.syrirex.framework.common.bean;

import java.io.Serializable;

/**
 * One registered server. Its znode name is startTime_groupID_ip_port; the String constructor
 * parses that name back. Group ids can be negative.
 */
public class ZkNodeInfo implements Serializable {

	private static final long serialVersionUID = 2764383180521924153L;

	private static final String SEPARATOR = "_";

	private long startTime;
	private int groupID;
	private String ip;
	private int port;

	public ZkNodeInfo(long startTime, int groupID, String ip, int port) {
		this.startTime = startTime;
		this.groupID = groupID;
		this.ip = ip;
		this.port = port;
	}

	public ZkNodeInfo(String znodeName) {
		String[] parts = znodeName.split(SEPARATOR);
		this.startTime = Long.parseLong(parts[0]);
		this.groupID = Integer.parseInt(parts[1]);
		this.ip = parts[2];
		this.port = Integer.parseInt(parts[3]);
	}

	public String getUrl() {
		return ip + ":" + port;
	}

	public long getStartTime() {
		return startTime;
	}

	public int getGroupID() {
		return groupID;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	@Override
	public String toString() {
		return startTime + SEPARATOR + groupID + SEPARATOR + ip + SEPARATOR + port;
	}
}
