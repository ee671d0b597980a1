/*
 * Loads a report cell set from a servlet URL built from the applet's parameters, lays it out into
 * pages with PageBuilder and shows one page at a time in a scroll pane, with a toolbar on the
 * right for paging, zoom, column count, page setup, printing and Excel export. init reads the
 * parameters, fetches the cell set, reads its shrink and alignment settings, builds the
 * PageBuilder, builds the toolbar and then creates every page up front into a Book. That Book is
 * shared by printing and on-screen paging, and any change to the column count or page size
 * rebuilds the PageBuilder and all pages.
 */
package com.evdaren.report.view.applet;

import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.cellset.CellSetReader;
import com.evdaren.report.control.ContentPanel;
import com.evdaren.report.control.PrintPage;
import com.evdaren.report.control.SaveAsExcel;
import com.evdaren.report.pager.PageBuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Registers itself as the listener of every toolbar control; actionPerformed tells them apart by
 * comparing the event source with each field.
 */
public class PrintReport extends JApplet implements ActionListener {
  private CellSet cellSet; // 报表对象
  /**
   * Starts at 0 or the "columns" parameter, is passed into PageBuilder, then replaced by
   * pb.getColumns() in init.
   */
  private int columns = 0; // 分栏数
  private PageBuilder pb;
  /**
   * Page format from the cell set, replaced by the page dialog result; pages are appended to the
   * Book with this format, while layout uses truePf.
   */
  private PageFormat pf;

  private JScrollPane dispPane; // 滚动面板
  private JPanel dispPanel; // 包含PrintPage对象的Panel
  /**
   * Holds every page component that is not currently shown, so each page keeps a parent while off
   * screen.
   */
  private JPanel hidePanel; // 存放打印页面PrintPage
  private JLabel pageMarkLabel; // 所处状态标示控件
  private JComboBox gotoPageBox; // 页码显示控件
  private JButton firstPageButton = new JButton(); // Button controlling first page
  private JButton prevPageButton = new JButton(); // Button controlling previous page
  private JButton nextPageButton = new JButton(); // Button controlling next page
  private JButton lastPageButton = new JButton(); // Button controlling last page
  private JComboBox ratioBox; // 比例控件
  private JButton zoomoutButton = new JButton(); // Button controlling zoom out
  private JButton zoominButton = new JButton(); // Button controlling zoom in
  private JButton refreshButton = new JButton();
  private JButton pageSetupButton = new JButton(); // 页面设置按钮
  private JButton printButton = new JButton(); // Button controlling print
  private JButton excelButton = new JButton(); // Button controlling save as excel
  private JTextField columnsField; // 分栏输入框

  /**
   * Page i sits at index i - 1, matching the page numbers in gotoPageBox.
   */
  private Book printBook; // 用于打印的报表页面位数组
  private int currPageNo = 1; // PrintWindow当前显示页码,默认为1
  private int pageCounts; // 报表总页数

  /**
   * Display zoom handed to PrintPage through its static setScale, so it applies to all pages at
   * once.
   */
  public double currScale = 1.0; // 当前显示比例
  private int shrink = 1; // 调整行高列宽（1为不调整，2为横向，3为纵向）
  private PageFormat truePf; // 调整后的真实页面格式
  /**
   * Ratio of the printable area to the report width or height; print() hands it to PrintPage as
   * the scale.
   */
  private double shrinkScale = 1.0; // 调整比例
  private int align = 0; // 对齐方式
  /**
   * Cleared in init when the cell set's property 1213 exceeds 1 under CPS_ROWS, so initPrintWindow
   * skips setAlign.
   */
  private boolean canSetAlign = true; // 是否需要设置对齐方式

  private String appRoot;
  private String dataServlet;
  private String postServlet;
  private String excelServlet;
  private boolean editable;
  private String srcType;
  private String fileName;
  private String reportParamsId;
  private String connection;

