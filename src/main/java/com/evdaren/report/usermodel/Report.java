/*
 * Wraps a CellSet as an editable report. Each constructor loads or builds the cell set, then
 * parses three text properties of cell (0,0), codes 1102, 1105 and 1108, into the dataset configs,
 * the arguments and the sub-report list held in transient fields. Changes made through those
 * objects stay in the fields until getCellSet or saveTo writes their string forms back into cell
 * (0,0). Page setup and cell access read and write further properties of the same cell set, while
 * the export, HTML, print and text methods each hand the cell set to a renderer. Custom
 * serialization writes the cell set as GBK text and rebuilds the transient fields when it is read
 * back.
 */
package com.evdaren.report.usermodel;

import com.evdaren.base.util.Arguments;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.cellset.CellSetReader;
import com.evdaren.report.cellset.CellSetWriter;
import com.evdaren.report.control.PrintFrame;
import com.evdaren.report.engine.SubRptList;
import com.evdaren.report.pager.PageBuilder;
import com.evdaren.report.view.ReportCalculator;
import com.evdaren.report.view.excel.ExcelReport;
import com.evdaren.report.view.html.HtmlReport;
import com.evdaren.report.view.pdf.PdfReport;
import com.evdaren.report.view.text.TextFile;
import com.evdaren.report.view.text.TextReport;

