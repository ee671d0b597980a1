/*
 * Copies servlet init parameters into the static fields of DefaultTagProps when the container
 * initializes this servlet. Because those fields are static, the values act as application-wide
 * defaults for the report tags that read them. Each parameter replaces its default only when it is
 * present and not blank; otherwise the existing value stays. The servlet defines no request
 * handling of its own, so its effect comes entirely from init.
 */
package com.evdaren.report.view;

import com.evdaren.report.tag.DefaultTagProps;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServlet;

/**
 * Title: 设置标签初始值的Servlet
 * 说明：
 * 在web.xml文件中进行如下配置：
 * 	<servlet>
 *	<servlet-name>SetDefaultTagProps</servlet-name>
 * 	<servlet-class>com.evdaren.report.view.SetDefaultTagProps</servlet-class>
 * 	<!-- 按报表的需要设置标签初始值 -->
 * 	<!-- 功能栏颜色 -->
 * 	<init-param>
 * 		<param-name>functionBarColor</param-name>
 * 		<param-value>240,242,240</param-value>
 *	</init-param>
 * 	<!-- 分页标签功能栏字体 -->
 * 	<init-param>
 * 		<param-name>funcBarFontFace</param-name>
 * 		<param-value>宋体</param-value>
 * 	</init-param>
 * 	<!-- 分页标签功能栏字号-->
 * 	<init-param>
 *	 	<param-name>funcBarFontSize</param-name>
 * 		<param-value>6pt</param-value>
 *  </init-param>
 *  <!-- 分页标签功能栏字体颜色-->
 *  <init-param>
 * 		<param-name>funcBarFontColor</param-name>
 * 		<param-value>red</param-value>
 *  </init-param>
 *  <!-- 地区标签分隔符 -->
 *  <init-param>
 * 		<param-name>separator</param-name>
 * 		<param-value> ／</param-value>
 *  </init-param>
 *  <!-- 页码标签标题 -->
 *  <init-param>
 * 		<param-name>pageMarkLabel</param-name>
 * 		<param-value>页</param-value>
 *  </init-param>
 *  <!-- 功能栏的各项标题 -->
 *  <init-param>
 * 		<param-name>firstPageLabel</param-name>
 * 		<param-value>首页</param-value>
 *  </init-param>
 *  <init-param>
 * 		<param-name>prevPageLabel</param-name>
 * 		<param-value>上页</param-value>
 *  </init-param>
 *  <init-param>
 * 		<param-name>nextPageLabel</param-name>
 * 		<param-value>下页</param-value>
 *  </init-param>
 *  <init-param>
 * 		<param-name>lastPageLabel</param-name>
 * 		<param-value>尾页</param-value>
 *  </init-param>
 *  <init-param>
 * 		<param-name>printLabel</param-name>
 * 		<param-value>打印</param-value>
 *  </init-param>
 *  <!-- 是否显示无书签的页码标识 -->
 *  <init-param>
 * 		<param-name>displayNoLinkPageMark</param-name>
 * 		<param-value>true</param-value>
 *  </init-param>
 *  <init-param>
 *  <param-name>importExcelLabel</param-name>
 *  <param-value><a href=\"merge.jsp\" target=_blank>Excel导入</a></param-value>
 *  </init-param>
 * <init-param>
 *  <param-name>offline</param-name>
 *  <param-value>true</param-value>
 * </init-param>
 * </servlet>
 * 	<servlet-mapping>
 * 		<servlet-name>SetDefaultTagProps</servlet-name>
 * 		<url-pattern>/servlet/SetDefaultTagProps</url-pattern>
 * 	</servlet-mapping>
 * 
 */
public class SetDefaultTagProps extends HttpServlet
{
	/**
	 * The no-argument init is called by GenericServlet.init(ServletConfig) after the config has
	 * been stored, so getServletConfig() here returns the parameters declared in web.xml.
	 */
	public void init()
	{
		ServletConfig sc = this.getServletConfig();
		String tmp;
		// Every block below follows the same pattern. An absent or blank parameter leaves the
		// current default untouched, and a valid value is stored exactly as given, untrimmed. For
		// example, a separator of " ／" keeps its leading space.
		tmp = sc.getInitParameter("funcBarFontFace");
		if(isValid(tmp))
			DefaultTagProps.funcBarFontFace = tmp;
		
		tmp = sc.getInitParameter("funcBarFontSize");
		if(isValid(tmp))
			DefaultTagProps.funcBarFontSize = tmp;

		tmp = sc.getInitParameter("funcBarFontColor");
		if(isValid(tmp))
			DefaultTagProps.funcBarFontColor = tmp;

		tmp = sc.getInitParameter("functionBarColor");
		if(isValid(tmp))
			DefaultTagProps.functionBarColor = tmp;

		tmp = sc.getInitParameter("separator");
		if(isValid(tmp))
			DefaultTagProps.separator = tmp;

		tmp = sc.getInitParameter("pageMarkLabel");
		if(isValid(tmp))
			DefaultTagProps.pageMarkLabel = tmp;

		tmp = sc.getInitParameter("firstPageLabel");
		if(isValid(tmp))
			DefaultTagProps.firstPageLabel = tmp;

		tmp = sc.getInitParameter("prevPageLabel");
		if(isValid(tmp))
			DefaultTagProps.prevPageLabel = tmp;

		tmp = sc.getInitParameter("nextPageLabel");
		if(isValid(tmp))
			DefaultTagProps.nextPageLabel = tmp;

		tmp = sc.getInitParameter("lastPageLabel");
		if(isValid(tmp))
			DefaultTagProps.lastPageLabel = tmp;

		tmp = sc.getInitParameter("printLabel");
		if(isValid(tmp))
			DefaultTagProps.printLabel = tmp;

		tmp = sc.getInitParameter("excelLabel");
		if(isValid(tmp))
			DefaultTagProps.excelLabel = tmp;

		tmp = sc.getInitParameter("pdfLabel");
		if(isValid(tmp))
			DefaultTagProps.pdfLabel = tmp;

		// Kept as the raw string, so any non-blank text is accepted, not only true or false.
		tmp = sc.getInitParameter("displayNoLinkPageMark");
		if(isValid(tmp))
			DefaultTagProps.displayNoLinkPageMark = tmp;

		tmp = sc.getInitParameter("submit");
		if(isValid(tmp))
			DefaultTagProps.submit = tmp;

		tmp = sc.getInitParameter("offline");
		if(isValid(tmp))
			DefaultTagProps.offline = tmp;
		
		// Markup values, such as the anchor element in the sample configuration above, are copied
		// verbatim with no escaping.
		tmp = sc.getInitParameter("importExcelLabel");
		if(isValid(tmp))
			DefaultTagProps.importExcelLabel = tmp;
	}

	/**
	 * Returns false for null, which getInitParameter gives for an undeclared name, and for text
	 * that is empty after trim. For example, "   " gives false, while " 6pt" gives true.
	 */
	private boolean isValid(String s)
	{
		if(s == null)
			return false;
		if(s.trim().length() == 0)
			return false;

		return true;
	}
}