  public void init() {
    try {
      UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    }
    catch (Exception ex) {/*doing-nothing*/}
    // Must run first because the data URL below is built from the parameter fields.
    initParameters();
    // read cellSet
    String urlString = String.valueOf(appRoot) + dataServlet + "?fileName=" + fileName + "&srcType=" + srcType;
    // Optional parameters are appended only when the applet supplied them; all values are
    // concatenated without URL encoding.
    if (reportParamsId != null) {
      urlString += "&reportParamsId=" + reportParamsId;
    }
    if (connection != null) {
      urlString += "&connection=" + connection;
    }
    try {
      URL url = new URL(urlString);
      cellSet = new CellSetReader(url.openStream()).read();
      CellSetParser cellSetParser = new CellSetParser(cellSet);
      Object propertyValue = cellSet.getPropertyValue(0, 0, 1210);
      // Property 1210 at cell (0,0) is compared with CPS_ROWS; only in that case is property 1213
      // checked.
      if (((Integer) propertyValue).intValue() == CellPropertyDefine.CPS_ROWS.intValue()) { // 行循环
        propertyValue = cellSet.getPropertyValue(0, 0, 1213);
        int prop = (Integer) propertyValue;
        if (prop > 1) {
          canSetAlign = false;                            // 不设置对齐方式
        }
      }
      // 获得调整信息
      shrink = ((Integer) cellSet.getPropertyValue(0, 0, 1217)).intValue();
      // 获得页面可打印区域
      pf = cellSetParser.getPageFormat();
      // Depends on shrink, pf and columns, all set above.
      createPageBuilder(); // 生成报表PageBuilder对象
      columns = pb.getColumns();
      // 生成显示窗口
      dispPane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      Container container = getContentPane();
      container.setLayout(new BorderLayout());
      // 放置显示控件
      hidePanel = new JPanel();
      // Both panels go to the BorderLayout centre; the layout keeps only the later one there, so
      // dispPane is what gets sized and shown.
      container.add(hidePanel);
      container.add(dispPane);

      // 添加功能按钮条
      addFunctionBar();
      // 初始化页面位数组、页面
      initPrintWindow();
    }
    catch (Throwable e) {
      // Any failure here, including a network error or a cast of a property value, is only printed
      // and init stops at that step.
      e.printStackTrace();
    }
  }

  /**
   * 根据参数生成报表页面对象
   */
  private void createPageBuilder() throws Exception {
    // Computes truePf and shrinkScale from shrink, then builds pb on truePf's printable area.
    // Example for shrink 2: imageable width 540 and report width 1078 + 2 = 1080 give shrinkScale
    // 0.5, so the paper is doubled and the report is laid out on a page twice as large.
    int cellSetWidth;
    int cellSetHeight;
    double width = 1.0;
    double height = 1.0;
    // 计算实际页面格式
    if (shrink == 1) { // 不需调整页面
      this.truePf = pf;
      shrinkScale = 1;
    }
    else {
      CellSetParser cellSetParser = new CellSetParser(cellSet);
      if (shrink == 2) { // 横向调整页面,设置缩放比例
        cellSetWidth = cellSetParser.getCellSetWidth() + 2;
        // 调整水平缩放比例
        width = pf.getImageableWidth() / (double) cellSetWidth;
        shrinkScale = width;
      }
      else if (shrink == 3) { // 纵向调整页面,设置缩放比例
        cellSetHeight = cellSetParser.getCellSetHeight() + 2;
        // 调整垂直缩放比例
        height = pf.getImageableHeight() / (double) cellSetHeight;
        shrinkScale = height;
      }
      // Any shrink other than 1 reaches here; for values other than 2 or 3 shrinkScale keeps its
      // previous value.
      this.truePf = getTruePageFormat(1 / shrinkScale);
    }
    int imageableWidth = (int) truePf.getImageableWidth();
    int imageableHeight = (int) truePf.getImageableHeight();
    // Imageable sizes are truncated to whole points before layout.
    pb = new PageBuilder(cellSet, imageableWidth, imageableHeight, columns, false);
  }

