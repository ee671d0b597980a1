package com.evdaren.report.input;

import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.report.view.ServletMappings;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 上传单元格的选择文件页面: 表单带update、data、originData提交到UploadFile2DBServlet
 * filter为允许的文件类型, 如*.doc,*.xls, 缺省*.*
 */
public class SelectUploadFile extends HttpServlet
{
	public void service( HttpServletRequest request, HttpServletResponse response ) throws IOException
	{
		request.setCharacterEncoding( "GBK" );
		response.setContentType( "text/html;charset=GBK" );
		PrintWriter out = response.getWriter();
		String filter = request.getParameter( "filter" );
		if( filter == null || filter.trim().length() == 0 ) filter = "*.*";
		String baseurl = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath();

		out.print( "<HTML><head><title>选择上载文件</title></head>\n<BODY BGCOLOR=\"white\" leftMargin=15 topMargin=10>\n" );
		out.print( "<FORM name=form1 METHOD=POST onsubmit=\"return check();\" ACTION=\"" + baseurl
				+ ServletMappings.getMapping( "com.evdaren.report.input.UploadFile2DBServlet" ) + "\" ENCTYPE=\"multipart/form-data\">\n" );
		out.print( "<input type=hidden name=update value=\"" + escapeHtml( request.getParameter( "update" ) ) + "\">\n" );
		out.print( "<input type=hidden name=data value=\"" + escapeHtml( request.getParameter( "data" ) ) + "\">\n" );
		out.print( "<input type=hidden name=originData value=\"" + escapeHtml( request.getParameter( "originData" ) ) + "\">\n" );
		out.print( "选择文件(" + escapeHtml( filter ) + "): <input type=file name=file1 size=40><p>\n" );
		out.print( "<input type=submit value=\"上载\"> <input type=button value=\"取消\" onclick=\"window.close()\">\n" );
		out.print( "</FORM>\n" );

		String exts = "";
		ArgumentTokenizer at = new ArgumentTokenizer( filter, ',' );
		while( at.hasMoreTokens() ) {
			String s = at.nextToken().trim();
			if( s.length() == 0 ) continue;
			int pos = s.lastIndexOf( "." );
			if( pos >= 0 ) s = s.substring( pos + 1 );
			if( exts.length() > 0 ) exts += ",";
			exts += s.toLowerCase();
		}
		out.println( "<script language=javascript>" );
		out.println( "\tfunction check() {" );
		out.println( "\t\tvar value = document.form1.file1.value;" );
		out.println( "\t\tif( value == \"\" ) { alert( \"没有选择文件!\" ); return false; }" );
		out.println( "\t\tvar pos = value.lastIndexOf( \".\" );" );
		out.println( "\t\tvar ext = pos >= 0 ? value.substring( pos + 1 ).toLowerCase() : \"\";" );
		out.println( "\t\tvar exts = \"" + exts.replace( "\\", "" ).replace( "\"", "" ).replace( "<", "" ).replace( ">", "" ) + "\".split( \",\" );" );
		out.println( "\t\tfor( var i = 0; i < exts.length; i++ ) {" );
		out.println( "\t\t\tif( exts[i] == \"*\" || exts[i] == ext ) return true;" );
		out.println( "\t\t}" );
		out.println( "\t\talert( \"文件类型不符合要求,请重新选择文件!\" );" );
		out.println( "\t\treturn false;" );
		out.println( "\t}" );
		out.println( "</script>" );
		out.print( "</BODY></HTML>\n" );
		out.close();
	}

	static String escapeHtml( String s )
	{
		if( s == null ) return "";
		return s.replace( "&", "&amp;" ).replace( "\"", "&quot;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
	}
}
