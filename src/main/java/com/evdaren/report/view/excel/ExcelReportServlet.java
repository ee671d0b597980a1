/*
 * Builds an Excel download from a report. The CellSet is first looked up through ReportCalculator
 * by the cachedId parameter. If that gives nothing, it is computed from file, srcType,
 * reportParamsId and connection. The file name, headers and layout numbers from the request then
 * go with it to ExcelReport, which writes the response. Failures are logged and rethrown as
 * ServletException.
 */
package com.evdaren.report.view.excel;

import com.evdaren.base.util.Logger;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.view.ReportCalculator;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Generates an excel file from the report specified by the 'file' request parameter
 */

public class ExcelReportServlet extends HttpServlet {

	public void service(HttpServletRequest req, HttpServletResponse res) throws ServletException {
		try{
			req.setCharacterEncoding("GBK");
			
			//取缓存区cellset
			ReportCalculator rc = new ReportCalculator(getServletContext());
			CellSet cellset = null;
			String cachedId = req.getParameter("cachedId");
			if (cachedId != null) {
				rc.setParameter("cachedId", cachedId);
				cellset = rc.calc(req);
			}

			//跳出
			String file = req.getParameter("file");
			// Checked after the cache lookup, so file is required even when cachedId already
			// produced a cell set, because it also names the download.
			if (file == null) throw new Exception("请输入文件名参数!");
			
			// Also reached when cachedId was given but calc returned null.
			if(cellset == null){
				ReportCalculator rc2 = new ReportCalculator(getServletContext());
				rc2.setParameter("fileName", file);
				//取报表数据来源
				String srct = req.getParameter("srcType");
				rc2.setParameter("srcType", srct);
				//取报表参数id
				String para = req.getParameter("reportParamsId");
				if(para != null){rc2.setParameter("reportParamsId", para);}
				//取报表指定的conn
				String cName = req.getParameter("connection");
				if(cName != null){rc2.setParameter("connection", cName);}
				try{
					cellset = rc2.calc(req);
				}catch(Exception ex){
					// Only the message of the calculation error is carried into the new exception.
					throw new Exception(ex.getMessage());
				}
			}

			//要保存成的excel文件名
			String outFile = req.getParameter("saveAsName");
			if (outFile == null){
				// Without saveAsName the path is trimmed: "reports/sales.raq" loses ".raq" at
				// index 13, then "reports/" at index 7, giving "sales". Since pos must exceed 0,
				// "/a.raq" yields "/a".
				int pos = file.lastIndexOf(".");
				if (pos > 0) file = file.substring(0, pos);
				pos = file.lastIndexOf("/");
				if (pos > 0) file = file.substring(pos + 1);
				outFile = file;
			}
			
			// Re-decoding the GBK bytes as ISO-8859-1 gives one char per byte, so the header
			// carries the GBK bytes unchanged.
			file = new String(outFile.getBytes("GBK"), "iso-8859-1");
			//去掉换行符，防止响应头注入
			file = file.replaceAll("[\\r\\n]", "");
			res.setContentType("application/x-msdownload");
			res.setHeader("Content-Disposition", "attachment; filename=" + file + ".xls");
		
			//取pageWidth, pageHeight, columnCount
			int pageWidth = 0;
			int pageHeight = 0;
			int columnCount = 0;

			String style = req.getParameter("pageStyle");
			if(style == null) style = "0";
			if(style.equals("0")){
				pageWidth = -1;
				pageHeight = -1;
			}else{
				try{
					pageWidth = Integer.parseInt(req.getParameter("width"));
				}catch(Exception ex){}
				try{
					pageHeight = Integer.parseInt(req.getParameter("height"));
				}catch(Exception ex){}
			}
			try{
				columnCount = Integer.parseInt(req.getParameter("columns"));
			}catch(Exception ex){}
			
			ExcelReport er = new ExcelReport(cellset, pageWidth, pageHeight, columnCount);
			
			try {
				ServletOutputStream out = res.getOutputStream();
				er.out(out);
				out.close();
			}
			catch (Exception ex) {}
		}catch(Exception ex){
			Logger.error("错误：", ex);
			throw new ServletException(ex);
		}
	}

}
