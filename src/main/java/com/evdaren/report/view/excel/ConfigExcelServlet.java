package com.evdaren.report.view.excel;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConfigExcelServlet
    extends HttpServlet
{
    public void service(HttpServletRequest req, HttpServletResponse resp)
    throws IOException
    {
	req.setCharacterEncoding("GBK");
	String url = req.getParameter("url");
	PrintWriter out = null;
	try
	{
	    resp.setContentType("text/html;charset=GBK");
	    out = resp.getWriter();
	    String frame = req.getParameter("frame");

	    out.print("<HTML>");
	    out.print("<head><title>" + "选择分页方式" + "</title></head>\n");
	    out.print("<BODY BGCOLOR=\"white\" leftMargin=15 topMargin=10>\n");

	    out.println("<script language=javascript>");
	    out.println("	var pageStyle = 0;");
	    out.println("	function myOk() {");

	    if (frame != null)
	    {
		out.println("		eval( \"opener." + jsEscape(frame) + "\" ).location = \"" +
		    jsEscape(url) + "&pageStyle=\" + pageStyle;");
		out.println("		window.close();");
	    }
	    else
	    {
		out.println("		document.location = \"" +
		    jsEscape(url) + "&pageStyle=\" + pageStyle;");
	    }
	    out.println("	}");

	    String style = req.getParameter("pageStyle");
	    if (style != null)
	    {
		out.println("	pageStyle = \"" + jsEscape(style) + "\";");
		out.println("	myOk();");
	    }

	    out.println("</script>");

	    out.print("</BODY> </HTML>\n");

	}
	catch (Exception ex)
	{
	    ex.printStackTrace();
	    if (out != null)
	    {
		out.print(ex.getMessage());
	    }
	}
	finally
	{
	    if (out != null)
	    {
		out.close();
	    }
	}
    }

    // Escapes a value for use inside a double-quoted JavaScript string in a script block
    private static String jsEscape(String s)
    {
	if (s == null)
	{
	    return "null";
	}
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < s.length(); i++)
	{
	    char c = s.charAt(i);
	    switch (c)
	    {
		case '\\': sb.append("\\\\"); break;
		case '"': sb.append("\\\""); break;
		case '\'': sb.append("\\'"); break;
		case '<': sb.append("\\x3c"); break;
		case '>': sb.append("\\x3e"); break;
		case '\n': sb.append("\\n"); break;
		case '\r': sb.append("\\r"); break;
		default: sb.append(c);
	    }
	}
	return sb.toString();
    }
}