  // 获得实际页面格式
  private PageFormat getTruePageFormat(double scale) {
    // Multiplies the paper size and the imageable rectangle by scale and keeps pf's orientation;
    // it always starts from pf, so repeated calls do not compound.
    PageFormat trueFormat = new PageFormat();
    Paper newPaper = new Paper();
    Paper paper = this.pf.getPaper();
    // 设置纸大小
    newPaper.setSize(paper.getWidth() * scale, paper.getHeight() * scale);
    // 设置可打印区域
    double imageableX = paper.getImageableX() * scale;
    double imageableY = paper.getImageableY() * scale;
    double imageableW = paper.getImageableWidth() * scale;
    double imageableH = paper.getImageableHeight() * scale;
    newPaper.setImageableArea(imageableX, imageableY, imageableW, imageableH);
    // 设置页面格式
    trueFormat.setPaper(newPaper);
    trueFormat.setOrientation(this.pf.getOrientation());
    return trueFormat;
  }

  /**
   * 初始化，生成打印页面及页码列表
   */
  private void initPrintWindow() {
    // 初试化打印窗口
    hidePanel.removeAll();
    // Creates pages 1, 2, 3 and so on until PrintPage.create throws; that exception is the only
    // way out of the loop and marks the end of the report.
    gotoPageBox.removeAllItems();
    printBook = new Book();
    pageCounts = 0;
    // No upper bound: the page count is found only by the failing create call.
    for (int i = 1; ; i++) {
      PrintPage page = new PrintPage(pb, truePf, i, editable);
      try {
        page.create();
        if (canSetAlign) {
          page.setAlign(align);
        }
      }
      catch (Exception ex) {
        // After the last page, shows page 1; index 3 in ratioBox is the "100%" entry.
        setCurrentPage(1);
        ratioBox.setSelectedIndex(3);
        return;
      }
      hidePanel.add(page);
      // Pages laid out on truePf are appended with pf, so printing maps the enlarged layout back
      // onto the real paper through shrinkScale.
      printBook.append(page, pf);
      // Item text is the page number itself; actionPerformed parses it back with Integer.parseInt.
      gotoPageBox.addItem(String.valueOf(i));
      pageCounts++;
    }
  }

  // 添加功能按钮条
  private void addFunctionBar() {
    // Stacks every control in a single GridBag column, taking the next row for each.
    JPanel toolBar = new JPanel();
    toolBar.setLayout(new GridBagLayout());

    int row = 0;
    Font font = new Font("宋体", Font.PLAIN, 12);
    // Page number window
    pageMarkLabel = new JLabel();
    pageMarkLabel.setFont(font);
    toolBar.add(pageMarkLabel, createGBC(row++));
    // 分页选择框
    JPanel gotoPanel = new JPanel();
    JLabel gotoLabel = new JLabel("到第");
    gotoLabel.setFont(font);
    gotoPanel.add(gotoLabel);
    gotoPageBox = new JComboBox();
    gotoPageBox.setFont(font);
    gotoPageBox.setPreferredSize(new Dimension(40, 20));
    gotoPageBox.addActionListener(this);
    gotoPanel.add(gotoPageBox);
    JLabel pageLabel = new JLabel("页");
    pageLabel.setFont(font);
    gotoPanel.add(pageLabel);
    toolBar.add(gotoPanel, createGBC(row++));
    // 第一页按钮
    addButton(toolBar, firstPageButton, "最前页", row++, font);
    // 上一页按钮
    addButton(toolBar, prevPageButton, "上一页", row++, font);
    // 下一页按扭
    addButton(toolBar, nextPageButton, "下一页", row++, font);
    // 最后一页按钮
    addButton(toolBar, lastPageButton, "最后页", row++, font);
    // 放大按钮
    addButton(toolBar, zoominButton, "放  大", row++, font);
    // 缩小按钮
    addButton(toolBar, zoomoutButton, "缩  小", row++, font);
    // 刷新按钮
    addButton(toolBar, refreshButton, "刷新显示", row++, font);

    // 比例选择控件
    JPanel ratioPanel = new JPanel();
    JLabel ratioLabel = new JLabel("比例");
    ratioLabel.setFont(font);
    ratioPanel.add(ratioLabel);
    String[] temp = {"整页", "50%", "75%", "100%", "150%", "200%"};
    ratioBox = new JComboBox(temp);
    ratioBox.setFont(font);
    ratioBox.setPreferredSize(new Dimension(55, 20));
    ratioBox.addActionListener(this);
    ratioPanel.add(ratioBox);
    toolBar.add(ratioPanel, createGBC(row++));
    // 分栏输入框
    JPanel columnsPanel = new JPanel();
    JLabel columnsLabel = new JLabel("分栏:");
    columnsLabel.setFont(font);
    columnsPanel.add(columnsLabel);
    columnsField = new JTextField(String.valueOf(columns));
    columnsField.setFont(font);
    columnsField.setPreferredSize(new Dimension(50, 20));
    columnsField.setHorizontalAlignment(SwingConstants.CENTER);
    columnsField.addActionListener(this);
    columnsPanel.add(columnsField);
    toolBar.add(columnsPanel, createGBC(row++));

    // Save As Excel
    addButton(toolBar, excelButton, "存为Excel", row++, font);
    // 页面设置按钮
    addButton(toolBar, pageSetupButton, "页面设置", row++, font);
    // 打印按钮
    addButton(toolBar, printButton, "打  印", row++, font);

    // An empty panel with weighty 1 takes all spare height, so the controls stay packed at the
    // top.
    GridBagConstraints gbc = createGBC(row);
    gbc.weighty = 1;
    toolBar.add(new JPanel(), gbc);
    // 将按钮条放在右侧
    this.getContentPane().add(toolBar, BorderLayout.EAST);
  }

