package com.syrirex.framework.common.quarz;

/*
 * 定义一个定时调度事件
 */
public interface QuartzEvent{

	/***
	 * 获取名称
	 * @return
	 */
	public String getName();
	/****
	 * 获取分组
	 * @return
	 */
	public String getGroup();
}
