/*
 * Fetches a report's data from the server over HTTP, splits it into printable pages and shows one
 * page at a time in a scroll pane under a toolbar with page navigation, Excel export and print
 * buttons. The init method reads the applet parameters, applies the look and feel, then initApplet
 * reads a CellSet, sizes a PageBuilder to the printable area, wraps each page in a Page, adds the
 * toolbar and shows page 1. Button clicks arrive in actionPerformed, which shares currPageNo with
 * setCurrentPage to move between pages. Colour parameters are "r,g,b" strings, decimal or 0x hex,
 * converted by transColor.
 */
package com.evdaren.report.view.applet;

import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.cellset.CellSetReader;
import com.evdaren.report.cellset.Field;
import com.evdaren.report.control.SaveAsExcel;
import com.evdaren.report.pager.PageBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

/**
 *
 * <p>Title: </p>用来设置各种Applet参数,显示多个页面
 * <p>Description: </p> 以applet的形式显示报表，同时具有打印、EXCEL导出、翻页等功能。
 * <br>&#9 Applet显示报表的参数
 * <br>&#9	<param name="appRoot" value="http://localhost:7001/resin_3j2/">
 * <br>&#9	<param name="fileName" value="b2008.rpt">
 * <br>&#9	<param name="reportParamsId" value="参数标识(参见com.evdaren.report.view.SetReportParamsServlet)">
 * <br>&#9	<param name="lookAndFeel" value="windows|【Metal】">
 * <br>&#9	<param name="fontFace" value="【宋体】">
 * <br>&#9	<param name="fontSize" value="【12】">
 * <br>&#9	<param name="pageMarkColor" value="【黑色,字符串“r, g, b”或“0xRR,0xGG,0xBB”】">
 * <br>&#9	<param name="functionBarColor" value="【天蓝色】">
 * <br>&#9	<param name="buttonForeColor" value="【黑色】">
 * <br>&#9	<param name="buttonBackColor" value="【浅灰】">
 * <br>&#9	<param name="mouseOnLinkColor" value="【红色】">
 * <br>&#9	<param name="canModify" value="【no】|yes">
 * <br>【】内为默认值
 *
 * * Demo:
 * <br>&#9&#9&#9&#9&#9
 * <applet codebase="http://localhost:8080/dw8000"
 * <br>&#9&#9&#9&#9&#9 code="com.evdaren.report.view.applet.AppletReport" archive="dw3jApplet.jar"
 * <br>&#9&#9&#9&#9&#9 width=806 height=510 viewastext>
 * <br>&#9&#9&#9&#9&#9 <param name="appRoot" value="http://localhost:8080/dw8000">
 * <br>&#9&#9&#9&#9&#9 <param name="fileName" value="b2101.rpt">
 * <br>&#9&#9&#9&#9&#9 <param name="pageMarkColor" value="0xff,0xff,0x0a">
 * <br>&#9&#9&#9&#9&#9 <param name="functionBarColor" value="0xff,0x8d,0x21">
 * <br>&#9&#9&#9&#9&#9 <param name="buttonForeColor" value="255,255,255">
 * <br>&#9&#9&#9&#9&#9 <param name="buttonBackColor" value="80,80,240">
 * <br>&#9&#9&#9&#9&#9 <font size=1>applet not display.</font>
 * <br>&#9&#9&#9&#9&#9 <form><p>
 * <br>&#9&#9&#9&#9&#9 <INPUT type=submit value=抛磺></form>
 * <br>&#9&#9&#9&#9&#9</applet>
 *
 */

public class AppletReport extends JApplet implements ActionListener
{
	/**
	 * Raw parameter strings filled by initParameters; appRoot and fileName default to an empty
	 * string, reportParamsId to null, the rest to the listed defaults.
	 */
	private String appRoot;
	private String fileName;
	private String reportParamsId;
	private String fontFace;
	private String fontSize;
	private String pageMarkColor;
	private String buttonForeColor;
	private String buttonBackColor;
	private String functionBarColor;
	private String mouseOnLinkColor;
	private String canModify;
	private String lookAndFeel;

	private JLabel currPageLabel;
	private JLabel totalPageLabel;

	private JButton firstPageButton = new JButton();
	private JButton prevPageButton  = new JButton();
	private JButton nextPageButton  = new JButton();
	private JButton lastPageButton  = new JButton();
	private JButton excelButton	  = new JButton();
	private JButton printButton	  = new JButton();

