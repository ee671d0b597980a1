package com.evdaren.report.input;

import com.evdaren.base.util.Escape;
import com.evdaren.base.util.Logger;
import com.evdaren.base.util.Upload;
import com.evdaren.report.view.excel.ConfigExcelServlet;

import java.io.InputStream;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * 导入Excel文件(SelectExcelFileServlet的表单): 第一个工作表的各单元格按Excel记法对应到填报表的单元格
 * importTo=web时写入打开窗口的填报表, 否则经WebDataSaver保存到数据库
 */
public class UploadExcelServlet extends HttpServlet
{
	public void service( HttpServletRequest request, HttpServletResponse response ) throws ServletException
	{
		PrintWriter out = null;
		try {
			request.setCharacterEncoding( "GBK" );
			response.setContentType( "text/html;charset=GBK" );
			out = response.getWriter();
			Upload upload = new Upload( getServletConfig(), request, response );
			if( upload.getFileName( 0 ) == null ) throw new Exception( "没有选择文件!" );
			String data = readData( upload.getByteArrayInputStream( 0 ) );
			String table = upload.getParameter( "webTableName" );
			String backAndRefresh = upload.getParameter( "backAndRefresh" );

			if( "web".equalsIgnoreCase( upload.getParameter( "importTo" ) ) ) {
				out.println( "<script language=javascript>" );
				out.println( "\tvar data = \"" + SaveDataServlet.escapeJs( data ) + "\";" );
				out.println( "\tvar items = data.length == 0 ? [] : data.match( /([^;\"]|\"(\\\\[\\s\\S]|[^\"\\\\])*\")+/g );" );
				out.println( "\tfor( var i = 0; i < items.length; i++ ) {" );
				out.println( "\t\tvar pos = items[i].indexOf( \"=\" );" );
				out.println( "\t\tvar cell = opener.document.getElementById( \"" + SaveDataServlet.escapeJs( table ) + "_\" + items[i].substring( 0, pos ) );" );
				out.println( "\t\tif( cell == null ) continue;" );
				out.println( "\t\tvar v = eval( items[i].substring( pos + 1 ) );" );
				out.println( "\t\tcell.setAttribute( \"value\", v );" );
				out.println( "\t\tcell.innerText = v;" );
				out.println( "\t}" );
				out.println( "\topener." + String.valueOf( table ).replaceAll( "(?U)[^\\w$]", "" ) + "_autoCalc( '' );" );
				out.println( "\twindow.close();" );
			}
			else {
				String processor = upload.getParameter( "processor" );
				InputProcessor processor2 = null;
				if( processor != null && processor.trim().length() > 0 ) {
					Class processorClass = Class.forName( processor, false, UploadExcelServlet.class.getClassLoader() );
					if( !InputProcessor.class.isAssignableFrom( processorClass ) ) throw new Exception( "无效的processor: " + processor );
					processor2 = (InputProcessor)processorClass.newInstance();
				}
				WebDataSaver ds = new WebDataSaver( upload.getParameter( "cachedId" ), upload.getParameter( "fileName" ), upload.getParameter( "srcType" ),
						upload.getParameter( "params" ), processor2, request.getSession(), getServletContext(), request, response );
				ds.setData( data );
				ds.setOriginData( "" );
				ds.save();
				out.println( "<script language=javascript>" );
				out.println( "\talert( '数据已保存！' );" );
				if( backAndRefresh == null || backAndRefresh.equalsIgnoreCase( "yes" ) ) out.println( "\tif( opener ) opener.location = opener.location;" );
				else if( !backAndRefresh.equalsIgnoreCase( "no" ) && !backAndRefresh.equalsIgnoreCase( "batImport" ) && ConfigExcelServlet.isLocalUrl( backAndRefresh, request.getServerName() ) ) out.println( "\tif( opener ) opener.location = \"" + SaveDataServlet.escapeJs( backAndRefresh ) + "\";" );
				out.println( "\twindow.close();" );
			}
			out.println( "</script>" );
		}
		catch( Exception e ) {
			Logger.debug( e.getMessage(), e );
			if( out != null ) {
				out.print( "<a href=\"javascript: history.back()\">返回</a><br>" );
				out.print( SelectUploadFile.escapeHtml( e.getMessage() ) );
			}
		}
		finally {
			if( out != null ) out.close();
		}
	}

	/**
	 * 读第一个工作表, 返回 A1="v";B2="w" 形式的数据串
	 */
	private static String readData( InputStream in ) throws Exception
	{
		HSSFSheet sheet = new HSSFWorkbook( in ).getSheetAt( 0 );
		StringBuffer sb = new StringBuffer();
		for( int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++ ) {
			HSSFRow row = sheet.getRow( r );
			if( row == null ) continue;
			for( short c = 0; c <= row.getLastCellNum(); c++ ) {
				HSSFCell cell = row.getCell( c );
				if( cell == null ) continue;
				String v;
				switch( cell.getCellType() ) {
					case HSSFCell.CELL_TYPE_NUMERIC:
					case HSSFCell.CELL_TYPE_FORMULA:
						double d = cell.getNumericCellValue();
						v = d == Math.floor( d ) && Math.abs( d ) < 1e15 ? String.valueOf( (long)d ) : String.valueOf( d );
						break;
					case HSSFCell.CELL_TYPE_STRING:
						v = cell.getRichStringCellValue().getString();
						break;
					case HSSFCell.CELL_TYPE_BOOLEAN:
						v = String.valueOf( cell.getBooleanCellValue() );
						break;
					default:
						continue;
				}
				if( sb.length() > 0 ) sb.append( ';' );
				sb.append( ExcelNotation.toExcelNotation( r + 1, c + 1 ) ).append( '=' ).append( Escape.addEscAndQuote( v ) );
			}
		}
		return sb.toString();
	}
}
