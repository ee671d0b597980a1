/*
 * Saves one input sheet from a form post and writes a small HTML script that reports the outcome.
 * It reads the request parameters, optionally creates a preprocessor from a class name, hands data
 * and originData to a WebDataSaver and calls save. The backAndRefresh parameter picks the reply.
 * batImport redirects to pageUrl with a success or error query. Any other value shows an alert and
 * then reloads pageUrl, stays on the page or goes to a local address. escapeJs escapes every value
 * placed inside the generated single-quoted JavaScript strings.
 */
package com.evdaren.report.input;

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
	 SaveData.java

	 Saves input data.

	 在保存之前运行一个预处理类
	 # params,包括cachedId,fileName,srcType和其它自定义的参数
	 # data,网页表单数据
	 # originData,网页原始表单数据
	 # processor,预处理类，需要扩展com.evdaren.report.input.AbstractProcessor类
	 # pageUrl,保存后需要返回的页面地址
	 # backAndRefresh,保存后的跳转方式
	 */
public class SaveDataServlet extends HttpServlet{
	/**
	 * backAndRefresh and pageUrl are declared outside the try so the catch block can choose
	 * between the batImport error redirect and the plain error text.
	 */
	public void service( HttpServletRequest request, HttpServletResponse response ) throws ServletException{
		PrintWriter out = null;
		String backAndRefresh = "";
		String pageUrl = "";
		try {
			// The encoding is set before any parameter is read, because it only affects parameters
			// decoded afterwards; it matches the charset of the reply.
			request.setCharacterEncoding( "GBK" );
			response.setContentType( "text/html;charset=GBK" );
			out = response.getWriter();
			String cachedId = request.getParameter( "cachedId" );
			String fileName = request.getParameter( "fileName" );
			String srcType = request.getParameter( "srcType" );
			String data = request.getParameter( "data" );
			String originData = request.getParameter( "originData" );
			pageUrl = request.getParameter( "pageUrl" );
			String processor = request.getParameter( "processor" );
			backAndRefresh = request.getParameter( "backAndRefresh" );
			// A missing backAndRefresh means reload pageUrl after saving.
			if( backAndRefresh == null ) backAndRefresh = "yes";

			InputProcessor processor2 = null;
			if( processor != null ) {
				try {
					// The class is loaded without running its static initializers, must implement
					// InputProcessor and is created through its no-argument constructor. Any
					// failure, including the ClassCastException thrown here, becomes one Exception
					// whose message names the class.
					Class processorClass = Class.forName( processor, false, SaveDataServlet.class.getClassLoader() );
					if( !InputProcessor.class.isAssignableFrom( processorClass ) ) throw new ClassCastException( processor );
					processor2 = (InputProcessor)processorClass.newInstance();
				} catch(Throwable e) {
					throw new Exception( "填报预处理类" + processor + "没找到或不是从com.evdaren.report.input.AbstractProcessor类继承" );
				}
			}

			HttpSession session = request.getSession();
			// The raw params string is passed on unparsed, and data and originData are set before
			// save is called.
			WebDataSaver ds = new WebDataSaver( cachedId, fileName, srcType, request.getParameter( "params" ), processor2, session, this.getServletContext(), request, response );
			ds.setData( data );
			ds.setOriginData( originData );
			ds.save();

			out.println( "<script language=javascript>" );
			// batImport skips the alert and sends the browser to pageUrl with ?success appended.
			if( backAndRefresh.equalsIgnoreCase( "batImport" ) )
				out.println( "document.location = '" + escapeJs( pageUrl + "?success" ) + "';" );
			else {
				out.print( "alert( '数据已保存！' );" );
				if( backAndRefresh.equalsIgnoreCase( "yes" ) ) {
					// 如果pageUrl包含?（说明有查询条件），主页面地址是pageUrl?查询条件&t_i_m_e=，如果pageUrl不包含？，则主页面地址是pageUrl?t_i_m_e=
					if( pageUrl.indexOf( "?" ) > 0 ) pageUrl += "&";
					else pageUrl += "?";
					// The current time in milliseconds makes each reload URL distinct; for pageUrl
					// list.jsp?a=1 the result is list.jsp?a=1&t_i_m_e= followed by that number.
					pageUrl += "t_i_m_e=" + new java.util.Date().getTime();
					out.print( "document.location='" + escapeJs( pageUrl ) + "';" );
				} else if( backAndRefresh.equalsIgnoreCase( "no" ) ) {
				} else if( ConfigExcelServlet.isLocalUrl( backAndRefresh, request.getServerName() ) ) {
					if( backAndRefresh.indexOf( ":" ) < 0 ) {
						String newUrl = new StringBuffer().append( request.getScheme() ).append( "://" ).append( request.getServerName() ).append( ":" ).append( request.getServerPort() ).append( request.getContextPath() ).toString();
						if( !backAndRefresh.startsWith( "/" ) ) backAndRefresh = "/" + backAndRefresh;
						newUrl += backAndRefresh;
						backAndRefresh = newUrl;
					}
					out.print( "document.location='" + escapeJs( backAndRefresh ) + "';" );
				}
			}
			out.print( "</script>" );
		} catch( Exception e ) {
			Logger.debug( e.getMessage(), e );
			// out is null when the failure came before the writer was obtained, so nothing is
			// written. In batImport mode the message travels to pageUrl as the error query value;
			// otherwise a back link and the HTML-escaped message are shown.
			if( out != null ) {
				if( backAndRefresh.equalsIgnoreCase( "batImport" ) ) {
					out.println( "<script language=javascript>" );
					out.println( "document.location = '" + escapeJs( pageUrl + "?error=" + e.getMessage() ) + "';" );
					out.print( "</script>" );
				} else {
					out.print( "<a href=\"javascript: history.back()\">返回</a><br>" );
					out.print( SelectUploadFile.escapeHtml( e.getMessage() ) );
				}
			}
		} finally {
			try {
				// Errors from closing the writer are ignored so they cannot replace the reply
				// already written.
				if( out != null ) out.close();
			} catch( Exception e ) {
			}
		}
	}

	// 转义放入JavaScript单引号字符串中的字符
	static String escapeJs( String s ) {
		// Backslash and both quote characters are escaped so the value cannot end the string.
		// Angle brackets become \x3C and \x3E so a closing script tag inside it does not end the
		// script element. Line breaks become \n and \r, and null stays null.
		if( s == null ) return null;
		StringBuffer sb = new StringBuffer();
		for( int i = 0; i < s.length(); i++ ) {
			char c = s.charAt( i );
			switch( c ) {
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
