package com.evdaren.report.view;

import com.evdaren.base.util.Logger;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetWriter;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 向applet发送报表: 按cachedId取缓存, 否则按fileName等运算, 以CellSetWriter的文本(GBK)输出
 * 出错时第一行为error, 其后为错误信息
 * 在web.xml中须load-on-startup, 启动时完成ReportCalculator的一次性设置(缓存目录及清除线程)
 */
public class DataServlet extends HttpServlet {

    public void init() throws ServletException {
        new ReportCalculator(getServletConfig().getServletContext());
    }

    public void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException {
        PrintWriter out = null;
        try {
            req.setCharacterEncoding("GBK");
            resp.setContentType("text/plain;charset=GBK");
            out = new PrintWriter(new OutputStreamWriter(resp.getOutputStream(), "GBK"));
            ReportCalculator rc = new ReportCalculator(getServletContext());
            rc.setParameter("cachedId", req.getParameter("cachedId"));
            rc.setParameter("fileName", req.getParameter("fileName"));
            rc.setParameter("srcType", req.getParameter("srcType"));
            rc.setParameter("reportParamsId", req.getParameter("reportParamsId"));
            rc.setParameter("connection", req.getParameter("connection"));
            CellSet cs = rc.calc(req);
            if (cs == null) {
                throw new Exception("报表不存在或缓存已过期！");
            }
            new CellSetWriter(cs).write(out);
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
}
