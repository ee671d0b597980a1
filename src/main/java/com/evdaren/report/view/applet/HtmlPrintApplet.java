/*
 * Downloads a report cell set from a servlet when asked, then shows it in a PrintFrame for preview
 * or sends it straight to the printer. init only reads the parameters and checks that the
 * application root and report file are set. The real work happens in print, which shows a wait
 * window while the report is fetched and the frame is built.
 */
package com.evdaren.report.view.applet;

import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.cellset.CellSetReader;
import com.evdaren.report.control.PrintFrame;
import com.evdaren.report.pager.PageBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.print.PageFormat;
import java.net.URL;
import java.util.Date;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class HtmlPrintApplet
    extends JApplet {
  private String appRoot;
  private String dataServlet;
  private String fileName;
  private String srcType;
  private PageBuilder pageBuilder;
  private String canModify;
  private String swidth;
  private String sheight;
  private String reportParamsId;
  private String connection;
  private String cachedId;
  private String userUnitName;

  public void init() {
    try {
      initParameters();
      // A missing value only shows its message in a dialog; nothing else is stopped.
      if (appRoot.equals("")) {
        throw new Exception("没有指定应用根路径!");
      }

      if (fileName.equals("")) {
        throw new Exception("没有指定报表文件!");
      }

    }catch (Exception e) {
      JOptionPane.showMessageDialog(null, e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * When modal is true the frame opens for the user. When it is false the frame opens off-screen
   * and prints at once, passing forward on to directPrint. If fetching or reading throws, the
   * exception reaches the caller and the wait window stays open.
   */
  public void print(boolean modal, boolean forward) throws Exception{
    JFrame waitFrame = new JFrame("打印提示");
    waitFrame.setSize(300, 100);
    waitFrame.setLocation(250, 250);
    waitFrame.setVisible(true);
    waitFrame.getContentPane().setLayout(new BorderLayout());

    JLabel label = new JLabel("正在生成打印页面, 请稍候......");
    label.setForeground(Color.red);
    label.setHorizontalAlignment(SwingConstants.CENTER);
    label.setFont(new Font("宋体", Font.PLAIN, 12));
    waitFrame.getContentPane().add(label);
    waitFrame.show();

    String url = appRoot + this.dataServlet + "?" +
                 "fileName=" + fileName
        + "&srcType=" + srcType
        ;
    if (reportParamsId != null) {
      url += "&reportParamsId=" + reportParamsId;
    }
    if (connection != null) {
      url += "&connection=" + connection;
    }
    if (cachedId != null) {
      url += "&cachedId=" + cachedId;
    }
    // The current time in milliseconds makes each request URL distinct.
    url += "&time=" + (new Date()).getTime();

    URL u = new URL(url);
    CellSet cellset = new CellSetReader(u.openStream()).read();

    boolean canModifyCanResize = false;
    // Any value other than "no", in any letter case, lets the printout be modified and resized;
    // the default is "no".
    if (!canModify.equalsIgnoreCase("no")) {
      canModifyCanResize = true;
    }

    PrintFrame frame =
         new PrintFrame(cellset, this.userUnitName, canModifyCanResize);

    if (modal) {
      frame.show();
    }
    else {
      label.setText("正在发送到打印机......");
      frame.setModal(false);
      // Placed far off-screen so that a frame used only for printing stays out of sight.
      frame.setLocation( -1000, -1000);
      frame.show();
      frame.directPrint(forward);
    }

    waitFrame.hide();
    waitFrame.dispose();
  }

  /**
   * Same as print(true, false), so the preview frame is shown.
   */
  public void print() throws Exception{
    this.print(true, false);
  }

  /**
   * A size parameter of "0" means the imageable size minus 2, so 451.3 becomes 451 - 2 = 449. Any
   * other value must parse as an integer.
   */
  private void createPageBuilder(CellSet cellSet) throws Exception{
    CellSetParser parser = new CellSetParser(cellSet);
    PageFormat pageFormat = parser.getPageFormat();
    int width = 0, height = 0;
    if (swidth.equals("0")) {
      width = (int) pageFormat.getImageableWidth() - 2;
    }
    else {
      width = Integer.parseInt(swidth);
    }

    if (sheight.equals("0")) {
      height = (int) pageFormat.getImageableHeight() - 2;
    }
    else {
      height = Integer.parseInt(sheight);
    }
    pageBuilder = new PageBuilder(cellSet, width, height,
                                  0, false);
  }

  private void initParameters() {
    appRoot = this.getParameter("appRoot", "");
    dataServlet = this.getParameter("dataServlet", "");
    fileName = this.getParameter("fileName", "");
    srcType = this.getParameter("srcType", "file");
    canModify = this.getParameter("canModify", "no");
    swidth = this.getParameter("swidth", "0");
    sheight = this.getParameter("sheight", "0");

    reportParamsId = this.getParameter("reportParamsId", null);
    connection = this.getParameter("connection", null);
    cachedId = this.getParameter("cachedId", null);
    // Read from the "unitName" parameter and passed on to PrintFrame.
    userUnitName = this.getParameter("unitName", "");
  }

  private String getParameter(String parameterName, String defaultValue) {
    return this.getParameter(parameterName) == null ?
        defaultValue : getParameter(parameterName);
  }

}
