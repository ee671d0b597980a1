/*
 * Keeps one registry of configured tasks and connects it to the scheduler. Each GenericTaskInfo
 * added is paired with a ScheduleTask built on one shared ScheduleManager, and start and stop
 * calls look up that pair and forward to the manager. Tasks are loaded from and saved to an XML
 * config file. Import clears the registry, creates each task description from its
 * TaskInfoClassName, lets it parse itself and then adds it. The list keeps insertion order, which
 * the int-based methods use as the index.
 */
package com.evdaren.report.schedule.sdk;

import com.evdaren.report.schedule.Log;
import com.evdaren.report.schedule.ScheduleManager;
import com.evdaren.report.schedule.ScheduleTask;
import com.evdaren.report.schedule.sdk.io.ScheduleXmlParser;
import com.evdaren.report.schedule.sdk.task.Task;
import com.evdaren.report.schedule.task.ReportGeneratorTask;

import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class TaskManager {

    public static String configFileName =
        "../webapps/schedule/web-inf/config/config.xml";
    /**
     * Created lazily by createTaskManager; every later call returns this same instance.
     */
    private static TaskManager taskManager = null;
    /**
     * 任务类HashMap中，按照GenericTaskInfo&ScheduleTask对的映射关系
     */
    private Map taskInfoToTaskMap = null;

    /**
     * 任务参数List，每个元素为GenericTaskInfo
     */
    private List taskInfoList = new java.util.ArrayList();

    /**
     * 在ScheduleManager中用来管理ScheduleTask
     */
    private ScheduleManager manager = new ScheduleManager();

    private TaskManager() {
    }

    /**
     * 设置最大任务并发线程数
     *
     */
    public void setMaxThread(int maxThread) {
        this.manager.setMaxThread(maxThread);
    }

    /**
     * 取最大任务并发线程数
     *
     */
    public int getMaxThread() {
        return this.manager.getMaxThread();
    }

    public static TaskManager createTaskManager() {
        if (taskManager == null) {
            taskManager = new TaskManager();
        }
        return taskManager;
    }

    public java.util.List getTaskInfoList() {
        return this.taskInfoList;
    }

    /**
     * 取一个计划任务对象
     *
     * @return com.evdaren.report.schedule.sdk.GenericTaskInfo
     */
    public GenericTaskInfo getTaskInfo(int index) {
        if (index < 0) {
            throw new IllegalArgumentException();
        }
        if (taskInfoList == null) {
            return null;
        }
        else if (index > taskInfoList.size()) {
            throw new IllegalArgumentException();
        }
        else {
            return (GenericTaskInfo) (taskInfoList.get(index));
        }
    }

    /**
     * 增加新计划任务
     *
     * @param taskInfo 处理任务参数
     */
    public void addTask(GenericTaskInfo taskInfo) {
        //创建任务实现类
        Task task = null;
        // A report task gets a new ReportGeneratorTask fed with the lists returned by the
        // ReportTaskInfo getters. A custom task supplies its own Task object. For any other
        // GenericTaskInfo subtype, task stays null and is set as null on the ScheduleTask.
        if (taskInfo instanceof ReportTaskInfo) {
            task = new ReportGeneratorTask();
            ( (ReportGeneratorTask) task).setReportGroupList( ( (
                ReportTaskInfo) taskInfo).getReportGroupList());
            ( (ReportGeneratorTask) task).setReportProcessorList( ( (
                ReportTaskInfo) taskInfo).getReportProcessorList());
        }
        else if (taskInfo instanceof CustomTaskInfo) {
            try {
                task = ( (CustomTaskInfo) taskInfo).getTask();
            }
            catch (Exception e) {
                Log.log("创建自定义任务对象失败，请检查自定义任务对象名称是否正确！");
                Log.log(e);
            }
        }
        //创建调度框架任务
        ScheduleTask scheduleTask = new ScheduleTask(manager);
        // The ScheduleTask takes the iterator, condition, task and enabled flag as they are now.
        // startTask re-reads the iterator, the condition and the custom task later, but not the
        // enabled flag.
        scheduleTask.setTimeIterator(taskInfo.getIterator());
        scheduleTask.setCustomCondition(taskInfo.getCustomCondition());
        scheduleTask.setTask(task);
        scheduleTask.setEnbled(taskInfo.enabled());
        //加入任务管理
        taskInfoList.add(taskInfo);
        // The map is created on the first add. startTask, stopTask and deleteTask that take a
        // GenericTaskInfo read this map, so they expect addTask to have run at least once.
        if (taskInfoToTaskMap == null) {
            taskInfoToTaskMap = new HashMap();
        }
        // Keyed by the GenericTaskInfo object itself, so later lookups depend on its equals and
        // hashCode.
        taskInfoToTaskMap.put(taskInfo, scheduleTask);
    }

    public void deleteTask(GenericTaskInfo taskInfo) {
        // Stops the task first, then removes it from both the map and the list so the two stay in
        // step. An unknown taskInfo is ignored.
        if (taskInfoToTaskMap.containsKey(taskInfo)) {
            stopTask(taskInfo);
            taskInfoToTaskMap.remove(taskInfo);
            taskInfoList.remove(taskInfoList.indexOf(taskInfo));
        }
    }

    public void deleteTask(int index) {
        // An index at or past the end is ignored. The int overloads resolve the list entry and
        // delegate to the version that takes a GenericTaskInfo.
        if (taskInfoList != null && taskInfoList.size() > index) {
            deleteTask( (GenericTaskInfo) (taskInfoList.get(index)));
        }
    }

    /**
     * 启动所有任务
     */
    public void startAllTasks() {
        if (taskInfoList != null) {
            ListIterator it = taskInfoList.listIterator();
            while(it.hasNext()){
                startTask((GenericTaskInfo) it.next());
            }
        }
    }

    /**
     * 启动这个任务
     * @param taskInfo GenericTaskInfo taskinfo,
     */
    public void startTask(GenericTaskInfo taskInfo) {
        if (taskInfoToTaskMap.containsKey(taskInfo)) {
            ScheduleTask scheduleTask = (ScheduleTask) taskInfoToTaskMap.get(taskInfo);
            // Refreshes the iterator, the condition and, for custom tasks, the task object from
            // the task info before scheduling. Changes made to the task info after addTask
            // therefore take effect on this start.
            scheduleTask.setTimeIterator(taskInfo.getIterator());
            scheduleTask.setCustomCondition(taskInfo.getCustomCondition());
            if (taskInfo instanceof CustomTaskInfo) {
                scheduleTask.setTask( ( (CustomTaskInfo) taskInfo).getTask());
            }
            manager.schedule((ScheduleTask) taskInfoToTaskMap.get(taskInfo));
        }
    }

    /**
     * 启动这个任务
     * @param index int 表示第几个
     */
    public void startTask(int index) {
        if (taskInfoList != null && taskInfoList.size() > index) {
            startTask( (GenericTaskInfo) (taskInfoList.get(index)));
        }
    }

    /**
     * 停止这个任务，这个仅表示停止就绪线程
     * @param taskInfo GenericTaskInfo taskinfo,
     */
    public void stopTask(GenericTaskInfo taskInfo) {
        // Disabled tasks are not passed to the manager's stopTask.
        if (taskInfoToTaskMap.containsKey(taskInfo) && taskInfo.enabled()) {
            manager.stopTask((ScheduleTask) taskInfoToTaskMap.get(taskInfo));
        }
    }

    /**
     * 停止这个任务，暂时这个仅表示停止就绪线程
     * @param index int 表示第几个
     */
    public void stopTask(int index) {
        if (taskInfoList != null && taskInfoList.size() > index) {
            stopTask( (GenericTaskInfo) (taskInfoList.get(index)));
        }
    }

    public void importTasks() throws Exception {
        importTasks(this.configFileName);
    }

    /**
     * Clears the registry before reading the file. If the file cannot be parsed, the exception is
     * logged and rethrown and the manager is left empty.
     */
    public void importTasks(String fileName) throws Exception {
        //首先清空TaskInfoList
        reset();
        //导入GenericTaskInfo列表
        try {
            ScheduleXmlParser.parse(fileName);
        }
        catch (Exception e) {
            Log.log(e);
            Log.log("解析配置文件失败！");
            throw e;
        }
        List taskList = ScheduleXmlParser.getTaskNodeList();
        ListIterator it = taskList.listIterator();
        while (it.hasNext()) {
            org.w3c.dom.Node root = (org.w3c.dom.Node) it.next();
            GenericTaskInfo taskInfo = null;
            try {
                // A task whose info class cannot be created, or whose elements fail to parse, is
                // logged and skipped, and the rest of the file still loads.
                taskInfo = createTaskInfoInstance(root);
            }
            catch (Exception e) {
                Log.log("创建任务实例失败！");
                continue;
            }
            try {
                taskInfo.parse(root);
            }
            catch (Exception e) {
                Log.log(e);
                Log.log("某一任务无法解析参数！");
                continue;
            }
            // Only fully parsed task infos reach addTask, in file order.
            addTask(taskInfo);
        }
    }

    /**
     * 将所有任务导出到默认配置文件
     */
    public void exportTasks() {
        exportTasks(this.configFileName);
    }

    public void exportTasks(String fileName) {
        // prepareExport runs before any node is created for this export. Each task info then
        // appends the node its createNode returns under a Tasks root.
        ScheduleXmlParser.prepareExport();
        org.w3c.dom.Node root = ScheduleXmlParser.createTextNode("Tasks");
        ListIterator it = taskInfoList.listIterator();
        GenericTaskInfo taskInfo;
        while (it.hasNext()) {
            taskInfo = (GenericTaskInfo) it.next();
            root.appendChild(taskInfo.createNode());
        }
        ScheduleXmlParser.saveConfig(root, fileName);
    }

    private GenericTaskInfo createTaskInfoInstance(org.w3c.dom.Node root) throws
        Exception {
        String className = ScheduleXmlParser.getNodeValue(root,
            "TaskInfoClassName");
        // Surrounding whitespace in the element text is trimmed, and the name then goes to
        // Class.forName, so it must resolve exactly as given. newInstance needs an accessible
        // no-argument constructor, which ReportTaskInfo and CustomTaskInfo both provide.
        className = className.trim();
        GenericTaskInfo taskInfo =
            (GenericTaskInfo) Class.forName(className).
            newInstance();
        return taskInfo;
    }

    private void reset() {
        if (taskInfoList != null) {
            taskInfoList.clear();
        }
        if (taskInfoToTaskMap != null) {
            taskInfoToTaskMap.clear();
        }
    }
}