  /**
   * Also registers this as listener, so any button added this way needs a branch in
   * actionPerformed.
   */
  private void addButton(JPanel toolBar, JButton button, String text, int row, Font font) {
    button.setText(text);
    button.setFont(font);
    button.setPreferredSize(new Dimension(85, 25));
    button.setMargin(new Insets(1, 5, 1, 5));
    button.addActionListener(this);
    toolBar.add(button, createGBC(row));
  }

  // action listener function
  public void actionPerformed(ActionEvent ae) {
    JComponent source = (JComponent) ae.getSource();
    if (source.equals(gotoPageBox)) {
      // The selection can be null while the box is emptied and refilled by initPrintWindow.
      if (gotoPageBox.getSelectedItem() == null) {
        return;
      }
      int pageNo = Integer.parseInt(gotoPageBox.getSelectedItem().toString());
      setCurrentPage(pageNo);
    }
    else if (source.equals(firstPageButton)) {
      setCurrentPage(1);
    }
    else if (source.equals(lastPageButton)) {
      setCurrentPage(pageCounts);
    }
    else if (source.equals(prevPageButton)) {
      // Previous and next are ignored beyond the first or last page rather than wrapping.
      int prevPage = currPageNo - 1;
      if (prevPage < 1) {
        return;
      }
      setCurrentPage(prevPage);
    }
    else if (source.equals(nextPageButton)) {
      int nextPage = currPageNo + 1;
      if (nextPage > pageCounts) {
        return;
      }
      setCurrentPage(nextPage);
    }
    else if (source.equals(zoominButton)) {
      // Commits and hides any open cell editor before the scale changes.
      hideEditor();
      currScale *= 1.5;
      changeDisplayScale();
    }
    else if (source.equals(zoomoutButton)) {
      hideEditor();
      // 1.5 and 0.667 are near inverses: 1.0 zoomed in then out gives 1.0005.
      currScale *= 0.667;
      changeDisplayScale();
    }
    else if (source.equals(refreshButton)) { // 刷新显示
      dispPane.repaint();
    }
    else if (source.equals(ratioBox)) {
      hideEditor();
      // 显示比例改变时
      String ratio = ratioBox.getSelectedItem().toString();
      // "整页" fits the whole page in the viewport: a 600×800 view and a 612×792 page give min(0.98,
      // 1.01) = 0.98.
      if (ratio.equals("整页")) {
        // 当前窗口可显示区（rectangle）
        Rectangle rectangle = dispPane.getViewport().getViewRect();
        // 当前页面实际大小（单位：点，72点/英寸）
        int pageWidth = (int) truePf.getWidth();
        int pageHeight = (int) truePf.getHeight();
        // 计算比例
        double widthRatio = rectangle.width * 1.0 / pageWidth;
        double heightRatio = rectangle.height * 1.0 / pageHeight;
        currScale = Math.min(widthRatio, heightRatio);
        changeDisplayScale();
      }
      else { // 输入控件中字符串应为带％的数字
        // Drops the trailing percent sign: "150%" becomes 150 / 100 = 1.5.
        currScale = Double.parseDouble(ratio.substring(0, ratio.length() - 1)) / 100;
        changeDisplayScale();
      }
    }
    else if (source.equals(columnsField)) {
      // Non-numeric text restores the current column count and stops; values above 5 are capped at
      // 5; pages are rebuilt only when the count actually changes.
      int columnCount = 1;
      try {
        columnCount = Integer.parseInt(columnsField.getText());
      }
      catch (Exception ex) {
        columnsField.setText(String.valueOf(columns));
        return;
      }
      if (columnCount > 5) {
        columnCount = 5;
        columnsField.setText(String.valueOf(columnCount));
      }
      if (columnCount != columns) {
        columns = columnCount;
        try {
          createPageBuilder();
        }
        catch (Exception e) {
          JOptionPane.showMessageDialog(this, e.getMessage());
        }
        initPrintWindow();
      }
    }
    else if (source.equals(excelButton)) {// 保存为Excel
      try {
        // Posts the laid-out report through SaveAsExcel, then opens the Excel servlet with the
        // returned session id and the report file name.
        String sessionId = (new SaveAsExcel(pb, appRoot, postServlet)).post();
        URL url = new URL(appRoot + excelServlet + "?sessionId=" + sessionId + "&fileName=" + fileName);
        this.getAppletContext().showDocument(url);
      }
      catch (Exception ex) {
        JOptionPane.showMessageDialog(null, ex.getMessage());
        ex.printStackTrace();
      }
    }
    else if (source.equals(pageSetupButton)) {// 页面设置按钮
      // Only a change in the truncated printable width or height triggers a rebuild.
      int oldWidth = (int) pf.getImageableWidth();
      int oldHeight = (int) pf.getImageableHeight();
      // pageDialog returns the same format when the dialog is cancelled, so no rebuild follows.
      pf = PrinterJob.getPrinterJob().pageDialog(pf);
      if ((oldWidth != (int) pf.getImageableWidth()) || (oldHeight != (int) pf.getImageableHeight())) {
        // Takes the column count from the text field as it stands before rebuilding on the new
        // page size.
        columns = Integer.parseInt(columnsField.getText());
        try {
          createPageBuilder();
        }
        catch (Exception ex) {
          JOptionPane.showMessageDialog(this, ex.getMessage());
        }
        initPrintWindow();
      }
    }
    else if (source.equals(printButton)) {// 打印按钮
      print();
    }
  }

