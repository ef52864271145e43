/*
 * Holds one wisdom-point task as read from the server: its two ids, name, description, reward and
 * completion flag, all kept as text with plain getters and setters.
 */
package com.pelrevia.yeniu.bean;

/**
 * 智慧点任务
 */
public class TasksBean {

	private String id;// id
	private String taskid;// 任务id
	private String name;// 名称
	private String describe;// 说明
	private String reward;// 奖励
	/**
	 * Completion is kept as a string, not a boolean, so callers compare its text rather than test
	 * it as true or false.
	 */
	private String is_over;// 是否已完成

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getIs_over() {
		return is_over;
	}

	public void setIs_over(String is_over) {
		this.is_over = is_over;
	}
}
