/*
 * Sends the posted fileContent text back to the browser as an attachment named by saveAsName,
 * reading the request as GBK and writing the header name as GBK bytes.
 */
package com.evdaren.report.input;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SaveToLocalServlet extends HttpServlet {
	public void service( HttpServletRequest request, HttpServletResponse response ) throws ServletException, IOException {
		PrintWriter out = null;
		try {
			request.setCharacterEncoding( "GBK" );
			response.setContentType( "text/html; charset=GBK" );
			out = response.getWriter();

			String fileContent = request.getParameter("fileContent");
			String saveAsName = request.getParameter("saveAsName");
			// Each GBK byte of the name becomes one ISO-8859-1 character, so the header carries
			// the raw GBK bytes; an absent saveAsName throws NullPointerException here.
			saveAsName = new String( saveAsName.getBytes("GBK"),"iso-8859-1");
			response.setContentType("application/x-msdownload");
			response.setHeader("Content-Disposition", "attachment; filename=" + saveAsName);
			out.println(fileContent);
		} finally {
			// The finally block closes the writer even when the name conversion throws.
			if (out != null) out.close();
		}
	}
}
