<%@ page contentType="text/html;charset=GBK" pageEncoding="GBK" %>
<%@ taglib uri="/WEB-INF/report.tld" prefix="report" %>
<html><body>
<report:html name="emp" reportFileName="emp.raq" isInput="yes" params="minsal=3000"/>
</body></html>
