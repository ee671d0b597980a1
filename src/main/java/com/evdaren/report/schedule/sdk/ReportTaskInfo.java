/*
 * Describes a report-generation task. Besides the shared settings from GenericTaskInfo, it keeps
 * an ordered list of ReportGroup objects to produce and an ordered list of CustomReportProcessor
 * objects that handle the results. Callers fill these lists through the add and remove methods or
 * through parse, and TaskManager passes both lists to a ReportGeneratorTask when the task is
 * added. createNode and parse mirror each other: the shared elements come first, then a
 * ReportGroups element with one child per group, then a ReportProcessGroup element with one
 * Process child per processor.
 */
package com.evdaren.report.schedule.sdk;

import com.evdaren.report.schedule.Log;
import com.evdaren.report.schedule.sdk.condition.custom.CustomCondition;
import com.evdaren.report.schedule.sdk.condition.time.ScheduleTimeIterator;
import com.evdaren.report.schedule.sdk.io.ScheduleXmlParser;
import com.evdaren.report.schedule.sdk.io.XmlSerializable;
import com.evdaren.report.schedule.sdk.processor.CustomReportProcessor;
import com.evdaren.report.schedule.sdk.report.ReportGroup;
import com.evdaren.report.schedule.sdk.util.ClassManager;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ReportTaskInfo extends GenericTaskInfo
    implements XmlSerializable {
    /**
     * Both lists start empty, and parse replaces them with new lists. A position in these lists is
     * the index used by the int-based methods below.
     */
    private List reportGroupList = new java.util.ArrayList();
    private List processorList = new java.util.ArrayList();

    public ReportTaskInfo(boolean enabled,
                           ScheduleTimeIterator iterator,
                           CustomCondition cc) {
        super(enabled, iterator, cc);
    }

    public ReportTaskInfo() {
        super();
    }

    public void addReportGroup(com.evdaren.report.schedule.sdk.report.ReportGroup reportGroup) {
        if(reportGroupList == null){
            reportGroupList = new ArrayList();
        }
        reportGroupList.add(reportGroup);
    }

    public void removeReportGroup(com.evdaren.report.schedule.sdk.report.ReportGroup
                                  componet) throws NullPointerException {
        if (reportGroupList == null) {
            throw new NullPointerException();
        }
        // Walks the list until an element equals componet, then removes the first element equal to
        // it via indexOf. At most one entry is removed even when duplicates exist. componet must
        // be non-null, because equals is called on it.
        ListIterator it = reportGroupList.listIterator();
        while (it.hasNext()) {
            ReportGroup current = (ReportGroup) it.next();
            if (componet.equals(current)) {
                int index = reportGroupList.indexOf(componet);
                reportGroupList.remove(index);
                break;
            }
        }
    }

    /**
     * 删除报表任务在reportlist中第i个报表
     * @param i
     */
    public void removeReportGroup(int i) {
        // An index at or past the end is ignored. A negative index reaches List.remove, which
        // throws IndexOutOfBoundsException.
        if (reportGroupList == null || i >= reportGroupList.size()) {
            return;
        }
        reportGroupList.remove(i);
    }

    public int indexOfReportGroup(ReportGroup componet){
        if(reportGroupList != null){
           // Gives the position of the first equal group, or -1 when it is absent.
           return reportGroupList.indexOf(componet);
        }
        return -1;
    }

    public int indexOfReportProcessor(CustomReportProcessor processor){
        if(processorList != null){
           return processorList.indexOf(processor);
        }
        return -1;
    }

    public void addProcessor(CustomReportProcessor processor) {
        if(processorList == null){
            processorList = new ArrayList();
        }
        processorList.add(processor);
    }

    public void removeProcessor(CustomReportProcessor componet) throws
        NullPointerException {
        if (processorList == null) {
            throw new NullPointerException();
        }
        // Same removal as for report groups: only the first processor equal to componet is
        // removed.
        ListIterator it = processorList.listIterator();
        while (it.hasNext()) {
            CustomReportProcessor current = (CustomReportProcessor) it.next();
            if (componet.equals(current)) {
                int index = processorList.indexOf(componet);
                processorList.remove(index);
                break;
            }
        }
    }

    /**
     * 删除报表任务在指定位置处的processor
     * @param i
     */
    public void removeProcessor(int i) {
        // Indexes at or past the end are skipped. Any exception, such as one from a negative
        // index, is swallowed, so the method returns quietly.
        try{
           if(processorList == null || i >=processorList.size()){
              return ;
            }
            processorList.remove(i);
        }catch(Exception e){
        }
    }

    public java.util.List getReportGroupList() {
        return reportGroupList;
    }

    /**
     * 取报表处理组对象
     * @param index
     * @return ReportGroup
     */
    public ReportGroup getReportGroup(int index) throws IllegalArgumentException {
        // A negative index throws IllegalArgumentException; with a null list the result is null.
        if(index < 0){
            throw new IllegalArgumentException();
        }
        if(reportGroupList == null){
            return null;
        }else if(index > reportGroupList.size()){
            throw new IllegalArgumentException();
        }else{
            return (ReportGroup)(reportGroupList.get(index));
        }
    }

    public java.util.List getReportProcessorList() {
          return processorList;
    }

    public CustomReportProcessor getReportProcessor(int index) throws IllegalArgumentException{
        // Same index rules as getReportGroup.
        if(index < 0){
            throw new IllegalArgumentException();
        }
        if(processorList == null){
            return null;
        }else if(index > processorList.size()){
            throw new IllegalArgumentException();
        }else{
            return (CustomReportProcessor)(processorList.get(index));
        }
    }

    /**
     *  <Task>
     *   <TaskInfoClassName>ReportTaskInfo</TaskInfoClassName>
     *   <Enabled>1</Enabled>
     *   <TimeCondition>
     *      <ConditionClassName>JDurationIterator</ConditionClassName>
     *      ...
     *   </TimeCondition>
     *   <ReportGroups>
     *      <ReportGroup>
     *      ...
     *      </ReportGroup>
     *      <ReportGroup>
     *      ...
     *      </ReportGroup>
     *      ...
     *   </ReportGroups>
     *   <ReportProcessGroup>
     *      <Process>
     *         <ProcessClassName>SimpleFileStorageRecipient</ProcessClassName>
     *         ...
     *      </Process>
     *      <Process>
     *         <ProcessClassName>EmailRecipient</ProcessClassName>
     *         ...
     *      </Process>
     *      ...
     *   </ReportProcessGroup>
     *  </Task>
     *
     */
    public org.w3c.dom.Node createNode() {
        // The shared elements are written with the base-class helpers in the same order
        // GenericTaskInfo.parse reads them.
        org.w3c.dom.Node root = ScheduleXmlParser.createTextNode("Task");
        String className = ClassManager.getClassName(this);
        root.appendChild(ScheduleXmlParser.createNode("TaskInfoClassName",
            className));
        root.appendChild(createEnabledNode());
        root.appendChild(createTimeConditionNode());
        org.w3c.dom.Node subRoot = createCustomConditionNode();
        if(subRoot != null){
            root.appendChild(subRoot);
        }
        //将ReportGroups加入
        org.w3c.dom.Node reportsNode = ScheduleXmlParser.createTextNode(
                "ReportGroups");
        ReportGroup reportGroup;
        // Each group writes its own node, in list order, which parse restores.
        for (ListIterator it = reportGroupList.listIterator();
             it.hasNext(); ) {
            reportGroup = (ReportGroup) it.next();
            org.w3c.dom.Node subNode = reportGroup.createNode();
            reportsNode.appendChild(subNode);
        }
        root.appendChild(reportsNode);
        //将processors加入
        reportsNode = ScheduleXmlParser.createTextNode("ReportProcessGroup");
        CustomReportProcessor processor;
        for (ListIterator it = processorList.listIterator();
             it.hasNext(); ) {
            // The Process node is created before the class name is looked up. If that lookup
            // throws, the node is dropped, the processor is left out of the export and a log entry
            // is written.
            org.w3c.dom.Node subNode = ScheduleXmlParser.createTextNode("Process");
            processor = (CustomReportProcessor) it.next();
            try {
                className = ClassManager.getClassName(processor);
            }
            catch (Exception e) {
                Log.log(e);
                Log.log("创建报表推送实例失败！");
                continue;
            }
            // ProcessClassName comes first, followed by the processor's own node, matching what
            // parse reads back from each Process element.
            org.w3c.dom.Node subSubNode = ScheduleXmlParser.createNode("ProcessClassName",
                className);
            subNode.appendChild(subSubNode);
            subSubNode = processor.createNode();
            subNode.appendChild(subSubNode);
            reportsNode.appendChild(subNode);
        }
        root.appendChild(reportsNode);
        return root;
    }

    /**
     *  <Task>
     *   <TaskInfoClassName>ReportTaskInfo</TaskInfoClassName>
     *   <Enabled>1</Enabled>
     *   <TimeCondition>
     *      ...
     *      <ConditionClassName>JDurationIterator</ConditionClassName>
     *      ...
     *   </TimeCondition>
     *   <ReportGroups>
     *      <ReportGroup>
     *      ...
     *      </ReportGroup>
     *      <ReportGroup>
     *      ...
     *      </ReportGroup>
     *      ...
     *   </ReportGroups>
     *   <ReportProcessGroup>
     *      <Process>
     *         ...
     *         <ProcessClassName>SimpleFileStorageRecipient</ProcessClassName>
     *         ...
     *      </Process>
     *      <Process>
     *      ...
     *         <ProcessClassName>EmailRecipient</ProcessClassName>
     *      ...
     *      </Process>
     *      ...
     *   </ReportProcessGroup>
     *  </Task>
     *
     * @param root org.w3c.dom.Node
     * @throws Exception
     */
    public void parse(org.w3c.dom.Node root) throws Exception{
        // Shared settings are read first. A failure there is rethrown before either list is
        // touched, so the old lists stay intact in that case.
        super.parse(root);
        //解析ReportGroups部分
        org.w3c.dom.Node subNode = ScheduleXmlParser.getNodeByName
            (root, "ReportGroups");
        org.w3c.dom.Node subSubNode = ScheduleXmlParser.getNodeByName
            (subNode, "ReportGroup") ;
        // The old groups are discarded, and the list is rebuilt from the file in document order.
        reportGroupList = new java.util.ArrayList();
        while(subSubNode != null){
            ReportGroup reportGroup = new ReportGroup();
            reportGroup.parse(subSubNode);
            reportGroupList.add(reportGroup);
            subSubNode = subSubNode.getNextSibling();
            // Steps past one sibling that is not a ReportGroup. Example: with two ReportGroup
            // elements separated by a whitespace text node, getNextSibling first returns the text
            // node, whose name is #text. One more step then reaches the second ReportGroup.
            if(subSubNode != null){
                String className = subSubNode.getNodeName();
                if(!className.equals("ReportGroup")){
                    //跳过两个ReportGroup之间的其他节点
                    subSubNode = subSubNode.getNextSibling();
                }
           }
        }
        //解析ReportProcessGroup部分
        subNode = ScheduleXmlParser.getNodeByName(root, "ReportProcessGroup");
        subSubNode = ScheduleXmlParser.getNodeByName(subNode, "Process");
        // Processors are rebuilt the same way. Each Process element names its class in
        // ProcessClassName, that class is instantiated, and the new instance parses the whole
        // Process element. A failure here propagates with the groups already replaced and the
        // processor list only partly filled.
        processorList = new java.util.ArrayList();
        while(subSubNode != null){
           String className = ScheduleXmlParser.getNodeValue(subSubNode,
               "ProcessClassName");
           CustomReportProcessor processor = (CustomReportProcessor)ClassManager.
               createClassInstance(className);
           processor.parse(subSubNode);
           processorList.add(processor);
           subSubNode = subSubNode.getNextSibling();
           if(subSubNode != null){
                className = subSubNode.getNodeName();
                if(!className.equals("Process")){
                   subSubNode = subSubNode.getNextSibling();
                }
           }
        }
    }

}
