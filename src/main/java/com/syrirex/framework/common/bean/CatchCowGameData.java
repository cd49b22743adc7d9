package com.syrirex.framework.common.bean;

import com.syrirex.protocol.catchcow.bean.CowTask;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 抓牛游戏游戏内数据存储，与数据库中数据同步
 */
@Document(collection = "tb_catch_cow")
public class CatchCowGameData extends BaseGameData {

	private static final long serialVersionUID = -1825557828157814190L;

	/**
	 * 上次停留牛的次数
	 */
	private int catchProcess;

	/**
	 * 牛两轮活动任务，按档次存放
	 */
	private Map<Integer, List<CowTask>> cowTasks = new ConcurrentHashMap<>();
	/**
	 * 本局活动是否完成
	 */
	private Map<Integer, Integer> finishTaskType = new ConcurrentHashMap<>();

	/**
	 * 任务2记录
	 */
	private Map<Integer, List<CowRecord>> task2 = new ConcurrentHashMap<>(9);

	/**
	 * 捉牛次数
	 */
	private CowRecord catchCnt;

	/**
	 * 本局任务2是否完成
	 */
	private Map<Integer, Integer> finishTask2Type = new ConcurrentHashMap<>();

	/**
	 * @return the catchProcess
	 */
	public int getCatchProcess() {
		return catchProcess;
	}

	/**
	 * @param catchProcess
	 *            the catchProcess to set
	 */
	public void setCatchProcess(int catchProcess) {
		this.catchProcess = catchProcess;
	}

	/**
	 * 计算牛的数量
	 * 
	 * @return 计算牛的数量
	 */
	public int calCattleCnt(int allCnt) {
		// Never negative. For example, allCnt 5 and catchProcess 7 give 0.
		int cnt = allCnt - catchProcess;
		return cnt > 0 ? cnt : 0;
	}

	public int addCatchProcess() {
		this.catchProcess++;
		return this.catchProcess;
	}

	/**
	 * 查找任务
	 * 
	 * @param betGear
	 *            档次
	 * @return 任务列表
	 */
	public List<CowTask> findCowTasks(int betGear) {
		// Null when no tasks are stored for this gear.
		return this.cowTasks.get(betGear);
	}

	/**
	 * 查找任务
	 * 
	 * @param betGear
	 *            档次
	 * @return 任务列表
	 */
	public List<CowRecord> findTask2(int betGear) {
		// Null when no records are stored for this gear.
		return this.task2.get(betGear);
	}

	/**
	 * 加档次对应任务列表
	 * 
	 * @param betGear
	 *            档次
	 * @param task2
	 *            任务2记录
	 */
	public void addTask2(int betGear, List<CowRecord> task2) {
		// Replaces any list already stored for this gear. ConcurrentHashMap rejects a null list.
		this.task2.put(betGear, task2);
	}

	/**
	 * @return the catchCnt
	 */
	public CowRecord getCatchCnt() {
		return catchCnt;
	}

	/**
	 * @param catchCnt
	 *            the catchCnt to set
	 */
	public void setCatchCnt(CowRecord catchCnt) {
		this.catchCnt = catchCnt;
	}

	public void addCatchCnt() {
		// catchCnt starts null and must be set before this is called.
		this.catchCnt.addStatus();
	}

	/**
	 * 查找该档次活动是否完成
	 * 
	 * @param betGear
	 * @return 1完成 0未完成
	 */
	public byte findFinishTaskType(int betGear) {
		// A gear that was never recorded counts as unfinished (0).
		if (!finishTaskType.containsKey(betGear)) {
			return 0;
		}
		return this.finishTaskType.get(betGear).byteValue();
	}

	/**
	 * 添加档次活动是否完成
	 * 
	 * @param betGear
	 * @param finishTaskType
	 *            1完成 0未完成
	 */
	public void addFinishTaskType(int betGear, int finishTaskType) {
		this.finishTaskType.put(betGear, finishTaskType);
	}

	/**
	 * 查询任务2本局情况
	 * 
	 * @param betGear
	 * @return 任务2状态，未记录时为0
	 */
	public byte findFinishTask2Type(int betGear) {
		// A gear that was never recorded reads as 0.
		if (!finishTask2Type.containsKey(betGear)) {
			return 0;
		}
		return this.finishTask2Type.get(betGear).byteValue();
	}

	/**
	 * 加任务2奖励状态
	 * 
	 * @param betGear
	 * @param finishTaskType
	 */
	public void addFinishTask2Type(int betGear, int finishTaskType) {
		this.finishTask2Type.put(betGear, finishTaskType);
	}

	/**
	 * @return the cowTasks
	 */
	public Map<Integer, List<CowTask>> getCowTasks() {
		// Returns the live map, so changes go straight into the stored state.
		return cowTasks;
	}
}
