/*
 * Keeps one process-wide task manager behind static methods so pages can list, add, inspect,
 * start, stop and delete scheduled tasks and load or save their configuration. The manager is
 * created lazily, either when the task list is rendered (which also loads the default
 * configuration) or by importing a named file. Both paths set the same initialized flag, so after
 * an import the default configuration is not loaded.
 */
package com.evdaren.report.schedule.ui;

import com.evdaren.report.schedule.sdk.CustomTaskInfo;
import com.evdaren.report.schedule.sdk.GenericTaskInfo;
import com.evdaren.report.schedule.sdk.ReportTaskInfo;
import com.evdaren.report.schedule.sdk.TaskManager;

import java.util.List;

public class UIManager {
	private static GenericTaskInfo currentTaskInfo = null;// 当前选中的任务

	private static boolean initialized = false;

	/**
	 * Filled only by printTaskList, so the list must be rendered before getTaskInfo looks a task
	 * up by index.
	 */
	private static List taskInfoList = null;// 系统中存放的所有任务的列表

	private static TaskManager taskManager = null;// 任务管理器

	private static StringBuffer buffer = null;

	/**
	 * 将当前配置情况保存到默认配置的文件中
	 * 
	 */
	public static void saveConfiguration() {
		if (taskManager != null) {
			taskManager.exportTasks();
		}
	}

	/**
	 * 将当前配置情况保存到指定的配置文件中
	 * 
	 */
	public static void exportConfiguration(String filename) {
		if (taskManager != null) {
			taskManager.exportTasks(filename);
		}
	}

	/**
	 * 导入系统配置
	 * 
	 */
	public static void importConfiguration(String filename) {
		// A manager created here is marked initialized, so initialize() later neither replaces it
		// nor loads the default configuration over the imported tasks.
		if (taskManager == null) {
			taskManager = TaskManager.createTaskManager();
			initialized = true;
		}
		try {
			taskManager.importTasks(filename);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将所有任务名称显示为一个任务列表
	 * 
	 * @return 任务列表形式的字符串
	 */
	public static String printTaskList() {
		initialize();

		taskInfoList = taskManager.getTaskInfoList();
		buffer = new StringBuffer();
		// For the first task the checkbox value is 0 while its link carries id=1, so the details
		// page receives the position plus one.
		for (int taskId = 0, taskTotal = taskInfoList.size(); taskId < taskTotal; ++taskId) {
			String title = "任务"+taskId;
			String str = "<input name=\"taskId\" type=\"checkbox\" value=\"";
			String id = taskId + "\">";
			String linkTo = "<a href=\"task_information.jsp?id="
					+ (taskId + 1) + "\"" + " target=manager>";
			buffer.append(str + id + linkTo + title + "</a><br>");
		}
		return buffer.toString();
	}

	/**
	 * 初始化
	 * 
	 */
	private static void initialize() {
		if (!initialized) {
			taskManager = TaskManager.createTaskManager();
			try {
				taskManager.importTasks();
			} catch (Exception e) {
				e.printStackTrace();
			}
			initialized = true;
		}
	}

	/**
	 * 增加一个生成报表任务
	 * 
	 */
	public static void addReportTask() {
		// The manager is used without initializing it, so the task list or an import must already
		// have created it.
		GenericTaskInfo taskInfo = new ReportTaskInfo(true, null, null);
		currentTaskInfo = taskInfo;
		taskManager.addTask(taskInfo);
	}

	/**
	 * 增加一个定制任务
	 * 
	 */
	public static void addCustomTask() {
		GenericTaskInfo taskInfo = new CustomTaskInfo(true, null, null, null);
		currentTaskInfo = taskInfo;
		taskManager.addTask(taskInfo);
	}

	/**
	 * 取得一个任务配置的详细信息
	 * 
	 */
	public static GenericTaskInfo getTaskInfo(int taskId) {
		currentTaskInfo = (GenericTaskInfo) taskInfoList.get(taskId);

		return currentTaskInfo;
	}

	/**
	 * 取得当前任务的配置信息
	 * 
	 */
	public static GenericTaskInfo getCurrentTaskInfo() {
		return currentTaskInfo;
	}

	/**
	 * 激活一个任务
	 * 
	 */
	public static void startTask(int taskId) {
		if (taskManager != null) {
			taskManager.startTask(taskId);
		}
	}

	/**
	 * 删除一个任务
	 * 
	 */
	public static void deleteTask(int taskId) {
		if (taskManager != null) {
			// Compared by reference before the delete, while the id still refers to the task being
			// removed.
			if (currentTaskInfo == taskManager.getTaskInfo(taskId)) {
				currentTaskInfo = null;
			}

			// 删除任务配置信息
			taskManager.deleteTask(taskId);
		}
	}

	/**
	 * 停止一个任务
	 * 
	 */
	public static void pauseTask(int taskId) {
		if (taskManager != null) {
			taskManager.stopTask(taskId);
		}
	}
}
