/*
 * Gathers report parameters from an HTTP request, optionally lets a named ParamProcessor class
 * check them, stores them in ParamsPool under a new id, and redirects to a result page carrying
 * that id. The result page is first turned into an absolute URL and must be on the same host as
 * the request. Parameters come from ordinary request fields and from the semicolon-separated
 * hiddenParams value, in that order, all merged into one Hashtable. When a processor is named, it
 * gets the session, an Env holding database connections, and that same table before the table is
 * stored.
 */
package com.evdaren.report.view;

import com.evdaren.base.util.Escape;
import com.evdaren.base.util.SegmentSet;
import com.evdaren.report.input.ParamProcessor;
import com.evdaren.report.usermodel.Env;

import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * <p>作用：</p>  	设置报表参数, 然后转向显示报表页面
 * <p>Title: </p> 	报表Servlet
 * <p>Description: </p>  	
 * <br>传入参数格式:  /ServletPath?
 *			<br>&#9 resultPage=显示结果的页面
 *			<br>&#9[&hiddenParams=报表参数及值(格式: 报表参数1＝值1;报表参数2＝值2; ...;报表参数n＝值n)]
 *			<br>&#9[&processor=报表参数预处理类的类名]
 *			<br>&#9{&报表参数＝值}			若报表参数值中有非英文字符或空格"+", 则应在进行url编码
 * <br>参数按参数的位置不同，可分为三部分
 * <br>// 1. 报表参数预处理类, 它实现了com.evdaren.report.input.ParamProcessor接口
 * <br>//    可由分析者自行编写, 并存放于:
 * <br>//    1) 与显示报表Applet处于同一应用(WebApp)的classes目录中,
 * <br>//    2) 或打成jar包存放于同一应用的lib目录中
 * <br>//    参数指定的是报表参数预处理类的类名,
 * <br>//    如: com.evdaren.report.MyParamProcessor
 * <br>// 2. 参数hiddenParams的值,这些值不显示给用户
 * <br>// 3. 通过用户输入,在页面表单中编写的报表参数值域,如
 * <br>//	&lt;input type=text name="h1" value="布家嘴码头"&gt;
 * <br>请在显示报表界面applet.html中,通过applet的参数appRoot、fileName和
 * <br>reportParamsId调用报表结果。如在applet.html中使用以下的调用代码
 * <br>&lt;applet codebase="http://localhost:8001/dw8000_3j"
 * <br>	code="com.evdaren.report.view.applet.AppletReport" archive="dw3jApplet.jar"
 * <br>	width=806 height=510 viewastext&gt;
 * <br>	&lt;param name="appRoot" value="http://localhost:8001/dw8000_3j"&gt;
 * <br>	&lt;param name="fileName" value="b2101.rpt"&gt;
 * <br>	&lt;param name="reportParamsId" value="xxx"&gt;
 * <br>	&lt;font size=1&gt;报表显示不正常, 请检查您的java版本。&lt;/font&gt;
 * <br>	&lt;form&gt;&lt;p&gt;
 * <br>	&lt;INPUT type=submit value=#F7B700&gt;&lt;p&gt;
 * <br>	&lt;/form&gt;
 * <br>	&lt;/applet&gt;
 */

