/*
 * Serves a small GBK-encoded HTML page whose script sends the browser, or a window reached from
 * its opener, to the requested url with a pageStyle parameter appended. The url is checked with
 * isLocalUrl first, and each request value written into the script passes through jsEscape. When
 * pageStyle is already in the request, the script calls myOk at once.
 */
package com.evdaren.report.view.excel;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConfigExcelServlet
    extends HttpServlet
{
    public void service(HttpServletRequest req, HttpServletResponse resp)
    throws IOException
    {
	// This must come before the first getParameter, or parameters are decoded with the container's
	// default charset.
	req.setCharacterEncoding("GBK");
	String url = req.getParameter("url");
	if (!isLocalUrl(url, req.getServerName()))
	{
	    // Rejection happens before getWriter, while nothing has been written, so sendError can
	    // still replace the response.
	    resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
	    return;
	}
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
		// The frame value is a dot-separated path walked from opener, so "top.main" resolves
		// opener.top.main.
		out.println("		var o = opener, p = \"" + jsEscape(frame) + "\".split(\".\");");
		out.println("		for (var i = 0; i < p.length; i++) o = o[p[i]];");
		// The suffix starts with "&", so the url is appended to as if it already has a query
		// string.
		out.println("		o.location = \"" +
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

    // Accepts only URLs on this site: relative ones (no scheme, no network path) or http(s) to this server
    public static boolean isLocalUrl(String u, String server)
    {
	if (u == null)
	{
	    return true;
	}
	// Control characters are rejected before trim, which would otherwise strip leading ones
	// unnoticed.
	for (int i = 0; i < u.length(); i++)
	{
	    if (u.charAt(i) < ' ')
	    {
		return false;
	    }
	}
	String t = u.trim();
	if (t.toLowerCase().startsWith("http://") || t.toLowerCase().startsWith("https://"))
	{
	    try
	    {
		// The host must equal the request's server name, ignoring case; a malformed URL throws
		// MalformedURLException, an IOException, and is rejected.
		return server.equalsIgnoreCase(new URL(t.replace('\\', '/')).getHost());
	    }
	    catch (IOException e)
	    {
		return false;
	    }
	}
	if (t.startsWith("//") || t.startsWith("\\") || t.startsWith("/\\"))
	{
	    return false;
	}
	// A colon before the first "/", "?" or "#" marks a scheme: "javascript:x" has none of them and
	// is rejected, while "a/b:c" is cut to "a" and passes.
	int end = t.length();
	String stops = "/?#";
	for (int i = 0; i < stops.length(); i++)
	{
	    int k = t.indexOf(stops.charAt(i));
	    if (k >= 0 && k < end)
	    {
		end = k;
	    }
	}
	return t.substring(0, end).indexOf(':') < 0;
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
		// Angle brackets become hex escapes so a value cannot close the script element.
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
