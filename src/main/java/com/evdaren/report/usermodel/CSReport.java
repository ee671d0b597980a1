/*
 * Builds a read-only Swing view of a report by paging its cell set, loading page one into a
 * ScanControl, drawing it and returning it.
 */
package com.evdaren.report.usermodel;

import com.evdaren.report.control.ScanControl;
import com.evdaren.report.pager.PageBuilder;

import javax.swing.JScrollPane;

/**
 *   格式化数据，返回一个最终的JScrollPane
 */
public class CSReport {
	private Report report;

	public CSReport(Report report) {
		this.report = report;
	}

	public JScrollPane getDisplayPane() throws Exception {
		PageBuilder pb = new PageBuilder(report.getCellSet(), 999999999, 999999999);

		ScanControl sc = new ScanControl();
		sc.setCellSet(pb.getPage(1));
		// Drawing comes last so it uses the loaded page and the edit flag.
		sc.setEditable(false);
		sc.draw();

		return sc;
	}
}
