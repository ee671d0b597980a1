/*
 * Renders an HTML upload page whose multipart form posts to the path mapped for
 * UploadExcelServlet. The form body is copied from the selectExcelFile.html resource. Request
 * parameters are written back, HTML-escaped, as hidden fields, with importTo fixed to web. An
 * inline check() script rejects files whose extension is not in the allowed list before submit.
 * Any exception prints its message into the page instead of the rest of the markup.
 */
package com.evdaren.report.input;

import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.report.view.ServletMappings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Date;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**

输出一个表单让用户选择并上载一个excel文件，并设置导入到DB还是Web
*/
public class SelectExcelFileServlet extends HttpServlet
{
	public void service( HttpServletRequest request, HttpServletResponse response ) throws IOException
	{
		// The encoding must be set before the first getParameter call, or the GBK form values
		// would be decoded with the default charset.
		request.setCharacterEncoding( "GBK" );

		String cachedId = request.getParameter( "cachedId" );
		String fileName = request.getParameter( "fileName" );
		String srcType = request.getParameter( "srcType" );
		String processor = request.getParameter( "processor" ); //预处理类，实现InputProcessor接口
		String params = request.getParameter( "params" );
		String backAndRefresh = request.getParameter( "backAndRefresh" );

		String webTableName = request.getParameter( "webTableName" ); //用户选择导入到Web时，导入到Web的哪个web表
		String canImport2DB = request.getParameter( "canImport2DB" ); //是否可以导入到数据库

		PrintWriter out = null;
		try
		{
			response.setContentType( "text/html;charset=GBK" );
			out = response.getWriter();

			String baseurl = new StringBuffer().append( request.getScheme() ).append( "://" ).append( request.getServerName() ).append( ":" ).append( request.getServerPort() ).append( request.getContextPath() ).toString();

			out.print( "<HTML> <BODY BGCOLOR=\"white\" leftMargin=15 topMargin=10>\n" );
			out.print( "<head><title>选择上载文件</title></head>\n" );

			// The time value is the current milliseconds, so the action URL is different on every
			// rendering.
			out.print( "<FORM name=form1 METHOD=POST onsubmit=\"return check();\" ACTION=\"" + baseurl + ServletMappings.getMapping( "com.evdaren.report.input.UploadExcelServlet" ) + "?time=" + new Date().getTime()  + "\" ENCTYPE=\"multipart/form-data\">\n" );

			// The script below reads document.form1.file1 and looks up the element importToDB, so
			// these names come from this template; if the resource is missing, the null stream
			// makes the reader constructor throw into the catch block.
			BufferedReader reader = new BufferedReader( new InputStreamReader( this.getClass().getResourceAsStream( "/com/evdaren/report/input/selectExcelFile.html" ), "GBK" ) );
			String line = null;
			while( ( line = reader.readLine() ) != null )
				out.println( line );
			reader.close();

			// For an absent parameter escapeHtml returns null, and concatenation then writes
			// value="null", so the upload side receives the text null.
			out.print( "<input type=hidden name=cachedId value=\"" + escapeHtml( cachedId ) + "\">\n" );
			out.print( "<input type=hidden name=fileName value=\"" + escapeHtml( fileName ) + "\">\n" );
			out.print( "<input type=hidden name=srcType value=\"" + escapeHtml( srcType ) + "\">\n" );
			out.print( "<input type=hidden name=backAndRefresh value=\"" + escapeHtml( backAndRefresh ) + "\">\n" );
			out.print( "<input type=hidden name=importTo value=web>\n" );
			out.print( "<input type=hidden name=webTableName value=\"" + escapeHtml( webTableName ) + "\">\n" );
			// Unlike the fields above, processor and params are written only when they were sent.
			if( processor != null )
				out.print( "<input type=hidden name=processor value=\"" + escapeHtml( processor ) + "\">\n" );
			if( params != null )
				out.print( "<input type=hidden name=params value=\"" + escapeHtml( params ) + "\">\n" );
			
			String fileTypeStr= "*.xls";

			out.println( "</div>" );
			out.print( "</FORM>\n" );

			// Splits the list on commas, trims each entry, drops empty entries and joins the rest:
			// " *.xls, ,*.csv" would become "*.xls,*.csv", and the fixed "*.xls" stays the same.
			ArgumentTokenizer at = new ArgumentTokenizer( fileTypeStr, ',' );
			fileTypeStr = "";
			while( at.hasMoreTokens() )
			{
				String s = at.nextToken().trim();
				if( s.length() == 0 ) continue;
				if( fileTypeStr.length() > 0 ) fileTypeStr += ",";
				fileTypeStr += s;
			}

			out.println( "<script language=javascript>" );
			out.println( "\tfunction check() {" );
			out.println( "\t\tvar value = document.form1.file1.value;" );
			out.println( "\t\tvar ext = \"\";" );
			out.println( "\t\tvar pos = value.lastIndexOf( \".\" );" );
			out.println( "\t\tif( pos >= 0 ) ext = value.substring( pos + 1 );" );
			out.println( "\t\text = ext.toLowerCase();" );
			// check() takes the text after the last dot of the chosen path, lowercased, and
			// compares it with each entry's text after its last dot: "*.xls" gives xls, so
			// Book.XLS passes, a name with no dot gives "" and fails, and a bare "*" entry accepts
			// anything.
			out.println( "\t\tvar exts = \"" + fileTypeStr + "\".split( \",\" );" );
			out.println( "\t\tfor( var i = 0; i < exts.length; i++ ) {" );
			out.println( "\t\t\tvar tmp = exts[i];" );
			out.println( "\t\t\tpos = tmp.lastIndexOf( \".\" );" );
			out.println( "\t\t\tif( pos >= 0 ) tmp = tmp.substring( pos + 1 );" );
			out.println( "\t\tif( tmp == \"*\" ) return true;" );
			out.println( "\t\t\ttmp = tmp.toLowerCase();" );
			out.println( "\t\t\tif( tmp == ext ) return true;" );
			out.println( "\t\t}" );
			out.println( "\t\talert( \"文件类型不符合要求,请重新选择文件!\" );" );
			out.println( "\t\treturn false;" );
			out.println( "\t}" );

			// The database option is disabled only when canImport2DB is sent with a value other
			// than "1"; if it is absent, the option stays as the template defines it.
			if( canImport2DB != null && !canImport2DB.equals( "1" ) )
			{
				out.println( "\tdocument.getElementById( 'importToDB' ).disabled = true;" );
			}
			out.println( "</script>" );
			out.print( "</BODY> </HTML>\n" );
		}
		catch (Exception e)
		{
			// By then part of the page may already be written, so the message is appended after
			// partial markup.
			if ( out != null ) out.print(e.getMessage());
		}
		finally
		{
			if( out != null ) out.close();
		}
	}

	// 转义HTML属性值中的特殊字符
	private static String escapeHtml( String s )
	{
		// The null result goes back to the callers, whose concatenation prints it as null.
		if( s == null ) return null;
		StringBuffer sb = new StringBuffer();
		for( int i = 0; i < s.length(); i++ )
		{
			char c = s.charAt( i );
			// Each character is replaced on its own, so input that is already escaped is escaped
			// again: a"<b becomes a&quot;&lt;b, and &amp; becomes &amp;amp;.
			switch( c )
			{
				case '&': sb.append( "&amp;" ); break;
				case '"': sb.append( "&quot;" ); break;
				case '\'': sb.append( "&#39;" ); break;
				case '<': sb.append( "&lt;" ); break;
				case '>': sb.append( "&gt;" ); break;
				default: sb.append( c );
			}
		}
		return sb.toString();
	}
}