	private JScrollPane jsp;

	private PageBuilder pb;
	/**
	 * Holds one Page per report page, so page number n sits at index n - 1.
	 */
	private ArrayList	pages;

	/**
	 * One-based number of the page on screen; only setCurrentPage writes it, and the previous and
	 * next buttons step from it.
	 */
	private int currPageNo = 1;

	private boolean editable  = false;

	public void init()
	{
		try
		{
			// Parameters must be read first because lookAndFeel comes from them, and the look and
			// feel is set before initApplet so the components built there use it; a failure to set
			// it is ignored and the current look stays.
			initParameters();
			try
			{
				// Any value other than "windows", in any case, selects the cross-platform look.
				if(lookAndFeel.equalsIgnoreCase("windows"))
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				else
					UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			}
			catch(Exception e)
			{
			}
			initApplet();
		}
		catch(Exception e)
		{
			// Errors from missing parameters, the network read, parsing, a bad font size or a bad
			// colour all end here, leaving the applet without content.
			JOptionPane.showMessageDialog(null, e.getMessage());
			e.printStackTrace();
		}
	}

	private void initApplet() throws Exception
	{
		// These checks rely on initParameters giving an empty string, not null, when the parameter
		// is absent.
		if(appRoot.equals(""))
			throw new Exception("没有指定应用根路径!");

		if(fileName.equals(""))
			throw new Exception("没有指定报表文件!");
		
		String loc = appRoot +
			"/servlet/com.evdaren.report.view.DataServlet?fileName=" + fileName;
		if (reportParamsId != null)
			loc += "&reportParamsId=" + reportParamsId;

		URL url = new URL(loc);
		// 报表参数及数据
		CellSet cellset = 
			new CellSetReader(url.openStream()).read();

		createPageBuilder(cellset);
		pages = new ArrayList(pb.getPageCount());
		Page page;

		// 添加每页报表
		Color mouseOnLinkColor = transColor(this.mouseOnLinkColor);
		for (int i = 0; i < pb.getPageCount(); i++)
		{
			// PageBuilder numbers its pages from 1, so index i maps to page i + 1; the link colour
			// is converted once above and shared by every page.
			page = new Page(pb.getPage(i + 1), this, editable, appRoot, mouseOnLinkColor);
			pages.add(page);
		}

		Container root = getContentPane();
		root.setLayout(new BorderLayout());
			
		// The scroll pane goes into the centre of the BorderLayout and the toolbar is added to the
		// north afterwards.
		jsp = new JScrollPane(
			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// 添加滚动面板
		root.add(jsp);
		
		// 添加功能栏
		addFunctionBar();

		// 显示第一页
		setCurrentPage(1);
	}
	
	/**
	 * The usable area is the page format's imageable size, truncated to int, less 2 pixels on each
	 * axis, with the header and footer heights taken from the height. Example: imageable 540 by
	 * 720, header 30, footer 20 gives width 538 and height 718 - 30 - 20 = 668.
	 */
	private void createPageBuilder(CellSet cellset) throws Exception
	{
		CellSetParser csp = new CellSetParser(cellset);
		
		PageFormat pf = csp.getPageFormat();
		int imagewidth  = ((int)(pf.getImageableWidth())) - 2;
		int imageHeight = ((int)pf.getImageableHeight()) - 2;
		Field pageHeader = csp.getPageHeader();
		Field pageFooter = csp.getPageFooter();
		
		// Header and footer are optional; a null one leaves the full height for the body.
		if(pageHeader != null)
			imageHeight -= csp.getFieldScanHeight(pageHeader);

		if(pageFooter != null)
			imageHeight -= csp.getFieldScanHeight(pageFooter);		
		
		pb = new PageBuilder(cellset, imagewidth, imageHeight);
	}
		
	private void addFunctionBar() throws Exception
	{
		JPanel functionBar = new JPanel();
		functionBar.setLayout(new GridBagLayout());
		
		Color color = transColor(functionBarColor);
		functionBar.setBackground(color);
				
		// Column counter for the single GridBag row: labels take columns 0 and 1, the six buttons
		// columns 2 to 7, and the filler column 8.
		int x = 0;
		
		// fontSize is parsed here, so a non-numeric value throws NumberFormatException, which init
		// reports.
		Font font = new Font(fontFace, Font.PLAIN, Integer.parseInt(fontSize));

		// 添加当前页码信息Label
		currPageLabel = new JLabel();
		currPageLabel.setFont(font);
		functionBar.add(currPageLabel, createGBC(x++));

		// 总页数
		totalPageLabel = new JLabel("共" + pb.getPageCount() +"页");
		totalPageLabel.setFont(font);
		functionBar.add(totalPageLabel, createGBC(x++));
		
		// 设置页码颜色
		Color markColor = transColor(pageMarkColor);
		currPageLabel.setForeground(markColor);
		totalPageLabel.setForeground(markColor);

		// 添加按钮
		addButton(functionBar, firstPageButton,"最前页",   x++, font);
		addButton(functionBar, prevPageButton, "上一页",   x++, font);
		addButton(functionBar, nextPageButton, "下一页",   x++, font);
		addButton(functionBar, lastPageButton, "最后页",   x++, font);
		addButton(functionBar, excelButton,    "存为Excel", x++, font);
		addButton(functionBar, printButton,    "打  印",	   x++, font);
			
		// 空白Panel,又使按钮位于Panel左侧
		GridBagConstraints gbc = createGBC(x);
		// The filler is the only cell with weight, so it takes all spare width and keeps the
		// buttons pushed to the left.
		gbc.weightx = 1;
		
		JPanel panel = new JPanel();
		// The filler shares the bar's colour so it does not show.
		panel.setBackground(color);
		functionBar.add(panel, gbc);

		getContentPane().add(functionBar, BorderLayout.NORTH);
	}

	/**
	 * Expects n from 1 to the page count; with zero pages the get below throws, which init
	 * reports. Example with 3 pages: n = 3 enables first and previous and disables next and last,
	 * while a one-page report at n = 1 disables all four.
	 */
	private void setCurrentPage(int n)
	{
		Page page = (Page)pages.get(n - 1);
		// Each page's content is built on its first display only, and later visits reuse it.
		if(!page.isCreated)
			page.create();
		
		jsp.getViewport().setView(page);		
			
		this.currPageNo = n;
		this.currPageLabel.setText( "第" + n + "页");

		if(n == 1)
		{
			this.firstPageButton.setEnabled(false);
			this.prevPageButton.setEnabled(false);

			if(pb.getPageCount() > 1)
			{
				this.nextPageButton.setEnabled(true);
				this.lastPageButton.setEnabled(true);
			}
			else
			{
				this.nextPageButton.setEnabled(false);
				this.lastPageButton.setEnabled(false);
			}
		}
		else
		{
			this.firstPageButton.setEnabled(true);
			this.prevPageButton.setEnabled(true);

			if(n == pb.getPageCount())
			{
				this.nextPageButton.setEnabled(false);
				this.lastPageButton.setEnabled(false);
			}
			else
			{
				this.nextPageButton.setEnabled(true);
				this.lastPageButton.setEnabled(true);
			}
		}
	}
	
	/**
	 * Every cell sits in row 0 with a 1 by 1 span, no weight and 3-pixel insets; callers change
	 * weightx where a cell should stretch.
	 */
	private GridBagConstraints createGBC(int x)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = gbc.weighty = 0;
		gbc.gridx = x;
		gbc.gridy = 0;
		gbc.gridwidth  = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = new Insets(3,3,3,3);
		return gbc;
	}

