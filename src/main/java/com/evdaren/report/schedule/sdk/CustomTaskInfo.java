/*
 * Describes a task whose work is an arbitrary Task object chosen by class name, on top of the
 * enabled flag, time iterator and optional custom condition held by GenericTaskInfo. createNode
 * writes the shared elements through the base-class helpers and then adds CustomTaskClassName.
 * parse lets the base class read the shared elements first and then instantiates the task from
 * that class name. A round trip therefore recreates the task by its class rather than by its
 * state.
 */
package com.evdaren.report.schedule.sdk;

import com.evdaren.report.schedule.Log;
import com.evdaren.report.schedule.sdk.condition.custom.CustomCondition;
import com.evdaren.report.schedule.sdk.condition.time.ScheduleTimeIterator;
import com.evdaren.report.schedule.sdk.io.ScheduleXmlParser;
import com.evdaren.report.schedule.sdk.io.XmlSerializable;
import com.evdaren.report.schedule.sdk.task.Task;
import com.evdaren.report.schedule.sdk.util.ClassManager;

public class CustomTaskInfo extends GenericTaskInfo
    implements XmlSerializable {
    /**
     * Null until it is set through a constructor, setTask or parse.
     */
    private Task task = null;

    public CustomTaskInfo(boolean enabled, ScheduleTimeIterator iterator,
                          CustomCondition cc, Task task) {
        super(enabled, iterator, cc);
        this.task = task;
    }

    public CustomTaskInfo(){
        super();
    }

    public void setTask(Task task) {
        this.task = task;
    }

    /**
     * On failure the exception is logged and rethrown, and the previously set task stays in place.
     */
    public void setTask(String className) throws Exception {
        try {
            task = (Task) ClassManager.createClassInstance(className);
        }
        catch (Exception e) {
            Log.log(e);
            Log.log("设置自定义任务类名参数非法！");
            throw e;
        }
    }

    public Task getTask() {
        return task;
    }

    /**
     *  <Task>
     *   <TaskInfoClassName>CustomTaskInfo</TaskInfoClassName>
     *   <Enabled>1</Enabled>
     *   <TimeCondition>
     *    <ConditionClassName>JDurationIterator</ConditionClassName>
     *    ...
     *   </TimeCondition>
     *   <CustomCondition>
     *      <ConditionClassName>JDurationIterator</ConditionClassName>
     *   </CustomCondition>
     *   <CustomTaskClassName>PauseTask</CustomTaskClassName>
     *  </Task>
     *
     */
    public org.w3c.dom.Node createNode() {
        org.w3c.dom.Node root = ScheduleXmlParser.createTextNode("Task");
        String className = ClassManager.getClassName(this);
        root.appendChild(ScheduleXmlParser.createNode("TaskInfoClassName",
            className));
        root.appendChild(createEnabledNode());
        root.appendChild(createTimeConditionNode());
        org.w3c.dom.Node subRoot = createCustomConditionNode();
        if (subRoot != null) {
            root.appendChild(subRoot);
        }
        // task must be set before export. Its class name is the only thing written about it, and
        // none of its state is stored.
        className = ClassManager.getClassName(task);
        root.appendChild(ScheduleXmlParser.createNode("CustomTaskClassName",
            className));
        return root;
    }

    /**
     * <Task>
     *   <TaskInfoClassName>CustomTaskInfo</TaskInfoClassName>
     *   <Enabled>1</Enabled>
     *   <TimeCondition>
     *    ...
     *    <ConditionClassName>JDurationIterator</ConditionClassName>
     *    ...
     *   </TimeCondition>
     *   <CustomCondition>
     *    ...
     *    <ConditionClassName>JDurationIterator</ConditionClassName>
     *    ...
     *   </CustomCondition>
     *   <CustomTaskClassName>PauseTask</CustomTaskClassName>
     *  </Task>
     *
     * @param root org.w3c.dom.Node
     * @throws Exception
     */
    public void parse(org.w3c.dom.Node root) throws Exception {
        super.parse(root);
        // Runs after super.parse, so a failure in the shared elements is rethrown before the task
        // class is looked up.
        String className = ScheduleXmlParser.getNodeValue(root,
            "CustomTaskClassName");
        task = (Task) ClassManager.createClassInstance(className);
    }
}
