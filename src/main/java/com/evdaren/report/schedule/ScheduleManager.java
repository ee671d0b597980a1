/*
 * Loads scheduled jobs from an XML configuration, builds one ScheduleTask per task node, and hands
 * them to a single shared java.util.Timer. Each run of a ScheduleTask calls back into schedule to
 * book its next time, then into startTaskQueue to free its slot. The manager and its tasks
 * therefore share the currentThreads count and the overflow taskQueue. launchSchedule drives
 * everything: it parses the file, creates the tasks and starts them, in that order.
 */
package com.evdaren.report.schedule;

import com.evdaren.report.schedule.sdk.CustomTaskInfo;
import com.evdaren.report.schedule.sdk.GenericTaskInfo;
import com.evdaren.report.schedule.sdk.ReportTaskInfo;
import com.evdaren.report.schedule.sdk.condition.custom.CustomCondition;
import com.evdaren.report.schedule.sdk.condition.time.ScheduleTimeIterator;
import com.evdaren.report.schedule.sdk.io.ScheduleXmlParser;
import com.evdaren.report.schedule.sdk.io.TagNames;
import com.evdaren.report.schedule.sdk.task.Task;
import com.evdaren.report.schedule.sdk.util.ClassManager;
import com.evdaren.report.schedule.task.ReportGeneratorTask;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Timer;

import org.w3c.dom.Node;

public class ScheduleManager {
    /*
    *
    保存所有调度任务
    */
    private List scheduleTaskList;

    /**
     * One Timer means all tasks run one after another on its single background thread, so a slow
     * task delays the rest.
     */
    private final Timer timer = new Timer();

    /**
     * Overflow list for tasks refused because currentThreads had reached maxThread; it stays null
     * until addTaskToQueue first needs it.
     */
    private List taskQueue;

    private int DEFAULT_MINUTE;

    private int maxThread; //最大线程数
    private int currentThreads; //当前有的线程数，包括正在运行的和已加入定时器队列的
    private int runningThread; //当前正在执行的线程数

    public ScheduleManager() {
        scheduleTaskList = new ArrayList();
        taskQueue = null;
        DEFAULT_MINUTE = 1;
        maxThread = 10;
        currentThreads = 0;
        runningThread = 0;
        initLog();
    }

    public void setMaxThread(int max) {
        maxThread = max;
    }

    public int getMaxThread() {
        return maxThread;
    }

    /**
     * Only starts a new thread running ScheduleThread and returns.
     */
    public static void main(String[] args){
        Thread thread = new Thread(new ScheduleThread());
        thread.start();
    }

    /**
     * Each stage that fails is logged and ends the method without rethrowing. A bad config file
     * means no tasks are created, and a failed creation means none are started.
     */
    public void launchSchedule(String configFilePath) throws FileNotFoundException {
        try{
            parseConfigFile(configFilePath);
            // Must follow parsing, since the thread limit is read from the parsed file.
            setMaxThread(ScheduleXmlParser.getMaxThread());
        }
        catch (Exception e){
            Log.log(e);
            Log.log("解析配置文件失败");
            return;
        }

        try{
            createTasks();
        }
        catch (Exception e){
            Log.log(e);
            Log.log("创建任务失败");
            return;
        }

        try{
            launchTasks();
        }
        catch (Exception e){
            Log.log(e);
            Log.log("启动任务失败");
            return;
        }
    }

    private void initLog(){
        Log.setLogFileName("log.txt");
    }

    /**
     * The capacity check comes first, so a task sent to the queue neither consumes a time from its
     * iterator nor has its enabled flag checked yet.
     */
    public void schedule(ScheduleTask task) {
        //将需要加入定时器队列的线程放入taskQueue中，等当前最后执行的定时器完成后自动加入当前定时器队列
        if(currentThreads >= maxThread){
            addTaskToQueue(task);
            return;
        }

        if(!task.enabled()){
            return;
        }

        // Each call advances the task's time iterator. A null time drops the task without queuing
        // it.
        Date date = task.getTaskLaunchTime();
        if(date == null)
            return;

        ScheduleTask scheduleTask = null;
        // A TimerTask instance can be booked only once on a java.util.Timer. A task already booked
        // is therefore copied into a fresh ScheduleTask carrying the same task, iterator and
        // condition.
        if(task.hasScheduled()){
            scheduleTask = new ScheduleTask(this);
            scheduleTask.setTask(task.getTask());
            scheduleTask.setTimeIterator(task.getTimeIterator());
            scheduleTask.setCustomCondition(task.getCustomCondition());
            scheduleTask.setScheduledFlag();
            timer.schedule(scheduleTask, date);
            Log.log("已经将任务添加至计划队列！");
            currentThreads++;
        }
        else{
            task.setScheduledFlag();
            timer.schedule(task , date);
            Log.log("已经将任务添加至计划队列！");
            currentThreads++;
        }
    }

    public void stopTask(ScheduleTask task) {
        task.cancel();
    }