	/**
	 * The colours are converted again for each button, and the applet is registered as the
	 * listener so actionPerformed can dispatch on the event source.
	 */
	private void addButton(JPanel panel, JButton button, String title, int x, 
		Font font) throws Exception
	{
		button.setText(title);
		button.setFont(font);
		
		Insets insets = new Insets(2,3,2,3);
		button.setMargin(insets);

		button.setForeground(transColor(buttonForeColor));
		button.setBackground(transColor(buttonBackColor));

		button.addActionListener(this);

		panel.add(button, createGBC(x));
	}

	public void actionPerformed(ActionEvent e)
	{
		// Only the six buttons are registered, so the source is always one of them.
		JComponent src = (JComponent)e.getSource();

		if(src.equals(firstPageButton))
		{
			// 显示第一页
			setCurrentPage(1);
		}
		else if(src.equals(lastPageButton))
		{
			// 显示最后一页
			setCurrentPage(pb.getPageCount());
		}
		else if(src.equals(prevPageButton))
		{
			// 显示上一页
			int n = currPageNo - 1;
			// The bounds checks back up the button states set in setCurrentPage, which already
			// disable these buttons at the ends.
			if(n < 1)
				return;

			setCurrentPage(n);
		}
		else if(src.equals(nextPageButton))
		{
			// 显示下一页
			int n = currPageNo + 1;
			if(n > pb.getPageCount())
				return;

			setCurrentPage(n);
		}
		else if(src.equals(excelButton))
		{
			// 保存为Excel文件
			try
			{
				// Export posts the page builder's content to the server, gets back a session id,
				// then asks the browser to open SaveAsExcelServlet with that id and the report
				// name.
				SaveAsExcel saveExcel = new SaveAsExcel(this.pb, appRoot, "/servlet/com.evdaren.report.control.PostAppletDataServlet");
			
				String sessionId = saveExcel.post();

				String tmp = fileName;
				
				// "b2101.rpt" becomes "b2101"; a name with no dot, or whose only dot is at
				// position 0, is kept whole.
				int index = tmp.lastIndexOf(".");
				if(index > 0)
					tmp = tmp.substring(0, index);

				URL url = new URL(appRoot + 
					"/servlet/com.evdaren.report.control.SaveAsExcelServlet?sessionId="
					+ sessionId + "&fileName=" + tmp);
				
				getAppletContext().showDocument(url);
			}
			catch (Exception ex)
			{
				// An export failure is shown in a dialog and the current page stays as it was.
				JOptionPane.showMessageDialog(null, ex.getMessage());
				ex.printStackTrace();
			}
		}
		else if (src.equals(printButton))
		{
		}
	}

