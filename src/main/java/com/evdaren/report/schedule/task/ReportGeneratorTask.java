/*
 * Generates and then pushes reports. First, each stored report group generates its files. Then
 * each processor is handed every group's generated file list. Both lists are filled either by
 * replacing them through the setters or by appending single items, and both are read in insertion
 * order. execute logs and swallows any exception, so callers never see a failure.
 */
package com.evdaren.report.schedule.task;

import com.evdaren.report.schedule.Log;
import com.evdaren.report.schedule.sdk.processor.CustomReportProcessor;
import com.evdaren.report.schedule.sdk.report.ReportGroup;
import com.evdaren.report.schedule.sdk.task.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.w3c.dom.Node;

public class ReportGeneratorTask implements Task{

	/*
	 * 存放报表组具体参数
	 */
	List reportGroupList = new ArrayList();
	/*
	 * 存放报表推送具体参数
	 */
	List reportProcessorList = new ArrayList();

	/*
	 * 设置报表组参数
	 */
	public void setReportGroupList(List list) {
		// Replaces the list reference, so later adds go into the caller's own list.
		reportGroupList = list;
	}

	/*
	 * 设置报表推送参数
	 */
	public void setReportProcessorList(List list) {
		reportProcessorList = list;
	}

	public void addReportGroup(ReportGroup reportGroup){
		reportGroupList.add(reportGroup);
	}
	
	public void addProcess(CustomReportProcessor processor){
		reportProcessorList.add(processor);
	}
	
	public void execute(){
		try{
			Log.log("开始执行任务！");
			Log.log("开始生成报表执行完成生成报表！");
			// A throw from any group's generate jumps straight to the catch, so no processor runs.
			generateReports();
			Log.log("！");
			Log.log("开始推送报表！");
			processReports();
			Log.log("推送报表完成！");
			System.out.println("Generate report finished!");
		}catch(Exception e){
			Log.log(e);
			Log.log("任务执行失败！");
		}
	}

	private void generateReports() throws Exception {
		ListIterator it = reportGroupList.listIterator();
		while (it.hasNext()) {
			Log.log("进入报表组循环！");
			ReportGroup reportGroup = (ReportGroup) it.next();
			reportGroup.generate();
		}
		Log.log("报表组循环结束！");
	}
	
	private void processReports(){
		ListIterator it = reportProcessorList.listIterator();
		while(it.hasNext()){
			CustomReportProcessor processor = (CustomReportProcessor) it.next();
			ListIterator reportGroupIt = reportGroupList.listIterator();
			while(reportGroupIt.hasNext()){
				ReportGroup reportGroup = (ReportGroup) reportGroupIt.next();
				// Called once per processor-group pair: two processors and three groups yield six
				// calls.
				processor.process(reportGroup.getGeneratedFileList());
			}
		}
	}

	private void parserReportProcessGroup(Node node) {
		/*
		 * 可以对reportgroup中的具体属性进行处理
		 */
	}

}
