/*
 * Holds a set of Reports that share one output directory, output type, optional Printer and
 * OutputManager, and runs them in list order. generate creates the output directory if needed and
 * calls each Report's generate. During that call the Report calls back into deployReportFile for
 * the output name, into printReport, and into addGeneratedFile. process then hands the accumulated
 * file list to a CustomReportProcessor, while parse and createNode read and write the same
 * settings and Report children as XML.
 */
package com.evdaren.report.schedule.sdk.report;

import com.evdaren.report.schedule.Log;
import com.evdaren.report.schedule.sdk.io.OutputManager;
import com.evdaren.report.schedule.sdk.io.ScheduleXmlParser;
import com.evdaren.report.schedule.sdk.io.SuffixManager;
import com.evdaren.report.schedule.sdk.io.XmlSerializable;
import com.evdaren.report.schedule.sdk.print.Printer;
import com.evdaren.report.schedule.sdk.processor.CustomReportProcessor;
import com.evdaren.report.schedule.sdk.util.ClassManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.w3c.dom.Node;

public class ReportGroup implements XmlSerializable {
    //输出文件路径
    private String outputFilePath;
    //输出文件名的后缀
    private String outputFileType;
    //该报表组含有的报表
    private List reportList = new ArrayList();
    //可选的打印机配置参数
    private Printer printer = null;
    //输出文件名称生成器,默认为SuffixManager
    private OutputManager outputManager = new SuffixManager();
    //所有已经生成的报表文件全路径名列表
    List generatedFileList = new ArrayList();

    public ReportGroup() {
    }

    public ReportGroup(String aFileFullName,String aFileType){
         outputFilePath = aFileFullName;
         outputFileType = aFileType;
    }

    public void setOutputFilePath(String aFilePath){
         outputFilePath = aFilePath;
    }

    public String getOutputFilePath(){
         return outputFilePath;
    }

    public void setOutputFileType(String aFileType){
         outputFileType = aFileType;
    }

    public String getOutputFileType(){
         return outputFileType;
    }

    public void addReport(Report aReport){
         if (reportList == null){
            reportList = new ArrayList();
         }
         reportList.add(aReport);
    }

    public List getReportList(){
          return reportList;
    }

    public int indexOfReport(Report aReport){
         if (reportList != null){
              return reportList.indexOf(aReport);
         } else {
              return -1;
         }
    }

    public Report getReport(int aIndex){
        if (aIndex < 0) {
           throw new IllegalArgumentException();
        } else {
           if (reportList == null){
               return null;
           } else if (aIndex > reportList.size()){
               throw new IllegalArgumentException();
           } else {
               return (Report) reportList.get(aIndex);
           }
        }
    }

    /**
     * Removes only the first Report equal to aReport, then stops iterating at once after modifying
     * the list.
     */
    public void removeReport(Report aReport){
         ListIterator ite = reportList.listIterator();
         while (ite.hasNext()){
              Report report = (Report) ite.next();
              if (aReport.equals(report)){
                  reportList.remove(reportList.indexOf(report));
                  break;
              }
         }
    }

    /**
     * Indexes at or past the end are ignored; removal goes through equality, so the first equal
     * Report is the one removed.
     */
    public void removeReport(int aIndex){
         if (reportList == null || aIndex >= reportList.size()){
             return;
         } else {
             removeReport((Report)reportList.get(aIndex));
         }
    }

    public List getGeneratedFileList(){
          return generatedFileList;
    }

    /**
     * Paths accumulate across generate calls; this class never clears the list.
     */
    public void addGeneratedFile(String aFileName){
          generatedFileList.add(aFileName);
    }

    /**
     * outputFilePath must be set, since File needs a non-null path; the first Report that throws
     * stops the loop, so later Reports are not generated.
     */
    public void generate() throws Exception{
           //首先判断所有的输出路径是否存在,如果不存在,则创建输出路径
          File file = new File(outputFilePath);
          if (!file.exists()){
             file.mkdirs();
          }
          //然后开始逐一将报表生成,然后保存为对应的格式
          ListIterator ite = reportList.listIterator();
          while (ite.hasNext()){
             Log.log("进入报表循环");
             Report report = (Report)ite.next();
             report.generate(outputFilePath,outputFileType);
          }
	  Log.log("报表循环结束！");
    }

    //利用CustomReportProcessor对所有已生成的报表文件进行处理
    public void process(CustomReportProcessor processor){
        // The processor receives every file recorded so far, including those from earlier generate
        // calls.
        processor.process(generatedFileList);
    }

    /**
     * The OutputManager element must name a class ClassManager can instantiate, since it replaces
     * the default SuffixManager; the printer is replaced only when PrintConfiguration is present.
     */
    public void parse(Node aNode) throws Exception{
        outputFilePath = ScheduleXmlParser.getNodeValue(aNode,"OutputFilePath");
        outputFileType = ScheduleXmlParser.getNodeValue(aNode,"OutputFileType");
        String outputManagerName = ScheduleXmlParser.getNodeValue(aNode,"OutputManager");
        outputManager = (OutputManager)ClassManager.createClassInstance(outputManagerName);
        Node curNode = ScheduleXmlParser.getNodeByName(aNode,"PrintConfiguration");
        //打印机可以不存在
        if (curNode != null ) {
            printer = new Printer();
            printer.parse(curNode);
        }
        curNode = ScheduleXmlParser.getNodeByName(aNode, "Report");
        reportList = new ArrayList();
        while ( curNode != null) {
            // Each Report gets this group as owner so its generate can call deployReportFile,
            // printReport and addGeneratedFile.
            Report report = new Report(this);
            report.parse(curNode);
            reportList.add(report);
            // One node of another name between Report elements is stepped over, as in
            // Report.parse.
            curNode = curNode.getNextSibling();
            if (curNode != null ){
                String nodeName = curNode.getNodeName();
                if (!nodeName.equals("Report")){
                    curNode = curNode.getNextSibling();
                }
            }
        }
    }

    public Node createNode(){
           Node node = ScheduleXmlParser.createTextNode("ReportGroup");
           Node subNode = ScheduleXmlParser.createNode("OutputFilePath",outputFilePath);
           node.appendChild(subNode);
           subNode = ScheduleXmlParser.createNode("OutputFileType",outputFileType);
           node.appendChild(subNode);
           // The class name is written so parse can recreate the same OutputManager through
           // ClassManager.
           subNode = ScheduleXmlParser.createNode("OutputManager",ClassManager.getClassName(outputManager));
           node.appendChild(subNode);
           if (printer != null ){
               subNode = printer.createNode();
               node.appendChild(subNode);
           }
           ListIterator ite = reportList.listIterator();
           while (ite.hasNext()){
                Report report = (Report) ite.next();
                subNode = report.createNode();
                node.appendChild(subNode);
           }
           return node;
    }

    public String deployReportFile(String aReportFileName,List aValueList){
          // Report.saveGeneratedFile then prefixes the output path and appends the extension to
          // whatever name is returned here.
          return outputManager.createOutputFileName(outputFilePath,aReportFileName,aValueList);
    }

    public void printReport(com.evdaren.report.usermodel.Report report) throws Exception{
           // Without a PrintConfiguration element no printing happens.
           if (printer != null ){
                 printer.printReport(report);
           }
    }
}
