/*
 * Holds a cell set or an array of cell sets and, when constructed, starts a background thread that
 * writes them to a file in GBK encoding. Each cell set goes between a <cs> line and a </cs> line.
 * getReport returns the held object straight away, without waiting for the write to finish.
 */
package com.evdaren.report.view;

import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetWriter;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * @description 缓存的报表
 */
public class CachedReport {

    private Object report; // 报表
    private String fileName; // 文件名

    /**
     * 构造函数 @param report 报表
     */
    public CachedReport(Object report, String fileName) {
        // Anything else, including null, is rejected with IllegalArgumentException.
        if (report instanceof CellSet || report instanceof CellSet[]) {
            this.report = report;
            this.fileName = fileName;
            // Both fields are set before the thread starts, so the writer sees them.
            new WriterThread(this).start();
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * 获取报表
     */
    public Object getReport() {
        return report;
    }

    /**
     * 写报表文件的线程
     */
    static class WriterThread extends Thread {

        final CachedReport cachedReport;

        public void run() {
            if (cachedReport.report == null) return;
            PrintWriter printwriter = null;

            try {
                // A null or unwritable file name fails here and ends up in the catch below.
                printwriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(cachedReport.fileName), "GBK"));
                if (cachedReport.report instanceof CellSet) {
                    printwriter.println("<cs>");
                    CellSetWriter csw = new CellSetWriter((CellSet) cachedReport.report);
                    csw.write(printwriter);
                    printwriter.println("</cs>");
                }
                if (cachedReport.report instanceof CellSet[]) {
                    CellSet[] cellSets = (CellSet[]) cachedReport.report;
                    // Cell sets are written in array order; an empty array leaves an empty file.
                    for (int i = 0; i < cellSets.length; i++) {
                        printwriter.println("<cs>");
                        CellSetWriter csw = new CellSetWriter(cellSets[i]);
                        csw.write(printwriter);
                        printwriter.println("</cs>");
                    }
                }
                printwriter.flush();
            } catch (Throwable t) {
                // Failures are only printed, and the constructor's caller is never told.
                t.printStackTrace();
            } finally {
                try {
                    // Closing in finally releases the file even after a failed write.
                    if (printwriter != null) printwriter.close();
                } catch (Exception e) {
                }
            }
        }

        WriterThread(CachedReport cachedReport) {
            this.cachedReport = cachedReport;
        }
    }

}
