/*
 * Downloads a report cell set from a servlet URL, splits it into print pages, and sends them to
 * the printer when a styled button is clicked. init reads the applet parameters, fetches and
 * parses the cell set, picks a scale from the shrink mode, builds a PageBuilder sized to the
 * scaled page, then fills a Book with PrintPage objects inside a hidden panel. The button's action
 * handler prints that Book, and destroy releases every page it holds. The fields cellSet,
 * pageBuilder, truePf, shrinkScale and printBook are set in that order during init and are read by
 * the later steps.
 */
package com.evdaren.report.view.applet;

import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.cellset.CellSetReader;
import com.evdaren.report.control.PrintPage;
import com.evdaren.report.pager.PageBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class DirectPrintApplet
    extends JApplet
    implements ActionListener {
  private CellSet cellSet;
  private PageBuilder pageBuilder;
  private PageFormat pageFormat;
  private JPanel hidePanel;
  private JButton printButton = new JButton();

  private Book printBook;

  private int currPageNo = 1;
  private int pageCounts;

  public double currScale = 1;
  /**
   * Shrink mode read from the cell set; createPageBuilder turns it into shrinkScale and truePf.
   */
  private int shrink = 1;
  private PageFormat truePf;
  /**
   * Ratio of the real imageable size to the report size. It stays 1 unless shrink is 2 or 3, and
   * it is handed to PrintPage just before printing.
   */
  private double shrinkScale = 1;
  private int align = 0;
  /**
   * Cleared when the report is laid out by rows across more than one page width; pages then keep
   * their default alignment.
   */
  private boolean canSetAlign = true;

  private String appRoot;
  private String dataServlet;
  private String srcType;
  private String fileName;
  private String reportParamsId;
  private String connection;
  private String cachedId;

  private String fontFace;
  private String fontSize;
  private String fontColor;
  private String backColor;
  private String label;

  public void init() {
    this.initParameters();

    // Query values are concatenated as given, and each optional id is added only when its
    // parameter was supplied.
    String url = appRoot + this.dataServlet + "?" +
        "fileName=" + fileName + "&srcType=" + srcType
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

    try {
      URL u = new URL(url);

      cellSet = new CellSetReader(u.openStream()).read();

      CellSetParser parser = new CellSetParser(cellSet);
      // Properties of cell (0,0) are read by numeric id and cast to Integer, so a missing or
      // non-Integer value ends init through the catch below.
      Object o = this.cellSet.getPropertyValue(0, 0, 1210);
      int printDirection = ( (Integer) o).intValue();
      if (printDirection == CellPropertyDefine.CPS_ROWS.intValue()) {
        Object o1 = this.cellSet.getPropertyValue(0, 0, 1213);
        int printWidth = ( (Integer) o1).intValue();
        if (printWidth > 1) {
          this.canSetAlign = false;
        }
      }

      Object o2 = this.cellSet.getPropertyValue(0, 0, 1217);
      shrink = ( (Integer) o2).intValue();

      pageFormat = parser.getPageFormat();
      // Needs cellSet, shrink and pageFormat to be set already.
      this.createPageBuilder();

      Container contentPane = this.getContentPane();
      contentPane.setLayout(new BorderLayout());

      hidePanel = new JPanel();
      contentPane.add(hidePanel);
      printButton.setText(label);
      printButton.setFont(new Font(fontFace, Font.PLAIN, Integer.parseInt(fontSize)));
      printButton.setBorder(null);
      printButton.setForeground(toColor(fontColor, Color.black));
      printButton.setBackground(toColor(backColor, Color.white));
      printButton.addActionListener(this);
      printButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      contentPane.add(printButton);
      this.initPrintWindow();
    }catch (Throwable e) {
      e.printStackTrace();
    }
  }

  private void createPageBuilder() throws Exception {
    // 1: no shrink, 2: shrink to page width, 3: shrink to page height
    if (this.shrink == 1) {
      this.truePf = this.pageFormat;
      shrinkScale = 1;
    }
    else {
      CellSetParser parser = new CellSetParser(this.cellSet);
      if (this.shrink == 2) {
        // Two is added to the report extent before dividing: an imageable width of 500 and a
        // report width of 998 give 500 / 1000 = 0.5.
        int cellSetWidth = parser.getCellSetWidth() + 2;

        shrinkScale = pageFormat.getImageableWidth() / cellSetWidth;
      }
      else if (this.shrink == 3) {
        int cellSetHeight = parser.getCellSetHeight() + 2;
        shrinkScale = pageFormat.getImageableHeight() / cellSetHeight;
      }

      // The page is enlarged by the inverse ratio, so with 0.5 the builder lays out on a page
      // twice as large and printing scales it back down by shrinkScale.
      truePf = getTruePageFormat(1 / shrinkScale);
    }

    // Pages are cut to the scaled imageable size, truncated to whole units.
    int width = (int) this.truePf.getImageableWidth();
    int height = (int) this.truePf.getImageableHeight();

    pageBuilder = new PageBuilder(this.cellSet, width, height,
        0, false);
  }

  /**
   * Returns a copy of pageFormat with the paper size and imageable area multiplied by the factor;
   * the parameter shadows the field of the same name.
   */
  private PageFormat getTruePageFormat(double shrinkScale) {
    PageFormat pf = new PageFormat();
    Paper p = new Paper();
    Paper pageFormatP = pageFormat.getPaper();

    p.setSize(pageFormatP.getWidth() * shrinkScale,
              pageFormatP.getHeight() * shrinkScale);

    double x = pageFormatP.getImageableX() * shrinkScale;
    double y = pageFormatP.getImageableY() * shrinkScale;
    double w = pageFormatP.getImageableWidth() * shrinkScale;
    double h = pageFormatP.getImageableHeight() * shrinkScale;

    p.setImageableArea(x, y, w, h);

    pf.setPaper(p);

    // Orientation is copied so that a landscape report stays landscape after scaling.
    pf.setOrientation(pageFormat.getOrientation());

    return pf;

  }

  /**
   * Rebuilds the page list from scratch, so the panel and the Book are cleared first.
   */
  private void initPrintWindow() {
    hidePanel.removeAll();
    this.printBook = new Book();
    pageCounts = 0;

    int pageNo = 1;
    PrintPage printPage = null;
    // Page numbers start at 1. An exception from create or setAlign is the only way out of the
    // loop, so it marks the first page past the end of the report.
    while (true) {
      printPage = new PrintPage(pageBuilder, this.truePf, pageNo, false);

      try {
        printPage.create();
        if (this.canSetAlign){
          printPage.setAlign(align);
        }
      }catch (Exception e) {
        break;
      }
      hidePanel.add(printPage);
      // Each page is registered with the unscaled pageFormat, while its layout used truePf.
      this.printBook.append(printPage, pageFormat);
      pageNo++;
      pageCounts++;
    }
  }

  /**
   * Reacts only to clicks from printButton; the cast expects the event source to be a Swing
   * component.
   */
  public void actionPerformed(ActionEvent e) {
    JComponent source = (JComponent) e.getSource();
    if (source.equals(printButton)) {
      this.print();
    }
  }

  public void print() {
    PrinterJob job = PrinterJob.getPrinterJob();

    // The scale is set through a static call, so it applies to every PrintPage and must be set
    // before job.print.
    PrintPage.setScale(shrinkScale);
    job.setPageable(this.printBook);
    try {
      // Prints without showing a dialog; the Book supplies both the pages and their formats.
      job.print();
    }catch (Exception e) {
      e.printStackTrace();
    }
  }


  public void destroy() {
    cellSet = null;
    pageBuilder = null;
    // printBook is still null when init failed before initPrintWindow ran.
    if (this.printBook == null) {
      return;
    }
    for (int i = 0; i < this.printBook.getNumberOfPages(); i++) {
      ( (PrintPage) printBook.getPrintable(i)).dispose();
    }
  }

  private void initParameters() {
    appRoot = this.getParameter("appRoot", "");
    dataServlet = this.getParameter("dataServlet", "");
    fileName = this.getParameter("fileName", "");
    srcType = this.getParameter("srcType", "file");

    reportParamsId = this.getParameter("reportParamsId", null);
    connection = this.getParameter("connection", null);
    cachedId = this.getParameter("cachedId", null);

    fontFace = this.getParameter("fontFace", "宋体");
    fontSize = this.getParameter("fontSize", "12");
    // Cuts the value at its first non-digit, so "12px" becomes "12". A value that starts with a
    // non-digit becomes empty, and parseInt then fails in init.
    for (int i = 0; i < fontSize.length(); i++) {
      if (!Character.isDigit(fontSize.charAt(i))) {
        fontSize = fontSize.substring(0, i);
      }
    }
    fontColor = this.getParameter("fontColor", "#000000");
    backColor = this.getParameter("backColor", "#ffffff");
    label = this.getParameter("label", "打印");
  }

  /**
   * Returns the default only when the applet reports the parameter as null.
   */
  private String getParameter(String parameterName, String defaultValue) {
    return this.getParameter(parameterName) == null ?
        defaultValue : getParameter(parameterName);
  }

  /**
   * Accepts only "#rrggbb"-style hex. Text without the leading "#", too short, or not hex yields
   * the default.
   */
  private Color toColor(String s, Color defaultColor) {
    s = s.trim();
    if (!s.startsWith("#")) {
      return defaultColor;
    }

    try {
      // For "#ff8000" this parses ff, 80 and 00 to red 255, green 128 and blue 0; the blue part
      // takes all remaining characters.
      int red = Integer.parseInt(s.substring(1, 3), 16);
      int green = Integer.parseInt(s.substring(3, 5), 16);
      int blue = Integer.parseInt(s.substring(5), 16);
      Color c = new Color(red, green, blue);
      return c;
    }catch (Exception e) {
      return defaultColor;
    }
  }

}
