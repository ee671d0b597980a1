<%@ page contentType="text/html;charset=GBK" pageEncoding="GBK" isErrorPage="true" %>
<%
	Throwable t = exception;
	if (t == null) t = (Throwable) request.getAttribute("javax.servlet.error.exception");
	while (t != null && t.getCause() != null && t.getCause() != t) t = t.getCause();
	String msg = t == null ? "" : t.getMessage();
	if (msg == null) msg = t.toString();
%>
<html><body>
<p style="color:red"><%= msg.replace("&", "&amp;").replace("<", "&lt;") %></p>
<a href="javascript:history.back()">&lt;&lt;</a>
</body></html>
