/*
 * Builds a PDF download from a report cell set. It first tries the calculator with a cachedId, and
 * if that yields nothing it computes the cell set afresh from the file, srcType and optional
 * reportParamsId and connection parameters. The download name comes from saveAsName or from the
 * file path. The optional width, height and columns values size the PdfReport, which writes to the
 * response stream. Failures before writing are logged and rethrown as a ServletException.
 */
package com.evdaren.report.view.pdf;

import com.evdaren.base.util.Logger;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.view.LicenseException;
import com.evdaren.report.view.ReportCalculator;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PdfReportServlet extends HttpServlet {
  public void service(HttpServletRequest req, HttpServletResponse res) throws ServletException {
    PdfReport report = null;
    try {
      // This must run before any getParameter call so that parameters are decoded as GBK.
      req.setCharacterEncoding("GBK");
      ReportCalculator calculator = new ReportCalculator(this.getServletContext());
      CellSet cs = null;
      //支持缓存
      String cachedId = req.getParameter("cachedId");
      // When no cachedId is sent, cs stays null, which forces the fresh calculation below.
      if (cachedId != null) {
        calculator.setParameter("cachedId", cachedId);
        cs = calculator.calc(req);
      }
      String file = req.getParameter("file");
      // The file parameter is required even when the cache supplied the cell set, because the
      // download name is derived from it.
      if (file == null) {
        throw new Exception("请输入文件名参数!");
      }
      if (cs == null) {
        // A separate calculator keeps the cachedId setting out of the fresh calculation.
        ReportCalculator calculator0 = new ReportCalculator(this.getServletContext());
        calculator0.setParameter("fileName", file); // 文件名
        String srcType = req.getParameter("srcType");
        calculator0.setParameter("srcType", srcType); // 文件类型
        String reportParamsId = req.getParameter("reportParamsId");
        if (reportParamsId != null) {
          calculator0.setParameter("reportParamsId", reportParamsId);
        }
        String connection = req.getParameter("connection"); //数据库连接
        if (connection != null) {
          calculator0.setParameter("connection", connection);
        }
        try {
          cs = calculator0.calc(req);
        } catch (LicenseException e) {
          throw new Exception(e.getMessage());
        }
      }
      // 设置输出文件的文件名，默认文件名按照文件名参数的名字输出
      // 如果指定参数saveAsName，即另存为文件名字
      String saveAsName = req.getParameter("saveAsName");
      if (saveAsName == null) {
        // Example: "reports/sales.rpt" loses ".rpt", then everything up to the last slash, giving
        // "sales"; pos > 0 leaves a leading dot or slash in place.
        int pos = file.lastIndexOf(".");
        if (pos > 0) {
          file = file.substring(0, pos);
        }
        pos = file.lastIndexOf("/");
        if (pos > 0) {
          file = file.substring(pos + 1);
        }
        saveAsName = file;
      }
      //将输出的文件名转换为GBK编码
      String outFile = new String(saveAsName.getBytes("GBK"), "iso-8859-1");
      res.setContentType("application/pdf");
      res.setHeader("Content-Disposition", "attachment; filename=" + outFile + ".pdf");
      int width = 0;
      int height = 0;
      int columns = 0;
      try {
        // A missing or non-numeric value leaves the dimension at 0.
        width = Integer.parseInt(req.getParameter("width"));
      } catch (Exception e) {
      }
      try {
        height = Integer.parseInt(req.getParameter("height"));
      } catch (Exception e) {
      }
      try {
        columns = Integer.parseInt(req.getParameter("columns"));
      } catch (Exception e) {
      }
      report = new PdfReport(cs, width, height, columns);
      ServletOutputStream sos;
      try {
        sos = res.getOutputStream();
        report.out(sos);
        sos.close();
      } catch (Exception e) {
        Logger.error("错误：", e);
      }
    } catch (Exception ex) {
      Logger.error("错误：", ex);
      throw new ServletException(ex);
    }
  }

}