import java.awt.print.PageFormat;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class Report implements Serializable{
  /**
   * Backing cell set that every accessor and exporter reads; writeObject serializes only this
   * field.
   */
  protected CellSet cs;

  /**
   * Parsed from property 1102 of cell (0,0); because it is transient, readObject derives it again
   * from the cell set.
   */
  protected transient ReportDataSetConfigs dsc;
  protected transient Arguments args;

  protected transient SubRptList srl;

  /**
   * The three extract calls need cs assigned first because they read cell (0,0) of it; after any
   * constructor the three fields are non-null, since each extract method returns a new object.
   */
  public Report(CellSet acs) {
    this.cs = acs;
    dsc = extractDataSetConfigs();
    args = extractArguments();

    srl=extractSubReportList();
  }

  public Report(String templateFilename)throws Exception{
    FileInputStream fis=new FileInputStream(templateFilename);
    // The derived fields are parsed only after cs has been loaded from the template file.
    cs=new CellSetReader(fis).read();

    fis.close();

    dsc=extractDataSetConfigs();
    args=extractArguments();

    srl=extractSubReportList();
  }

  public Report(InputStream is)throws Exception{
    // The stream is read but not closed here, so the caller still owns it.
    cs=new CellSetReader(is).read();

    dsc=extractDataSetConfigs();
    args=extractArguments();

    srl=extractSubReportList();
  }

  public Report(File reportFile) throws Exception {
    FileInputStream fis = new FileInputStream(reportFile);
    cs=new CellSetReader(fis).read();

    fis.close();

    dsc = extractDataSetConfigs();
    args = extractArguments();

    srl=extractSubReportList();
  }

  /**
   * 创建空报表(含列头)
   *
   * @param rowCount int
   * @param colCount int
   */
  public Report(int rowCount, int colCount) {
    cs = new CellSet(rowCount, colCount);
    dsc = extractDataSetConfigs();
    args = extractArguments();

    srl=extractSubReportList();
  }
  
  /**
   * A missing property becomes an empty string rather than null, so a ReportDataSetConfigs is
   * still built; extractArguments and extractSubReportList follow the same pattern for codes 1105
   * and 1108.
   */
  private ReportDataSetConfigs extractDataSetConfigs() {
    Object obj = cs.getPropertyValue(0, 0, 1102);

    String s = "";
    if (obj != null) {
      s = obj.toString();
    }
    return new ReportDataSetConfigs(s);
  }

  private Arguments extractArguments() {
    Object obj = cs.getPropertyValue(0, 0, 1105);
    String s="";
    if(obj!=null){
      s = obj.toString();
    }
    return new Arguments(s);
  }

  private SubRptList extractSubReportList(){
    Object obj = cs.getPropertyValue(0, 0, 1108);
    String s="";
    if(obj!=null){
      s = obj.toString();
    }
    return new SubRptList(s);
  }

  /**
   * 当需要保存报表时，先保存数据集信息
   *
   * @return CellSet
   */
  public CellSet getCellSet() {
    // Copies the current state of the three parsed objects back into cell (0,0), so a caller that
    // saves the returned cell set keeps their edits.
    if(dsc!=null){
      //向单元格集合保存查询信息(外部呈现)
      cs.setPropertyValue(0, 0, 1102, dsc.toString());
    }

    if(args!=null){
      //向单元格集合保存报表参数信息(外部呈现)
      cs.setPropertyValue(0, 0, 1105,
                          args.toString());
    }

    if(srl!=null){
      cs.setPropertyValue(0,0,1108,srl.toString());
    }

    return cs;
  }

  public int getRowCount() {
    return this.cs.getRow();
  }

  public int getColCount() {
    return this.cs.getColumn();
  }

  public void insertRow(int iRow) {
    this.cs.insertRow(iRow);
  }

  /**
   * Inserts at the same index count times, so each new row pushes the one inserted before it down;
   * a count of 0 or less inserts nothing.
   */
  public void insertRows(int iRow, int count) {
    for (int i = 0; i < count; i++) {
      insertRow(iRow);
    }
  }

  public void insertCol(int iCol) {
    this.cs.insertColumn(iCol);
  }

  public void insertCols(int iCol, int count) {
    for (int i = 0; i < count; i++) {
      insertCol(iCol);
    }
  }

  /**
   * 设置一列分成n列
   * @param i int
   */
  public void setSplitedColumns(int i){
    // Values below 1 are clamped to 1, which is also the default getSplitedColumns returns when
    // the property is absent.
    if (i < 1) {
      i=1;
    }
    cs.setPropertyValue(0,0,1106,new Integer(i));
  }

  public int getSplitedColumns(){
    Object obj = cs.getPropertyValue(0, 0, 1106);
    if(obj==null){
      return 1;//默认为1
    }else{
      return ( (Integer) obj).intValue();
    }
  }

  /**
   * 设置纸张类型.
   *
   * @param iPaperType Integer
   */
  public void setPaperType(Integer iPaperType) {
    cs.setPropertyValue(0, 0, 1201, iPaperType);
  }

  /**
   * 自定义纸张的宽, 仅对自定义纸张类型有效
   * @param dPaperWidth int
   */
  public void setPaperWidth(int dPaperWidth) {
    // The width is stored only when the paper type property holds the user-defined constant; with
    // no paper type set, or any other type, the call does nothing, so setPaperType must come
    // first.
    Object obj = cs.getPropertyValue(0, 0, 1201);
    if (obj == null) {
      return;
    }
    if (CellPropertyDefine.CPS_USERDEFINED.intValue() !=
        ( (Integer) obj).intValue()) {
      return;
    }
    cs.setPropertyValue(0, 0, 1203,
                        new Integer(dPaperWidth));
  }

  public int getPaperWidth(){
    PageFormat pf=new CellSetParser(cs).getPageFormat();

    // PageFormat reports sizes in points of 1/72 inch, so multiplying by 25.4/72 gives
    // millimetres, truncated by the cast; e.g. 595 points gives 209.9 and returns 209.
    return (int)(pf.getWidth()*25.4/72);
  }

  /**
   * 自定义纸张的高, 仅对自定义纸张类型有效
   * @param dPaperHeight int
   */
  public void setPaperHeight(int dPaperHeight) {
    // Same guard as setPaperWidth: the height is stored only for the user-defined paper type.
    Object obj = cs.getPropertyValue(0, 0, 1201);
    if (obj == null) {
      return;
    }
    if (CellPropertyDefine.CPS_USERDEFINED.intValue() !=
        ( (Integer) obj).intValue()) {
      return;
    }
    cs.setPropertyValue(0, 0, 1204,
                        new Integer(dPaperHeight));
  }

  public int getPaperHeight(){
    PageFormat pf=new CellSetParser(cs).getPageFormat();

    return (int)(pf.getHeight()*25.4/72);
  }

  /**
   * 设置纸张打印方向.
   * <P> 可选值: 1 或 2, 超出范围时取 2
   * @param iPaperOrientation int
   */
  public void setPaperOrientation(int iPaperOrientation) {
    // Out-of-range values fall back to 2, the same value getPaperOrientation returns when the
    // property is unset; e.g. 0 and 3 both store 2.
    if ( (iPaperOrientation < 1) ||
        (iPaperOrientation > 2)) {
      iPaperOrientation = 2;
    }

    cs.setPropertyValue(0, 0, 1202,
                        new Integer(iPaperOrientation));
  }

  public int getPaperOrientation(){
    Object obj = cs.getPropertyValue(0, 0, 1202);
    if(obj==null){
      return 2;//默认为2
    }else{
      return ( (Integer) obj).intValue();
    }
  }

  public PageFormat getPaperFormat(){
    return new CellSetParser(cs).getPageFormat();
  }

  /**
   * 设置左页边距
   * @param dPaperLeftMargin int
   */
  public void setPaperLeftMargin(int dPaperLeftMargin) {
    cs.setPropertyValue(0, 0, 1205,
                        new Integer(dPaperLeftMargin));
  }

  /**
   * 设置右页边距
   * @param dPaperRightMargin int
   */
  public void setPaperRightMargin(int dPaperRightMargin) {
    cs.setPropertyValue(0, 0, 1206,
                        new Integer(dPaperRightMargin));
  }

  /**
   * 设置上边距
   * @param dPaperTopMargin int
   */
  public void setPaperTopMargin(int dPaperTopMargin) {
    cs.setPropertyValue(0, 0, 1207,
                        new Integer(dPaperTopMargin));
  }

  /**
   * 设置下边距
   * @param dPaperBottomMargin int
   */
  public void setPaperBottomMargin(int dPaperBottomMargin) {
    cs.setPropertyValue(0, 0, 1208,
                        new Integer(dPaperBottomMargin));
  }

  /**
   * Each margin getter falls back to 25 when its property is absent, while the setters store any
   * int without a range check.
   */
  public int getPaperLeftMargin(){
    Object obj=cs.getPropertyValue(0,0,1205);

    if(obj==null){
      return 25;
    }else{
      return ((Integer)obj).intValue();
    }
  }

  public int getPaperRightMargin(){
    Object obj=cs.getPropertyValue(0,0,1206);

    if(obj==null){
      return 25;
    }else{
      return ((Integer)obj).intValue();
    }
  }

  public int getPaperTopMargin(){
    Object obj=cs.getPropertyValue(0,0,1207);

    if(obj==null){
      return 25;
    }else{
      return ((Integer)obj).intValue();
    }
  }

  public int getPaperBottomMargin(){
    Object obj=cs.getPropertyValue(0,0,1208);

    if(obj==null){
      return 25;
    }else{
      return ((Integer)obj).intValue();
    }
  }

  /**
   * 设置列值属性
   * @param iCol int
   * @param iPropName int
   * @param xPropValue Object
   */
  public void setColValue(int iCol, int iPropName, Object xPropValue) {
    // Column-level properties are stored on row 0 of the given column.
    this.cs.setPropertyValue(0, iCol, iPropName, xPropValue);
  }

  public Object getColValue(int iCol, int iPropName) {
    return this.cs.getPropertyValue(0, iCol, iPropName);
  }

  /**
   * 设置指定单元格的属性
   * @param iRow int
   * @param iCol int
   * @param iPropName int
   * @param xPropValue Object
   */
  public void setValue(int iRow, int iCol, int iPropName, Object xPropValue) {
    this.cs.setPropertyValue(iRow, iCol, iPropName, xPropValue);
  }

  /**
   * 设置指定单元格的值
   * @param iRow int
   * @param iCol int
   * @param xCellValue Object
   */
  public void setValue(int iRow, int iCol, Object xCellValue) {
    // Stores under property 4102, the same code that getValue(row, col) reads back.
    this.cs.setPropertyValue(iRow, iCol, 4102,
                             xCellValue);
  }

  public int[] getRowColNo(String name) {
    int i;
    int j;

    int rowCount = getRowCount();
    int colCount = getColCount();

    // Scans from row 1 and column 1, so row 0 and column 0 are skipped. It returns the first cell
    // in row-major order whose property 4702, trimmed, equals name ignoring case; e.g. " Total "
    // matches "total". Returns null when no cell matches. The property is cast to String, so a
    // value of another type throws.
    for (i = 1; i < rowCount; i++) {
      for (j = 1; j < colCount; j++) {
        String xn = (String) getValue(i, j, 4702);
        if (xn!=null && xn.trim().length()>0 && xn.trim().equalsIgnoreCase(name)) {
          return new int[] {i, j};
        }
      }
    }

    return null;
  }

  public Object getValue(int iRow, int iCol, int iPropName) {
    return this.cs.getPropertyValue(iRow, iCol, iPropName);
  }

  public Object getValue(int iRow, int iCol) {
    return this.cs.getPropertyValue(iRow, iCol,4102);
  }

  /**
   * Writes the three parsed objects back into cell (0,0) before serializing, so the saved GBK text
   * includes their current state; the output stream is left open.
   */
  public void saveTo(OutputStream outputstream) {
    // DataSet Configuration

    cs.setPropertyValue(0, 0, 1102, this.dsc.toString());

    // Arguments Definiton

    cs.setPropertyValue(0, 0, 1105, this.args.toString());

    cs.setPropertyValue(0, 0, 1108, this.srl.toString());

    new CellSetWriter(this.cs).write(new PrintWriter(new java.io.OutputStreamWriter(outputstream, java.nio.charset.Charset.forName("GBK")), true));
  }

  public void exportToPDF(OutputStream out) throws Exception {
    PdfReport pdfReport = new PdfReport(this.cs);

    pdfReport.out(out);
    out.flush();
  }

  public void exportToExcel(OutputStream out,boolean isPage,int dispRatio) throws Exception{
    ExcelReport excel=null;

    // isPage false uses the constructor that takes the large row and column bounds, the same
    // bounds the HTML methods pass to PageBuilder; isPage true uses ExcelReport's default
    // constructor.
    if(isPage){
      excel=new ExcelReport(this.cs);
    }else{
      excel=new ExcelReport(this.cs,999999999,999999999);
    }

    excel.setDispRatio(dispRatio);
    excel.out(out);
    out.flush();
  }

  public void exportToExcel(OutputStream out,boolean isPage) throws Exception{
    // Display ratio defaults to 75.
    exportToExcel(out,isPage,75);
  }

  /**
   *
   * @param filename String
   * @throws Exception
   */
  public void exportToHTML(String filename) throws Exception{
    exportToHTML(filename,1.f);
  }

  /**
   *
   * @param filename String
   * @param dispRatio float
   * @throws Exception
   */
  public void exportToHTML(String filename, float dispRatio) throws Exception {
    FileOutputStream fo = null;

    try {
      fo = new FileOutputStream(filename);
      PrintWriter ps = new PrintWriter(fo);

      // Renders only page 1 of a PageBuilder built with the large bounds; no request exists here,
      // so an empty web root and a null request are passed.
      PageBuilder builder = new PageBuilder(cs,999999999,999999999);

      HtmlReport html = new HtmlReport(builder.getPage(1), filename, "",(HttpServletRequest)null);
      html.setScale(dispRatio);

      ps.println(html.generateHtml());
      ps.flush();
    } finally {
      // Closing fo in finally also ends the PrintWriter's output, since the writer itself is only
      // flushed.
      if (fo != null) {
        fo.close();
      }
    }
  }

  /**
   *
   * @param reportname String
   * @param request HttpServletRequest
   * @return String
   * @throws Exception
   */
  public String toHTMLString(String reportname,HttpServletRequest request) throws Exception{
    return toHTMLString(reportname,request,1.f);
  }

  /**
   *
   * @param reportname String
   * @param request HttpServletRequest
   * @param dispRatio float
   * @return String
   * @throws Exception
   */
  public String toHTMLString(String reportname,HttpServletRequest request,float dispRatio) throws Exception{
    PageBuilder builder = new PageBuilder(cs,999999999,999999999);

    // request must be non-null because its context path is read and used as the web root.
    HtmlReport html = new HtmlReport(builder.getPage(1), reportname,request.getContextPath(),request);
    html.setScale(dispRatio);

    return html.generateHtml();
  }

  public String toHTMLString(String reportname,String appRoot,
                             String webRoot, float dispRatio) throws Exception{

    PageBuilder builder = new PageBuilder(cs,999999999,999999999);
    HtmlReport html = new HtmlReport(builder.getPage(1), reportname,
                                     webRoot, (HttpServletRequest)null);

    // Without a request the app root is formed by plain concatenation, e.g. appRoot "root" and
    // webRoot "/web" give "root/web".
    html.setAppRoot(appRoot + webRoot);
    html.setScale(dispRatio);

    return html.generateHtml();
  }

  public void print() throws Exception{
    print(false);
  }

  public void print(boolean biToView) throws Exception{
    // The frame is made non-modal and moved to (-1000, -1000) before show, so show does not block
    // and the window sits outside the usual screen area while directPrint runs with biToView.
    PrintFrame frame = new PrintFrame(cs, false, null);

    frame.setModal(false);
    frame.setLocation( -1000, -1000);
    frame.show();
    frame.directPrint(biToView);
  }

  public String toText() throws Exception{
    return new TextReport(cs).toString();
  }

  public String toText(String separator,boolean bo) throws Exception{
    TextFile tr=new TextFile(cs,separator);
    tr.setSaveDispValue(bo);

    return tr.toString();
  }

  public void exportToText(OutputStream out) throws Exception{
    // The writer wraps out without closing it, so the flush is what pushes the text into the
    // stream.
    PrintWriter pw = new PrintWriter(out);

    pw.print(toText());
    pw.flush();
  }

  public void exportToText(OutputStream out,String separator,boolean bo) throws Exception{
    PrintWriter pw=new PrintWriter(out);

    pw.print(toText(separator,bo));
    pw.flush();
  }

  /**
   * Sets the file name and needCalculate "no" as calculator parameters, then wraps the result of
   * calc(null) in a ReportDefine.
   */
  public static ReportDefine getReportDefine(String reportPathName, ServletContext sc) throws Exception{
    ReportCalculator calc = new ReportCalculator(sc);
    calc.setParameter("fileName", reportPathName);
    calc.setParameter("needCalculate", "no");

    return new ReportDefine(calc.calc(null));
  }

  //for Serializable
  private void writeObject(ObjectOutputStream out) throws IOException{
    // Writes only the cell set, as GBK text over the object stream; the transient fields are not
    // written, and readObject rebuilds them from cell (0,0).
    new CellSetWriter(this.cs).write(new PrintWriter(new java.io.OutputStreamWriter(out, java.nio.charset.Charset.forName("GBK")), true));
  }

  private void readObject(ObjectInputStream in) throws Exception{
    // cs must be read before the extract methods run, because they read cell (0,0) of it.
    cs=new CellSetReader(in).read();

    dsc = extractDataSetConfigs();
    args = extractArguments();

    srl=extractSubReportList();
  }
}