  // 打印报表
  public void print() {
    PrinterJob printerJob = PrinterJob.getPrinterJob();    // Get a printer job from the PrinterJob class
    // The static scale is shared with on-screen display, so it stays at shrinkScale until
    // changeDisplayScale runs again.
    PrintPage.setScale(shrinkScale);                       // 设置打印报表缩放比例（应用于整个报表）
    printerJob.setPageable(printBook);                     // Set which class to use for printing
    // Printing happens only when the user confirms the print dialog.
    if (printerJob.printDialog()) {                        // Display a printer select dialog
      try {
        printerJob.print();                                  // And if OK is hit in the dialog print
      }
      catch (Exception PrintException) {
        PrintException.printStackTrace();
      }
    }
  }

  // 显示比例改变
  public void changeDisplayScale() {
    // Sizes the display panel to the real page times the zoom, e.g. 612×792 at 1.5 gives 918×1188;
    // setting the view again makes the scroll pane pick up the new size.
    PrintPage.setScale(currScale);                         // 设置显示比例（应用于整个报表）
    dispPanel.setPreferredSize(new Dimension((int) (truePf.getWidth() * currScale), (int) (truePf.getHeight() * currScale)));
    dispPane.getViewport().setView(dispPanel);
  }

  // 显示指定页
  private void setCurrentPage(int pageNo) {
    // First moves the currently shown page back into hidePanel; adding a component to a new parent
    // removes it from the old display panel.
    try {
      PrintPage oldPage = (PrintPage) printBook.getPrintable(currPageNo - 1);
      if (oldPage != null) {
        hidePanel.add(oldPage);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    // pageNo is 1-based; pages outside the Book make getPrintable throw.
    PrintPage page = (PrintPage) printBook.getPrintable(pageNo - 1);
    dispPanel = new JPanel();
    dispPanel.add(page);
    dispPane.getViewport().setView(dispPanel);
    repaint();
    currPageNo = pageNo;
    // 当前页标记
    pageMarkLabel.setText("页码: " + pageNo + "/" + pageCounts);
    // 页面前后控制按扭的激活设置
    if (pageNo == 1) {
      firstPageButton.setEnabled(false);
      prevPageButton.setEnabled(false);
    }
    else {
      firstPageButton.setEnabled(true);
      prevPageButton.setEnabled(true);
    }
    if (pageNo == pageCounts) {
      lastPageButton.setEnabled(false);
      nextPageButton.setEnabled(false);
    }
    else {
      lastPageButton.setEnabled(true);
      nextPageButton.setEnabled(true);
    }
  }

  // 获得当前选中显示的页面
  private PrintPage getCurrentPage() {
    // Relies on setCurrentPage's structure: the view is a JPanel whose first child is the shown
    // PrintPage.
    JPanel panel = (JPanel) dispPane.getViewport().getView();
    return (PrintPage) panel.getComponent(0);
  }

  /**
   * Builds a cell in column 0 at the given row, with no extra weight and a 6-point top gap.
   */
  private GridBagConstraints createGBC(int row) {
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.weightx = 0;
    gbc.weighty = 0;
    gbc.gridx = 0;
    gbc.gridy = row;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.insets = new Insets(6, 5, 0, 5);
    return gbc;
  }

  // 隐藏当前页面中的编辑器组件
  private void hideEditor() {
    // Editors can exist only in editable mode, so nothing is done otherwise.
    if (!editable) {
      return;
    }
    PrintPage page = getCurrentPage();
    hideEditor(page);
  }

  // 隐藏给定容器的编辑器组件
  private void hideEditor(Container container) {
    // Walks the component tree depth-first; each ContentPanel submits its editor, hides it and
    // clears its active cell, and is not descended into further.
    Component[] children = container.getComponents();
    if (children.length == 0) {
      return;
    }
    for (int i = 0; i < children.length; i++) {
      if (children[i] instanceof ContentPanel) {
        ContentPanel panel = (ContentPanel) children[i];
        panel.submitEditor();
        if (panel.editor != null) {
          panel.editor.setVisible(false);
          panel.m_activeCell = null;
        }
      }
      else {
        // Every other child is cast to Container and searched recursively.
        hideEditor((Container) children[i]);
      }
    }
  }

  // 销毁
  public void destroy() {
    // Disposes every page held in the Book.
    cellSet = null;
    pb = null;
    for (int i = 0; i < printBook.getNumberOfPages(); i++) {
      PrintPage printPage = (PrintPage) printBook.getPrintable(i);
      printPage.dispose();
    }
  }

  // 初始化参数
  private void initParameters() {
    // Empty strings are the defaults for the servlet paths and file name; srcType defaults to
    // "file".
    appRoot = getParameter("appRoot", "");
    dataServlet = getParameter("dataServlet", "");
    postServlet = getParameter("postServlet", "");
    excelServlet = getParameter("excelServlet", "");
    fileName = getParameter("fileName", "");
    srcType = getParameter("srcType", "file");
    String value = getParameter("canModify", "no");
    // Editing is enabled only when canModify equals "yes", ignoring case.
    editable = value.equalsIgnoreCase("yes");
    reportParamsId = getParameter("reportParamsId", null);
    connection = getParameter("connection", null);
    value = getParameter("columns", "0");
    // An unparsable value leaves columns at its initial 0.
    try {
      columns = Integer.parseInt(value);
    }
    catch (Exception ex) {
      // doing-nothing
    }
  }

  private String getParameter(String name, String defaultValue) {
    // Falls back to defaultValue only when the applet parameter is absent.
    return getParameter(name) == null ? defaultValue : getParameter(name);
  }
}
