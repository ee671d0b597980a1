/*
 * Exports a report to Excel, always computing it fresh from the file parameter. Every other
 * request parameter that is not an output or layout setting goes into a Hashtable. That table is
 * registered in ParamsPool under a new id, which reaches ReportCalculator as reportParamsId before
 * calc runs. The file name, headers and page layout are then derived from request parameters, and
 * ExcelReport also receives protectPwd. Failures before writing are logged and rethrown as
 * ServletException.
 */
package com.evdaren.report.view.excel;

import com.evdaren.base.util.Logger;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.view.ParamsPool;
import com.evdaren.report.view.ReportCalculator;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 直接输出Excel
 */
 
public class SaveAsExcelServlet extends HttpServlet {

	public void service(HttpServletRequest req, HttpServletResponse res) throws ServletException {
		CellSet cellset = null;
		try{
			req.setCharacterEncoding("GBK");
			
			//跳出
			String file = req.getParameter("file");
			if (file == null) throw new Exception("请输入文件名参数!");
			
			ReportCalculator rc2 = new ReportCalculator(getServletContext());
			rc2.setParameter("fileName", file);
			
			//取报表参数id
			String para = null;
			//将请求参数封装成报表参数
            Hashtable reportParams = new Hashtable();
            Enumeration oEnum = req.getParameterNames();
            while(oEnum.hasMoreElements()) {
				String en = (String)oEnum.nextElement();
				//排除非报表参数
            	if(	en.equals("file")
					|| en.equals("width") || en.equals("height") || en.equals("columns")
					|| en.equals("saveAsName") || en.equals("pageStyle") || en.equals("protectPwd")
				){
					continue;
				}
            	else{
            		String v = req.getParameter(en);
            		reportParams.put(en,v);
            	}
            }
            //注册参数池
            if(reportParams.size() > 0){
				para = ParamsPool.createParamsId();
				ParamsPool.put(para,reportParams);
            }
	
			if(para != null){rc2.setParameter("reportParamsId", para);}
			cellset = rc2.calc(req);

			//要保存成的excel文件名
			String outFile = req.getParameter("saveAsName");
			if (outFile == null){
				// With no saveAsName, "reports/sales.raq" becomes "sales", while a separator at
				// index 0 is kept because pos must exceed 0.
				int pos = file.lastIndexOf(".");
				if (pos > 0) file = file.substring(0, pos);
				pos = file.lastIndexOf("/");
				if (pos > 0) file = file.substring(pos + 1);
				outFile = file;
			}
			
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
			// A missing or "0" pageStyle sets both sizes to -1. Other styles parse width and
			// height, leaving 0 for missing or non-numeric values, and columns falls back to 0 the
			// same way.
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
			
			// Null when the request has no protectPwd parameter.
			String protectPwd = req.getParameter("protectPwd");
			ExcelReport er = new ExcelReport(cellset, pageWidth, pageHeight, columnCount, protectPwd);
			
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