    /**
     * Called after each run: releases one slot, then moves the queue head into the timer. Example
     * with maxThread 10 and ten tasks booked: a finishing task's schedule(this) finds 10 >= 10 and
     * queues itself, then this drops the count to 9 and schedules the head, bringing it back to
     * 10.
     */
    public void startTaskQueue() {
    	currentThreads--;
    	if(taskQueue == null || taskQueue.isEmpty())
    		return;
        ScheduleTask task = (ScheduleTask)taskQueue.get(0);
        if(task != null){
            // Scheduling happens before removal. If schedule queues the task again it lands at the
            // end, and if it is disabled or has no time it simply leaves the queue.
            schedule(task);
            taskQueue.remove(0);
        }
    }

    private void addTaskToQueue(ScheduleTask task) {
        if(taskQueue == null){
            taskQueue = new ArrayList();
        }
        taskQueue.add(task);
    }


    private void parseConfigFile(String filePath) throws Exception{
        /**
         * 调用ScheduleXmlParser的方法，解析配置文件
         */
        ScheduleXmlParser.parse(filePath);
    }

    private void createTasks() throws Exception{
        /**
         * 该方法将从配置文件中读取任务，并将这些任务加入列表
         */
    	List taskNodeList = ScheduleXmlParser.getTaskNodeList();
    	ListIterator iterator = taskNodeList.listIterator();
    	while(iterator.hasNext()){
    		Node node = (Node) iterator.next();
    		createSingleTask(node);
    	}
    }

    /**
     * A node whose task cannot be instantiated is skipped. Otherwise the wrapper joins the list
     * before setConditionClass runs, because that method looks it up there.
     */
    private void createSingleTask(Node task_node) throws Exception {
		Task task = createTaskInstance(task_node);
		if (task == null) {
			return;
		}
		ScheduleTask scheduleTask = new ScheduleTask(this);
		scheduleTask.setTask(task);
		scheduleTask.setTimeIterator(createTaskTimeIterator(task_node));
		// Only the exact text 1 enables the task; any other value, or none, leaves it disabled.
		scheduleTask.setEnbled("1".equals(ScheduleXmlParser.getNodeValue(task_node, TagNames.Enabled)));
		scheduleTaskList.add(scheduleTask);
		setConditionClass(task, task_node);
    }

    /**
     * Instantiates the info class named in the node and lets it parse the node. A CustomTaskInfo
     * supplies its own task; anything else is treated as a ReportTaskInfo whose lists feed a
     * ReportGeneratorTask. Any failure, including a failed cast, is logged and yields null.
     */
    private Task createTaskInstance(Node node){
    	try {
    		GenericTaskInfo taskInfo = (GenericTaskInfo) ClassManager.createClassInstance(
    				ScheduleXmlParser.getNodeValue(node, TagNames.TASK_INFO_CLASS_NAME));
    		taskInfo.parse(node);
    		if (taskInfo instanceof CustomTaskInfo) {
    			return ((CustomTaskInfo) taskInfo).getTask();
    		}
    		ReportGeneratorTask task = new ReportGeneratorTask();
    		task.setReportGroupList(((ReportTaskInfo) taskInfo).getReportGroupList());
    		task.setReportProcessorList(((ReportTaskInfo) taskInfo).getReportProcessorList());
    		return task;
    	} catch (Exception e) {
    		Log.log(e);
    		Log.log("创建任务实例失败！");
    		return null;
    	}
    }

    /**
     * Without a custom condition node the task keeps a null condition and runs unconditionally.
     * Matching is by reference, so it reaches the wrapper just added for this task. A failed
     * instantiation is logged and leaves the condition unset.
     */
    private void setConditionClass(Task task, Node node){
    	Node conditionNode = ScheduleXmlParser.getNodeByName(node, TagNames.CUSTOM_CONDITION);
    	if (conditionNode == null) {
    		return;
    	}
    	try {
    		CustomCondition condition = (CustomCondition) ClassManager.createClassInstance(
    				ScheduleXmlParser.getNodeValue(conditionNode, TagNames.CONDITION_CLASS_NAME));
    		ListIterator iterator = scheduleTaskList.listIterator();
    		while (iterator.hasNext()) {
    			ScheduleTask scheduleTask = (ScheduleTask) iterator.next();
    			if (scheduleTask.getTask() == task) {
    				scheduleTask.setCustomCondition(condition);
    			}
    		}
    	} catch (Exception e) {
    		Log.log(e);
    	}
    }

    /**
     * Instantiates the class named under the time-condition node, then lets it parse the whole
     * task node. On failure it returns null, which makes getTaskLaunchTime return null and
     * schedule skip the task.
     */
    private ScheduleTimeIterator createTaskTimeIterator(Node node){
    	try {
    		ScheduleTimeIterator iterator = (ScheduleTimeIterator) ClassManager.createClassInstance(
    				ScheduleXmlParser.getNodeValue(ScheduleXmlParser.getNodeByName(node, TagNames.TIME_CONDITION),
    						TagNames.CONDITION_CLASS_NAME));
    		iterator.parse(node);
    		return iterator;
    	} catch (Exception e) {
    		Log.log(e);
    		return null;
    	}
    }
    /**
     * 将任务列表中的任务进行调度，加入定时器中
     */
    private void launchTasks(){
        ListIterator iterator = scheduleTaskList.listIterator();
        while(iterator.hasNext()){
            ScheduleTask task = (ScheduleTask)iterator.next();
            schedule(task);
        }
    }
}
