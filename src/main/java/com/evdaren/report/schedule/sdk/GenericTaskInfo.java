/*
 * Holds the scheduling settings shared by every task kind: an enabled flag, the time iterator that
 * decides when the task runs, and an optional custom condition. It reads and writes those settings
 * as XML child elements of a Task node. Subclasses call the protected create helpers from their
 * own createNode and call this parse first from their own parse. The base createNode returns null,
 * so only subclasses produce a full Task node.
 */
package com.evdaren.report.schedule.sdk;

import com.evdaren.report.schedule.Log;
import com.evdaren.report.schedule.sdk.condition.custom.CustomCondition;
import com.evdaren.report.schedule.sdk.condition.time.ScheduleTimeIterator;
import com.evdaren.report.schedule.sdk.io.ScheduleXmlParser;
import com.evdaren.report.schedule.sdk.io.XmlSerializable;
import com.evdaren.report.schedule.sdk.util.ClassManager;

import java.security.InvalidParameterException;

public class GenericTaskInfo
    implements XmlSerializable {
    private int taskId;

    /**
     * Defaults to true for the no-argument constructor; parse overwrites it from the Enabled
     * element.
     */
    private boolean enabled = true;
    private ScheduleTimeIterator timeIterator = null;
    private CustomCondition customCondition = null;

    public GenericTaskInfo(boolean enabled,
                           ScheduleTimeIterator iterator,
                           CustomCondition cc) {
        this.enabled = enabled;
        timeIterator = iterator;
        customCondition = cc;
    }

    public GenericTaskInfo(){

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean enabled() {
        return this.enabled;
    }

    /**
     * The constructor accepts null, but this setter and the CustomCondition setter reject null
     * with InvalidParameterException.
     */
    public void setTimeIterator(ScheduleTimeIterator iterator) throws
        InvalidParameterException {
        if (iterator == null) {
            throw new InvalidParameterException();
        }
        timeIterator = iterator;
    }

    public ScheduleTimeIterator getIterator(){
        return this.timeIterator;
    }

    public void setCustomCondition(CustomCondition cc) throws
        InvalidParameterException {
        if (cc == null) {
            throw new InvalidParameterException();
        }
        this.customCondition = cc;
    }

    /**
     * Any failure to create or cast the instance is only logged, and customCondition then keeps
     * its previous value.
     */
    public void setCustomCondition(String className){
        try {
            customCondition = (CustomCondition) ClassManager.createClassInstance(
                className);
        }
        catch (Exception e) {
            Log.log(e);
        }
    }

    public CustomCondition getCustomCondition(){
        return this.customCondition;
    }

    /**
     * Reads Enabled, then TimeCondition, then the optional CustomCondition. The first failure is
     * logged and rethrown, and fields set by the earlier steps stay changed.
     */
    public void parse(org.w3c.dom.Node root) throws Exception {
        try {
            parserEnabledNode(root);
            parserTimeConditionNode(root);
            parserCustomConditionNode(root);
        }
        catch (Exception e) {
            Log.log(e);
            Log.log("解析任务参数失败！");
            throw e;
        }
    }

    protected org.w3c.dom.Node createEnabledNode() {
        String value = "1";
        if (!enabled) {
            value = "0";
        }
        return ScheduleXmlParser.createNode("Enabled", value);
    }

    protected void parserEnabledNode(org.w3c.dom.Node root) {
        String value = ScheduleXmlParser.getNodeValue(root, "Enabled");
        // Only the exact text "1" enables the task; "0", " 1" or any other text disables it. The
        // value must be non-null, because equals is called on it.
        if (value.equals("1")) {
            this.enabled = true;
        }
        else {
            this.enabled = false;
        }
        return;
    }

    protected org.w3c.dom.Node createTimeConditionNode() {
        org.w3c.dom.Node root = ScheduleXmlParser.createTextNode("TimeCondition");
        // Requires timeIterator to be set. The element holds the class name first and then the
        // iterator's own node, and parserTimeConditionNode reads it back in the same way.
        String className = ClassManager.getClassName(timeIterator);
        org.w3c.dom.Node subNode = ScheduleXmlParser.createNode("ConditionClassName",
            className);
        root.appendChild(subNode);
        subNode = timeIterator.createNode();
        root.appendChild(subNode);
        return root;
    }

    /**
     * 需要由子类重载
     *
     * @return Node
     */
    public org.w3c.dom.Node createNode() {
        return null;
    }

    protected void parserTimeConditionNode(org.w3c.dom.Node root) throws Exception {
        org.w3c.dom.Node subNode = ScheduleXmlParser.getNodeByName(root,
            "TimeCondition");
        String className = ScheduleXmlParser.getNodeValue(subNode,
            "ConditionClassName");
        try {
            Object obj = ClassManager.createClassInstance(className);
            this.timeIterator = (ScheduleTimeIterator) obj;
        }
        catch (Exception e) {
            throw e;
        }
        // The iterator is given the whole Task node, not the TimeCondition element found above.
        this.timeIterator.parse(root);
    }

    protected org.w3c.dom.Node createCustomConditionNode() {
        // When there is no condition, no element is written at all, so callers check for null
        // before appending.
        if (customCondition == null) {
            return null;
        }
        org.w3c.dom.Node root = ScheduleXmlParser.createTextNode("CustomCondition");
        // Only the class name is written. A condition is restored by creating a fresh instance of
        // that class, without any of its former state.
        String className = ClassManager.getClassName(customCondition);
        org.w3c.dom.Node subNode = ScheduleXmlParser.createNode("ConditionClassName",
            className);
        root.appendChild(subNode);
        return root;
    }

    protected void parserCustomConditionNode(org.w3c.dom.Node root) throws Exception {
        org.w3c.dom.Node subNode = ScheduleXmlParser.getNodeByName(root,
            "CustomCondition");
        // The element is optional; when it is absent, customCondition keeps whatever value it
        // already had.
        if (subNode != null) {
            String className = ScheduleXmlParser.getNodeValue(subNode,
                "ConditionClassName");
            try {
                Object obj = ClassManager.createClassInstance(className);
                this.customCondition = (CustomCondition) obj;
            }
            catch (Exception e) {
                throw e;
            }
        }
    }

}
