package com.evdaren.report.control;

import com.evdaren.base.util.Logger;
import com.evdaren.report.cellset.CellSetReader;
import com.evdaren.report.view.CachedReportPool;
import com.evdaren.report.view.ParamsPool;
import com.evdaren.report.view.excel.ExcelReport;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 接收applet提交的各页报表(每页为&lt;cellset&gt;与&lt;/cellset&gt;之间的CellSetWriter文本),
 * 生成ExcelReport并暂存, 第一行返回其编号; 出错时第一行为error, 其后为错误信息
 * SaveAsExcelServlet按编号取出并输出
 */
public class PostAppletDataServlet extends HttpServlet {

    private static Map reports = new HashMap();
    private static Map times = new HashMap();

    public void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException {
        PrintWriter out = null;
        try {
            resp.setContentType("text/plain;charset=GBK");
            out = new PrintWriter(new OutputStreamWriter(resp.getOutputStream(), "GBK"));
            //直接读请求体, 不能先取参数
            BufferedReader in = new BufferedReader(new InputStreamReader(req.getInputStream(), "GBK"));
            ExcelReport er = new ExcelReport();
            StringBuffer block = null;
            String line;
            while ((line = in.readLine()) != null) {
                if (line.equals("<cellset>")) {
                    block = new StringBuffer();
                } else if (line.equals("</cellset>")) {
                    er.addPage(new CellSetReader(new StringReader(block.toString())).read());
                    block = null;
                } else if (block != null) {
                    block.append(line).append('\n');
                }
            }
            out.println(put(er));
        } catch (Throwable e) {
            Logger.debug(e.getMessage(), e);
            if (out != null) {
                out.println("error");
                out.println(e.getMessage());
            }
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    private static synchronized String put(ExcelReport er) {
        //清除超时未取的报表
        long now = new Date().getTime();
        Iterator it = times.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            if (now - ((Long) e.getValue()).longValue() > CachedReportPool.timeOut * 60000L) {
                reports.remove(e.getKey());
                it.remove();
            }
        }
        String id;
        do {
            id = ParamsPool.createParamsId();
        } while (reports.containsKey(id));
        reports.put(id, er);
        times.put(id, new Long(now));
        return id;
    }

    /**
     * 取出并移除暂存的报表
     */
    public static synchronized ExcelReport extractReport(String sessionId) throws Exception {
        times.remove(sessionId);
        ExcelReport er = (ExcelReport) reports.remove(sessionId);
        if (er == null) {
            throw new Exception("报表" + sessionId + "已过期或不存在");
        }
        return er;
    }
}