	private void initParameters()
	{
		appRoot	   = this.getParameter("appRoot", "");
		fileName   = this.getParameter("fileName", "");
		reportParamsId = this.getParameter("reportParamsId", null);

		fontFace		= this.getParameter("fontFace",   "宋体");
		fontSize		= this.getParameter("fontSize",   "12");
		pageMarkColor    = this.getParameter("pageMarkColor", "0,0,0");
		buttonForeColor	= this.getParameter("buttonForeColor", "0,0,0");
		buttonBackColor  = this.getParameter("buttonBackColor", "196,196,196");
		functionBarColor = this.getParameter("functionBarColor", "0x1E,0x90,0xFF");
		lookAndFeel 	 = this.getParameter("lookAndFeel", "Metal");
		mouseOnLinkColor = this.getParameter("mouseOnLinkColor", "255,0,0");
		canModify = this.getParameter("canModify", "no");

		// Only "yes", in any case, makes pages editable; every other value keeps editable false.
		if (canModify.equalsIgnoreCase("yes"))
			editable = true;
	}

	/**
	 * Overloads the applet's getParameter; a null result means the parameter is absent, which
	 * selects the default.
	 */
	private String getParameter(String name, String defaultValue)
	{
		return ((this.getParameter(name) == null) ? defaultValue : this.getParameter(name));
	}

	/**
	 * Needs exactly three comma-separated tokens. Example: "0xff,0x8d,0x21" gives 255, 141, 33.
	 * StringTokenizer skips empty tokens, so "255,,0" counts two and throws, and a value outside 0
	 * to 255 makes the Color constructor throw IllegalArgumentException.
	 */
	private Color transColor(String strColor) throws Exception
	{
		StringTokenizer st;
		st = new StringTokenizer(strColor, ",");
		if (st.countTokens() != 3)
			throw new Exception("颜色值" + strColor + "不正确! 请按r,g,b的格式输入.");

		String str1 = st.nextToken();
		String str2 = st.nextToken();
		String str3 = st.nextToken();
		
		int	r;
		int	g;
		int	b;

		r = string2Int(str1);
		g = string2Int(str2);
		b = string2Int(str3);

		return new Color(r,g,b);
	}

	/**
	 * Input is trimmed and lowercased, so " 0X1E " becomes "0x1e" and parses as hex 30; null or
	 * anything unparsable gives 0 rather than an error.
	 */
	private int string2Int(String value)
	{
		if(value == null)
			return 0;

		value = value.trim().toLowerCase();
		int radix = 10;
		
		try
		{
			if (value.startsWith("0x"))
			{
				value = value.substring(2);
				radix = 16;
			}

			return Integer.valueOf(value, radix).intValue();
		}
		catch(Exception ex)
		{
			return 0;
		}
	}
}
