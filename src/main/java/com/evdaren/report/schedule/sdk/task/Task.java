/*
 * Contract for schedulable jobs: one no-argument execute method returning nothing.
 */
package com.evdaren.report.schedule.sdk.task;

public interface Task {

	/**
	 * 
	 * 定义一个任务的执行逻辑
	 *
	 */
	public void execute();
}
