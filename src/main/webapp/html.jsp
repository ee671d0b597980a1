<%@ page contentType="text/html;charset=GBK" pageEncoding="GBK" %>
<%@ taglib uri="/WEB-INF/report.tld" prefix="report" %>
<html><body>
<report:html name="emp" reportFileName="emp.raq" generateParamForm="yes" params="minsal=1000"/>
</body></html>
