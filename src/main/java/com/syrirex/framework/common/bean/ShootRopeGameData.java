/*
 * Keeps one player's shoot-rope data in the MongoDB collection "tb_shoot_rope", with three maps
 * keyed by room type. They hold the newcomer bet multiplier, the rope task list and a task item
 * type. The find methods return 0 or null when a room has no entry. addTaskProgress marks the
 * tasks that match an item type as done. It reports whether any task matched and whether none is
 * left at status 0. It needs addRopeTasks to have stored a list for that room first.
 */
package com.syrirex.framework.common.bean;

import com.syrirex.framework.common.TwoTuple;
import com.syrirex.protocol.shootrope.bean.ShootRopeTask;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.data.mongodb.core.mapping.Document;

@Document(collection = "tb_shoot_rope")
public class ShootRopeGameData extends BaseGameData {

    private static final long serialVersionUID = 8132106277963556644L;

    private int[] lucyRewards;

    /**
     * 新手期玩家当前玩的子弹
     */
    private Map<Integer, Integer> nowBets = new ConcurrentHashMap<>(5);

    private Map<Integer, List<ShootRopeTask>> taskStatus = new ConcurrentHashMap<>(10);

    private Map<Integer, Integer> taskItems = new ConcurrentHashMap<>();

    public ShootRopeGameData() {

    }

    public int[] getLucyRewards() {
        return lucyRewards;
    }

    public void setLucyRewards(int[] lucyRewards) {
        this.lucyRewards = lucyRewards;
    }

    public Map<Integer, Integer> getNowBets() {
        return nowBets;
    }

    public void setNowBets(Map<Integer, Integer> nowBets) {
        this.nowBets = nowBets;
    }

    public Map<Integer, List<ShootRopeTask>> getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(Map<Integer, List<ShootRopeTask>> taskStatus) {
        this.taskStatus = taskStatus;
    }

    /**
     * 获取玩家新手期打子弹的子弹倍数
     */
    public int findNowBet(int roomType) {
        // Returns 0 when the room has no stored bet.
        if (nowBets.containsKey(roomType))
            return nowBets.get(roomType);
        return 0;
    }

    /**
     * 添加玩家新手期打子弹的子弹倍数
     */

    public void addNowBet(int roomType, int bet) {
        nowBets.put(roomType, bet);
    }

    /**
     * 添加绳子结构体
     */
    public void addRopeTasks(int roomType, List<ShootRopeTask> tasks) {
        taskStatus.put(roomType, tasks);
    }

    /**
     * 获取玩家新手期的绳子
     */
    public List<ShootRopeTask> findTasks(int roomType) {
        return taskStatus.get(roomType);
    }

    public void clearTask(int roomType) {
        // Removes only the rope tasks; the bet and task item for the room stay.
        taskStatus.remove(roomType);
    }

    public Map<Integer, Integer> getTaskItems() {
        return taskItems;
    }

    public void setTaskItems(Map<Integer, Integer> taskItems) {
        this.taskItems = taskItems;
    }

    public void addTaskItem(int roomType, int itemType) {
        taskItems.put(roomType, itemType);
    }

    public byte findTaskItem(int roomType) {
        if (!taskItems.containsKey(roomType))
            return 0;
        // The value is narrowed to a byte, so values above 127 wrap, for example 200 becomes -56.
        return taskItems.get(roomType).byteValue();
    }

    public TwoTuple<Boolean, Boolean> addTaskProgress(int roomType, int itemType) {
        List<ShootRopeTask> tasks = findTasks(roomType);
        boolean isFinish = false;
        boolean isAllFinish = true;
        // A room with no task list gives null here, and the loop then throws NullPointerException.
        for (ShootRopeTask task : tasks) {
            if (task.getItemType() == itemType) {
                task.setStatus((byte) 1);
                isFinish = true;
            } else if (task.getStatus() == 0) {
                isAllFinish = false;
            }
        }
        return new TwoTuple<>(isFinish, isAllFinish);
    }
}
