/*
 * Saves several input sheets from one post. The files, tables and cachedIds parameters are walked
 * in step, and for each position a WebDataSaver stores that sheet's tableName_data and
 * tableName_originData values. One optional preprocessor, created from a class name, is shared by
 * every sheet and told the current table before each save. Once all sheets are saved, the reply
 * script shows an alert and then reloads pageUrl, stays on the page or goes to a local address, as
 * chosen by backAndRefresh. Any exception instead yields a back link and the escaped message.
 */
package com.evdaren.report.input;

import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.base.util.Logger;
import com.evdaren.report.view.excel.ConfigExcelServlet;

import java.io.PrintWriter;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
SaveSheets.java

 保存单个input或多个input（多sheet页）的数据
 参数
 # params,包括cachedId,fileName,srcType和其它自定义的参数
 # processor,预处理类，必须扩展AbstractProcessor类
 # files, 多个文件用逗号隔开
 # tables, 多个sheet名称用逗号隔开
 # cachedIds, 多个cachedId用逗号隔开
 以上参数按顺序一一对应为<sheet名tables， 文件名files、缓存ID cachedIds>
 # pageUrl,保存后需要返回的页面地址
 # backAndRefresh,刷新父页面，控制页面回退
 #每个tables中的名称，对应的名称_data 和名称_originData，作为参数值POST上来
*/

public class SaveSheetsServlet extends HttpServlet
{
	public void service( HttpServletRequest request, HttpServletResponse response ) throws ServletException
	{
		// out stays null until getWriter succeeds, which the catch and finally blocks check before
		// writing or closing.
		PrintWriter out = null;
		try
		{
			// The encoding is set before any parameter is read, because it only affects parameters
			// decoded afterwards.
			request.setCharacterEncoding( "GBK" );
			response.setContentType( "text/html;charset=GBK" );
			out = response.getWriter();

			String files = request.getParameter( "files" );
			String tables = request.getParameter( "tables" );
			String cachedIds = request.getParameter( "cachedIds" );
			String params = request.getParameter( "params" );
			String processor = request.getParameter( "processor" );

			InputProcessor processor2 = null;
			if( processor != null )
			{
				try
				{
					// The class is loaded without running its static initializers, must implement
					// InputProcessor and is built through its no-argument constructor; any failure
					// becomes one Exception naming the class.
					Class processorClass = Class.forName( processor, false, SaveSheetsServlet.class.getClassLoader() );
					if( !InputProcessor.class.isAssignableFrom( processorClass ) ) throw new ClassCastException( processor );
					processor2 = (InputProcessor) processorClass.newInstance();
				}
				catch( Throwable e )
				{
					throw new Exception( "填报预处理类" + processor + "没找到或不是从com.evdaren.report.input.AbstractProcessor类继承" );
				}
			}

			HttpSession session = request.getSession();

			// The files tokenizer drives the loop, and tables and cachedIds are read at the same
			// position, so the lists must line up. For example, files a.xls,b.xls with tables
			// s1,s2 saves a.xls from s1_data and b.xls from s2_data.
			ArgumentTokenizer at1 = new ArgumentTokenizer( files );
			ArgumentTokenizer at2 = new ArgumentTokenizer( tables );
			ArgumentTokenizer at3 = new ArgumentTokenizer( cachedIds );

			while( at1.hasMoreTokens() )
			{
				String fileName = at1.nextToken();
				String tableName = at2.nextToken();
				String cachedId = at3.nextToken();

				String data = request.getParameter( tableName + "_data" );
				String originData = request.getParameter( tableName + "_originData" );

				// The same processor instance serves every sheet, so its table id is reset to the
				// sheet about to be stored before each save.
				if( processor2 != null )
					processor2.setTableId( tableName ); 

				// Every sheet uses srcType file and the same params string. A save that throws
				// ends the loop, and sheets before it have already gone through save.
				WebDataSaver ds = new WebDataSaver( cachedId, fileName, "file", params, processor2, session, this.getServletContext(), request, response );
				ds.setData( data );
				ds.setOriginData( originData );
				ds.save();
			}

			String pageUrl = request.getParameter("pageUrl");
			String backAndRefresh = request.getParameter("backAndRefresh");
			// Reply options are read only after every sheet is saved, and a missing backAndRefresh
			// means reload pageUrl.
			if (backAndRefresh == null) backAndRefresh = "yes";
			out.print("<script language=javascript>alert( '数据已保存！' );");
			if (backAndRefresh.equalsIgnoreCase("yes"))
			{
				if( pageUrl.indexOf("?")>0 ) pageUrl += "&"; //如果pageUrl包含?（说明有查询条件），主页面地址是pageUrl?查询条件&t_i_m_e=，
				else pageUrl += "?"; //如果pageUrl不包含？，则主页面地址是pageUrl?t_i_m_e=
				// The millisecond timestamp makes each reload URL distinct; list.jsp?a=1 becomes
				// list.jsp?a=1&t_i_m_e= followed by that number.
				pageUrl += "t_i_m_e="+new Date().getTime();
				out.print("document.location='"+escapeJs(pageUrl)+"';");
			}
			else if( backAndRefresh.equalsIgnoreCase("no") )
			{
			}
			else if( ConfigExcelServlet.isLocalUrl( backAndRefresh, request.getServerName() ) ) //此时的backAndRefresh是返回地址
			{
				//地址可能仅仅是一个文件名，此时需要补充为完整的路径
				if( backAndRefresh.indexOf(":") <0 )
				{
					String newUrl = new StringBuffer().append(request.getScheme()).append("://").append(request.getServerName()).append(":").append(request.getServerPort()).append(request.getContextPath()).toString();
					if( !backAndRefresh.startsWith("/") ) backAndRefresh="/"+backAndRefresh;
					newUrl += backAndRefresh;
					backAndRefresh=newUrl;
				}
				out.print( "document.location='" + escapeJs( backAndRefresh ) + "';" );
			}
			out.print("</script>");
		}
		catch (Exception e)
		{
			Logger.debug(e.getMessage(), e);
			// There is no batImport mode here: any failure shows a back link and the HTML-escaped
			// message, written only if the writer was obtained.
			if( out != null )
			{
				out.print( "<a href=\"javascript: history.back()\">返回</a><br>" );
				out.print( SelectUploadFile.escapeHtml( e.getMessage() ) );
			}
		}
		finally
		{
			try
			{
				// Errors from closing the writer are ignored so they cannot replace the reply
				// already written.
				if( out != null ) out.close();
			}
			catch( Exception e )
			{
			}
		}
	}

	// 转义放入JavaScript单引号字符串中的字符
	private static String escapeJs( String s )
	{
		// Backslash and quote characters are escaped so the value cannot end the string. Angle
		// brackets become \x3C and \x3E so a closing script tag cannot end the script element.
		// Line breaks become \n and \r, and null stays null.
		if( s == null ) return null;
		StringBuffer sb = new StringBuffer();
		for( int i = 0; i < s.length(); i++ )
		{
			char c = s.charAt( i );
			switch( c )
			{
				case '\\': sb.append( "\\\\" ); break;
				case '\'': sb.append( "\\'" ); break;
				case '"': sb.append( "\\\"" ); break;
				case '<': sb.append( "\\x3C" ); break;
				case '>': sb.append( "\\x3E" ); break;
				case '\n': sb.append( "\\n" ); break;
				case '\r': sb.append( "\\r" ); break;
				default: sb.append( c );
			}
		}
		return sb.toString();
	}
}