public class SetReportParamsServlet extends HttpServlet
{
	public void service(HttpServletRequest request, HttpServletResponse response)
		throws ServletException, IOException
	{
		// The request encoding is set before any getParameter call; otherwise non-ASCII values
		// would already have been decoded with the container default.
		request.setCharacterEncoding("GBK");
		// 参数的结果页面
		String resultPage = request.getParameter("resultPage");
		if(resultPage == null)
			throw new ServletException("没有指定显示结果的页面!");

		if(resultPage.toLowerCase().startsWith("http"))
		{
			// Backslashes are turned into slashes before parsing so that URL can read the host.
			// Only the host is compared, case-insensitively; scheme and port may differ from the
			// request's.
			if(!request.getServerName().equalsIgnoreCase(new URL(resultPage.replace('\\', '/')).getHost()))
				throw new ServletException("显示结果的页面不在本站点!");
		}
		else
		{
			if (resultPage.startsWith("/") == false)
				resultPage = "/" + resultPage;
			String contextPath	= request.getContextPath();

			resultPage = contextPath + resultPage;
			resultPage = 
				request.getScheme()+"://"+request.getServerName()+":"+
				request.getServerPort() + resultPage;
		}
		
		// 参数集合
		Hashtable params = new Hashtable();

		// 1. 隐藏的值等
		String hiddenParams = request.getParameter("hiddenParams");

		// 2. 报表参数预处理器
		String processor = request.getParameter("processor");
		
		// 3. 同Applet输入或传入的参数
		String tmp;
		for(Enumeration e = request.getParameterNames();e.hasMoreElements();)
		{
			tmp = (String)e.nextElement();
			// The three control parameters are skipped so they never reach the report parameter
			// table.
			if(tmp.equalsIgnoreCase("resultPage") || 
				tmp.equalsIgnoreCase("hiddenParams") ||
				tmp.equalsIgnoreCase("processor"))
				continue;
			
			String value = request.getParameter(tmp);
			// Blank values are dropped. A later hiddenParams entry with the same name replaces a
			// value put here.
			if(value != null && value.trim().length() != 0)
				params.put(tmp, value);
		}
    
		// 隐藏参数, 格式: 参数1=值1;参数2=值2
		if(hiddenParams != null)
		{
			SegmentSet segmentset = 
				new SegmentSet(hiddenParams, true, ';');
			Iterator it = segmentset.keySet().iterator();
			while (it.hasNext())
			{
				String name  = (String)it.next();
				String value = (String)segmentset.get(name);
				value = Escape.removeEscAndQuote(value);
				params.put(name, value);
			}
		}
		//预处理报表参数
		if(processor != null)
		{
			Env 		env 	= new Env();
			Connection	conn	= null;
			// One slot per entry of dbTypes, filled in iteration order. If a connection fails
			// partway, the remaining slots stay null and the cleanup skips them.
			Connection[] nConns = new Connection[ReportCalculator.dbTypes.size()];
			try
			{
				DBObject dbo = ReportCalculator.getDBObject(null);

				conn = dbo.getConnection();
				env.setConnection(conn, dbo.getDbEncode(), dbo.getDbType());
				
				String type;
				Iterator it = ReportCalculator.dbTypes.keySet().iterator();
				
				for(int i=0;it.hasNext();i++)
				{
					type = (String)it.next();
					dbo  = ReportCalculator.getDBObject(type);
					
					nConns[i] = dbo.getConnection();
					env.setConnection(type, nConns[i], dbo.getDbEncode(), dbo.getDbType());
				}
				
				// The class is loaded without initializing it. The interface check runs before
				// newInstance, which needs an accessible no-argument constructor.
				Class ppClass = Class.forName(processor, false, getClass().getClassLoader());
				if(!ParamProcessor.class.isAssignableFrom(ppClass))
					throw new Exception("报表参数预处理类未实现ParamProcessor接口: " + processor);
				ParamProcessor pp = (ParamProcessor)ppClass.newInstance();
				
				// The processor receives the same Hashtable reference, so any change it makes is
				// what gets stored below.
				pp.setContext(request.getSession(), env, params);
				if(pp.process() == false)
				{
					String error = pp.getErrorMsg();
					if(error == null || error.trim().length() == 0)
						error = "不满足报表参数预处理要求";

					throw new Exception(error);
				}
			}
			catch(Exception e)
			{
				// Any failure, including a rejection by the processor, aborts the request here:
				// nothing is stored and no redirect is sent.
				throw new ServletException(e);
			}
			finally
			{
				// Close errors are swallowed so that one failed close neither skips the other
				// connections nor replaces an exception already thrown.
				try
				{
					if(conn != null && conn.isClosed() == false)
						conn.close();
				}
				catch(Exception e2){}

				for(int i=0;i<nConns.length;i++)
				{
					try
					{
						if(nConns[i] != null && nConns[i].isClosed() == false)
							nConns[i].close();
					}
					catch(Exception e2){}
				}
			}
		}

		// 保存参数值, 并请返回显示结果的页面
		String id = ParamsPool.createParamsId();
		ParamsPool.put(id, params);
		
		if(resultPage.indexOf("?") > 0)
			resultPage += "&";
		else
			resultPage += "?";
		resultPage += "reportParamsId=" + id;
		
		response.sendRedirect(resultPage);
	}
}
