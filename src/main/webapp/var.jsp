<%@ page contentType="text/html;charset=GBK" pageEncoding="GBK" %>
<%@ taglib uri="/WEB-INF/report.tld" prefix="report" %>
<html><body>
<report:html name="emp" reportFileName="emp.raq" needPageMark="no" params="minsal=1000"/>
<p>Last salary: <report:var name="lastSalary"/></p>
</body></html>
