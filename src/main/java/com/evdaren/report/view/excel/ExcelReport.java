/*
 * Turns a report cell set into an Excel workbook. A constructor splits the cell set into per-page
 * cell sets through a PageBuilder; addPage can append more pages, and out builds the sheets and
 * writes the workbook. In paper mode each page gets its own sheet with repeating header rows and
 * columns. In rows mode a grid of orderRow by orderCol pages is tiled onto each sheet, with a
 * blank row and column between them. createAPage writes the cells, merges, numbers, images and
 * print setup for one page, and one style list, font list and cell-record table are passed to
 * every ExcelCell across all pages.
 */
package com.evdaren.report.view.excel;

import com.evdaren.base.util.LLObject;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.cellset.Field;
import com.evdaren.report.pager.PageBuilder;

import java.awt.Image;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.ImageIcon;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;

public class ExcelReport {
	private HSSFWorkbook wb;
	private com.evdaren.report.pager.PageBuilder pb;
	/**
	 * Page cell sets in output order, filled by initPages and addPage and read by createWorkbook.
	 */
	private ArrayList pages = new ArrayList();
	/**
	 * Negative means the 3/4 zoom default; otherwise a percentage.
	 */
	private int dispRatio = -1;
	/**
	 * Maps each sheet to its drawing patriarch, so all pictures on a sheet go into one drawing.
	 */
	private Hashtable patriarchs = new Hashtable();

	/**
	 * ExcelReport 构造函数
	 */
	public ExcelReport() {
		wb = new HSSFWorkbook();
	}

	/**
	 * ExcelReport 构造函数
	 * @param cellset com.evdaren.report.cellset.CellSet 报表格式的副本信息
	 * @param pageWidth 一页报表的宽度(点), -1指示不分页
	 * @param pageHeight 一页报表的高度(点), -1指示不分页
	 * @param columnCount 打印列数
	 * @throws Exception
	 */
	public ExcelReport(CellSet cellset, int pageWidth, int pageHeight, int columnCount) throws Exception {
		this(cellset, pageWidth, pageHeight, columnCount, "");
	}

	/**
	 * ExcelReport 构造函数
	 * @param cellset com.evdaren.report.cellset.CellSet 报表格式的副本信息 
	 * @param pageWidth int 一页报表的宽度(点), -1指示不分页
	 * @param pageHeight int 一页报表的高度(点), -1指示不分页 
	 * @param columnCount int 打印列数
	 * @param protectPwd String 保护密码
	 * @throws Exception
	 */
	public ExcelReport(CellSet cellset, int pageWidth, int pageHeight, int columnCount, String protectPwd) throws Exception {
		wb = new HSSFWorkbook();
		// A null or blank password skips protection; otherwise the trimmed password is used.
		if (protectPwd != null && protectPwd.trim().length() > 0){
			wb.writeProtectWorkbook(protectPwd.trim(), "");
		}
		//当行数超过65536时，临时改为每页65500行分页
		if(cellset.getRow() > 65536){
			Object rPV = cellset.setPropertyValue(0, 0, 1210, CellPropertyDefine.CPS_ROWS);//分页方式
			Object rPL = cellset.setPropertyValue(0, 0, 1211, new Integer(65500));//每页行数
			pb = new PageBuilder(cellset, pageWidth, 0, columnCount);
			cellset.setPropertyValue(0, 0, 1210, rPV);
			cellset.setPropertyValue(0, 0, 1211, rPL);
		}else{
			pb = new PageBuilder(cellset, pageWidth, pageHeight, columnCount);
		}
		// Must run after pb is set, since it reads every built page into pages.
		initPages();
	}

	/**
	 * ExcelReport 构造函数
	 * @param cellset com.evdaren.report.cellset.Cellset 报表格式的副本信息
	 * @throws Exception
	 */
	public ExcelReport(CellSet cellset) throws Exception {
		this(cellset, 0, 0, 0);
	}

	/**
	 * ExcelReport 构造函数
	 * @param cellset com.evdaren.report.cellset.CellSet 报表格式的副本信息
	 * @param pageWidth int 一页报表的宽度(点), -1指示不分页
	 * @throws Exception
	 */
	public ExcelReport(CellSet cellset, int pageWidth) throws Exception {
		this(cellset, pageWidth, 0, 0);
	}

	/**
	 * ExcelReport 构造函数
	 * @param cellset com.evdaren.report.cellset.CellSet 报表格式的副本信息
	 * @param pageWidth int 一页报表的宽度(点), -1指示不分页
	 * @param pageHeight int 一页报表的高度(点), -1指示不分页 
	 * @throws Exception
	 */
	public ExcelReport(CellSet cellset, int pageWidth, int pageHeight) throws Exception {
		this(cellset, pageWidth, pageHeight, 0);
	}

	/**
	 * 设置 页面上的显示比例
	 * @param ratio 设置 显示比例 (非负整数表示百分比; 负数表示按3/4显示)
	 */
	public void setDispRatio(int ratio) {
		this.dispRatio = ratio;
	}

	/**
	 * 创建 excel数据
	 */
	public void createWorkbook() throws Exception{
		// Created once per build and shared by every page, so styles and fonts made for one page
		// are available to the next.
		Hashtable cellRecords = new Hashtable();
		ArrayList cellStyles = new ArrayList();
		ArrayList fonts = new ArrayList();

		//取打印方式
		CellSetParser cp = new CellSetParser((CellSet)pages.get(0));
		int pagingStyle = cp.getPagerStyle();

		//按纸张方式
		if (pagingStyle == CellPropertyDefine.CPS_PAPER.intValue()){
			for (int k = 0; k < pages.size(); k++){
				HSSFSheet sheet = wb.createSheet("page " + (k + 1));
				CellSet cs = (CellSet)pages.get(k);
				int[] res = createAPage(sheet, cs, cellStyles, fonts, (short)0, (short)0, cellRecords);
				setRepeatRowsCols(wb, k, cs);
				// One row below the page's last row gets the user unit name, and the print area
				// grows by one row to include it.
				if (setUserUnitName(sheet, res[0] + 1)){//加使用单位名称
					res[0]++;
				}
				//设置每页打印范围
				wb.setPrintArea(k, 0, res[1], 0, res[0]);
			}
		//按行列序
		} else if (pagingStyle == CellPropertyDefine.CPS_ROWS.intValue()){
			//取行列序排版行列数
			int orderRow = cp.getLayoutRows();
			int orderCol = cp.getLayoutCols();
			int orderIndex = cp.getLayoutIndex();
			//要分多少张 excel sheet
			int sheetNum = (int)Math.ceil(pages.size() * 1.0 / (orderRow * orderCol));
			for(int s = 0; s < sheetNum; s++){
				//该张excel sheet的左上角起始行列坐标
				short startRow = 0;
				short startCol = 0;
				//该张excel sheet内容的最大行列
				int maxRow = -1;
				int maxCol = -1;
				
				HSSFSheet sheet = wb.createSheet("page " + (s + 1));
				//该张 excel sheet要用到的pages的起点
				int beginNum = s * orderRow * orderCol; 

				//取该张sheet要用到的原第s*orderRow*orderCol~(s+1)*orderRow*orderCol页
				CellSet[] page = new CellSet[orderRow * orderCol];
				// On the last sheet, a read past the end of pages stops the loop, leaving the
				// remaining slots null.
				for(int j = 0; j < page.length; j++){
					CellSet newPage = null;
					try{
						newPage = (CellSet)pages.get(beginNum + j);
					}catch(Exception ex){
						break;
					}
					page[j] = newPage;
				}

				//找该张excel sheet内容所有页面中取最大行(列)数(含非显示行列)
				short maxPR = lookupMaxRows(page);
				short maxPC = lookupMaxCols(page);

				for(int r = 1; r <= orderRow; r++){
					if(r > 1){
						//跳过1个空行来作为行间分隔
						startRow += maxPR + 1;
					}
					startCol = 0;
					for(int c = 1; c <= orderCol; c++){
						if(c > 1){
							//跳过1个空列来作为列间分隔
							startCol += maxPC + 1;
						}
						int pageIndex = 0;
						//按行优先
						if(orderIndex == CellPropertyDefine.CPLI_ROW.intValue()){
							// For example, with 2 grid rows and 3 grid columns, slot r=2, c=1
							// takes page 3 in row order and page 1 in column order. Any other
							// orderIndex leaves the index at 0.
							pageIndex = (r - 1) * orderCol + (c - 1);
						//按列优先
						}else if(orderIndex == CellPropertyDefine.CPLI_COL.intValue()){
							pageIndex = (c - 1) * orderRow + (r - 1);
						}

						if(page[pageIndex] != null){
							int[] res = createAPage(sheet, page[pageIndex], cellStyles, fonts, startRow, startCol, cellRecords);
							//返回各个页面中取最大行(列)来设置 sheet 打印范围
							if(res[0] > maxRow){
								maxRow = res[0];
							}
							if(res[1] > maxCol){
								maxCol = res[1];
							}
						}
					}
				}
				
				if (setUserUnitName(sheet, maxRow + 1)){//加使用单位名称
					maxRow++;
				}
				//设置每页打印范围
				wb.setPrintArea(s, 0, maxCol, 0, maxRow);
			}
		}
	}

	/**
	 * 创建 Excel页面
	 * @param sheet 电子表格页
	 * @param cs com.evdaren.report.cellset.CellSet 报表格式和数据副本信息
	 * @param cellStyles 已创建的单元格样式
	 * @param fonts 已创建的字体
	 * @param rowShift 起始行
	 * @param colShift 起始列
	 * @return 该页面中的最大行和最大列
	 */
	private int[] createAPage (HSSFSheet sheet, CellSet cs, ArrayList cellStyles, ArrayList fonts, short rowShift, short colShift, Hashtable cellRecords){
		Object obj = null;
		CellSetParser cp = new CellSetParser(cs);
		int rows = cp.getRowCount();
		int cols = cp.getColCount();

		// Row 0 and column 0 of the cellset are never written. Rows inside the page header and
		// page footer are skipped as well.
		int first = 1;
		int last = rows - 1;

		Field pageHead = cp.getPageHeader();
		Field pageFoot = cp.getPageFooter();
		if (pageHead != null){
			first = pageHead.getEndRow() + 1;
		}
		if (pageFoot != null){
			last = pageFoot.getStartRow() - 1;
		}
		short r = rowShift;;
		short c = colShift;
		for (int j = 1; j < cols; j ++){//从第1列开始
			short w = (short)cp.getColWidth(j);
			// Scales the cellset width into POI column units and sets hidden columns to width 0.
			// For example, width 80 gives 3715.
			w = (short)(w * 46.44);
			if (!cp.isColVisible(j)) w = 0;
			sheet.setColumnWidth(c++, w);
		}
		for (int i = first; i <= last; i ++) {
			HSSFRow row = sheet.createRow(r);
			short h = (short)cp.getRowHeight(i);
			// Scales the height into POI row units and sets hidden rows to height 0. For example,
			// height 20 gives 412.
			h = (short)(h * 20.64);

			if (!cp.isRowVisible(i)) h = 0;
			row.setHeight(h);

			c = colShift;
			for (int k = 1;k < cols; k ++) {
				// The style is set before the merge check, so cells covered by a merge still carry
				// their own style.
				ExcelCell ec = new ExcelCell(cs, i, k, wb, cellStyles, fonts, cellRecords);
				HSSFCell cell = row.createCell(c);
				cell.setCellStyle(ec.getStyle());
				if (cp.isMerged(i, k)) {
					// A covered cell of a merge only advances the column. The first cell registers
					// the whole rspan by cspan region.
					if (!cp.isMergedFirstCell(i, k)) {
						c++;
						continue;
					}
					int cspan = cp.getColSpan(i, k, true);
					int rspan = cp.getRowSpan(i, k, true);
					Region re = new org.apache.poi.hssf.util.Region(r, c, r + rspan - 1, (short)(c + cspan - 1));
					sheet.addMergedRegion(re);
				}

				if (ec.isVisible()) {
					Object Data = cp.getPropertyValue(i, k, 4101);//数据类型
					int dType = Integer.parseInt(Data.toString());
					Object oBarcode = cp.getPropertyValue(i, k, 4414);
					boolean isBarcode = (oBarcode != null && ((Integer)oBarcode).intValue() > 1);
					//文本?
					if(dType == CellPropertyDefine.CDT_TEXT.intValue() && !isBarcode){
						cell.setEncoding(HSSFCell.ENCODING_UTF_16);
						String tmp = ec.getText();
						tmp = tmp.trim();
						if (tmp.startsWith("0") && !tmp.startsWith("0.")){
							cell.setCellValue(tmp);
						}else{
							try{
								double d = Double.parseDouble(tmp);
								// Values above 99999999999999 stay text.
								if(d <= 99999999999999.0){
									cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
									cell.setCellValue(d);
								}else{
									cell.setCellValue(tmp);
								}
							}catch(Throwable e){
								// If the text does not parse, the raw value is tried. For example,
								// text "1,234.5" with value "1234.5" becomes the number 1234.5,
								// but only when property 4104 is non-blank; otherwise the text is
								// kept.
								String tmp2 = ec.getValue();
								tmp2 = tmp2.trim();
								//不相等说明已格式化
								if(! tmp2.equals(tmp)){
									try{
										double d2 = Double.parseDouble(tmp2);
										String cvf = (String)cp.getPropertyValue(i, k, 4104);
										if( cvf != null && cvf.trim().length() > 0){
											cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
											cell.setCellValue(d2);
										}else{
											cell.setCellValue(tmp);
										}
									}catch(Throwable e1){
										cell.setCellValue(tmp);
									}
								}else{
									cell.setCellValue(tmp);
								}
							}
						}	
					//图片?
					}else{
						// Non-text cells and barcodes are written as pictures. A barcode takes its
						// bytes from property 4105, anything else from 4102, and the picture fills
						// the cell's merged span.
						Object pv = null;//图片二进制
						if(isBarcode){
							pv = cp.getPropertyValue(i, k, 4105);
						}else{
							pv = cp.getPropertyValue(i, k, 4102);
						}
						if (pv != null && pv instanceof byte[]){
							Image image = (new ImageIcon((byte[])pv)).getImage();
							int cspan = cp.getColSpan(i, k, true);
							int rspan = cp.getRowSpan(i, k, true);
							insertImage(sheet, image, r, c, r + rspan - 1, c + cspan - 1);
						}
					}
				}
				c++;
			}
			// On sheet row 0, a cell holding a space is added just past the page's last column.
			if(r == 0){
				HSSFCell cell = row.createCell(c);
				cell.setCellValue(" ");
			}
			if(r == ((short)-1)) break;
			r++;
		}
		//判断是否用户指定了显示比例
		if(this.dispRatio < 0){
			// The default zoom is 3/4, which is 75%.
			sheet.setZoom(3, 4);
		}else{
			sheet.setZoom(this.dispRatio, 100);
		}
		HSSFPrintSetup ps = sheet.getPrintSetup();
		//打印精度
		ps.setHResolution((short)600);
		//纸张类型
		int paperType = CellPropertyDefine.CPS_A4;
		// A missing or non-Integer property 1201 throws, and the exception is swallowed, leaving
		// the A4 default.
		try{
			paperType = ((Integer)cp.getPropertyValue(0, 0, 1201)).intValue();
		}catch(Exception ex){}
		//缺省为A4纸
		short paper = 9;
		if(paperType == CellPropertyDefine.CPS_A5.intValue()){
			paper = 11;
		}else if(paperType == CellPropertyDefine.CPS_A2.intValue()){
			paper = 66;
		}else if(paperType == CellPropertyDefine.CPS_A3.intValue()){
			paper = 8; //A3
		}else if(paperType == CellPropertyDefine.CPS_B4.intValue()){
			paper = 33;
		}else if(paperType == CellPropertyDefine.CPS_B5.intValue()){
			paper = 34;
		}else if(paperType == CellPropertyDefine.CPS_B4_JIS.intValue()){
			paper = 12;
		}else if(paperType == CellPropertyDefine.CPS_B5_JIS.intValue()){
			paper = 13;
		}
		ps.setPaperSize(paper);
		//打印方向
		int orient = CellPropertyDefine.CPO_PORTRAIT;
		try{
			// As with the paper type, a missing orientation stays portrait.
			orient = ((Integer)cp.getPropertyValue(0, 0, 1202)).intValue();
		}catch(Exception ex){}
		if(orient == CellPropertyDefine.CPO_LANDSCAPE.intValue()){
			ps.setLandscape(true);
		}else{
			ps.setLandscape(false);
		}
		//页边距
		setMargin(cp, sheet, 1208, (short)3);
		setMargin(cp, sheet, 1205, (short)0);
		setMargin(cp, sheet, 1206, (short)1);
		setMargin(cp, sheet, 1207, (short)2);
		//返回该页面中的最大行(列)来设置 sheet 打印范围
		int[] res = new int[2];
		// r and c have moved one past the last row and column written, so subtracting 1 gives the
		// last sheet indices. With no body rows, res[0] is rowShift - 1.
		res[0] = r - 1;
		res[1] = c - 1;
		return res;
	}

	/**
	 * 插入图片到合并区域(行列均含), 每张sheet只用一个HSSFPatriarch
	 */
	private void insertImage(HSSFSheet sheet, Image image, int row1, int col1, int row2, int col2) {
		// The image is drawn into an RGB buffer and encoded as PNG, because the workbook receives
		// the PNG bytes.
		java.awt.image.BufferedImage bi = new java.awt.image.BufferedImage(image.getWidth(null), image.getHeight(null), java.awt.image.BufferedImage.TYPE_INT_RGB);
		bi.getGraphics().drawImage(image, 0, 0, null);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		try {
			javax.imageio.ImageIO.write(bi, "png", png);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		HSSFPatriarch patriarch = (HSSFPatriarch) patriarchs.get(sheet);
		if (patriarch == null) {
			patriarch = sheet.createDrawingPatriarch();
			patriarchs.put(sheet, patriarch);
		}
		// The anchor ends at col2 + 1 and row2 + 1 with zero offsets, so the inclusive end cell is
		// covered completely.
		patriarch.createPicture(new HSSFClientAnchor(0, 0, 0, 0, (short) col1, row1, (short) (col2 + 1), row2 + 1),
				wb.addPicture(png.toByteArray(), HSSFWorkbook.PICTURE_TYPE_PNG));
	}

	/**
	 * 初始化 页面数组
	 */
	private void initPages(){
		try{
			// Page numbers in the builder are 1-based. An exception stops the loop, and pages
			// added before it are kept.
			for(int i = 0;i < pb.getPageCount(); i ++){
				pages.add(pb.getPage(i + 1));
			}
		}catch(Exception ex){
		}
	}

	/**
	 * 添加 页面到页面数组
	 * @param cs com.evdaren.report.cellset.CellSet 一页的cellset
	 */
	public void  addPage(CellSet cs){
		// Added pages follow the builder's pages and are laid out like them.
		pages.add(cs);
	}

	/**
	 * 输出 EXCEL数据
	 * @param os java.io.OutputStream 输出流
	 * @throws Exception
	 */
	public void out(OutputStream os) throws Exception {
		// Sheets are built only here, so pages added after construction are included. The stream
		// is not closed.
		this.createWorkbook();
		wb.write(os);
	}

	/**
	 * 取 该张excel sheet内容所有页面中取最大行数
	 * @param page com.evdaren.report.cellset.CellSet[] 该张excel sheet内容的页面::该张sheet要用到的原第s*orderRow*orderCol~(s+1)*orderRow*orderCol页
	 * @return 最大行数
	 */
	private short lookupMaxRows(CellSet[] page){
		short maxPR = 0;
		for(int i = 0; i < page.length; i++){
			if(page[i] != null){
				CellSetParser cp = new CellSetParser(page[i]);
				int first = 1;
				int last = cp.getRowCount() - 1;
	
				Field pageHead = cp.getPageHeader();
				Field pageFoot = cp.getPageFooter();
				if (pageHead != null){//取新的开始行，跳过页头部分
					first = pageHead.getEndRow() + 1;
				}
				if (pageFoot != null){//取新的结束行，跳过页尾部份
					last = pageFoot.getStartRow() - 1;
				}
				
				short pageRows = 0;//取该页排版行数
				// Hidden rows are counted, so the count equals last - first + 1, or 0 when the
				// range is empty.
				for(int r = first; r <= last; r++){
					{//不显示的行同样写入页面, 一并计入
						pageRows++;
					}
				}

				//记录最大行
				if(pageRows > maxPR){
					maxPR = pageRows;
				}
			}
		}
		return maxPR;
	}

	/**
	 * 取 该张excel sheet内容所有页面中取最大列数
	 * @param page com.evdaren.report.cellset.CellSet[] 该张excel sheet内容的页面::该张sheet要用到的原第s*orderRow*orderCol~(s+1)*orderRow*orderCol页
	 * @return 最大列数
	 */
	private short lookupMaxCols(CellSet[] page){
		short maxPC = 0;
		for(int i = 0; i < page.length; i++){
			if(page[i] != null){
				CellSetParser cp = new CellSetParser(page[i]);
				short pageCols = 0;//取该页排版列数
				// Counts colCount - 1 columns, matching createAPage, which skips column 0.
				for (int c = 1; c < cp.getColCount(); c ++){
					{//不显示的列同样写入页面, 一并计入
						pageCols++;
					}
				}
				//记录最大列
				if(pageCols > maxPC){
					maxPC = pageCols;
				}
			}
		}
		return maxPC;
	}

	/**
	 * 设置 打印页边距
	 * @param cp com.evdaren.report.cellset.CellSetParser cellset的解析器
	 * @param sheet 电子表 sheet页
	 * @param flag 标志类型
	 * @param side excel margin 标志
	 */
	private void setMargin(CellSetParser cp, HSSFSheet sheet, int flag, short side){
		// The default is 19 mm, used when the property is missing or not an Integer.
		int ml = 19;//毫米(缺省)
		try{
			Integer il = (Integer)cp.getPropertyValue(0, 0, flag);
			ml = il.intValue();
		}catch(Exception ex){};
		//换成英寸
		double inch = (double)ml / (double)25.4;
		sheet.setMargin(side, inch);
	}

	/**
	 * 定义用于打印时重复的行和列
	 * @param wb org.apache.poi.hssf.usermodel.HSSFWorkbook 电子表格
	 * @param sheetNum int 指定sheet页（从0开始）
	 * @param cs com.evdaren.report.cellset.CellSet 该页的cellset
	 */
	private void setRepeatRowsCols(HSSFWorkbook wb, int sheetNum, CellSet cs){
		CellSetParser cp = new CellSetParser(cs);
		// -1 in any bound means no repeating rows or columns on that axis.
		byte rowStart = -1;
		int colStart = -1;
		int rowEnd = -1;
		int colEnd = -1;

		//取左表头位置定义重复打印列
		Field left = cp.getLeftHeader();
		if(left != null){
			// Columns shift down by one because cellset column 0 is not written to the sheet.
			colStart = left.getStartColumn() - 1;
			colEnd = left.getEndColumn() - 1;
		}

		//取标题位置(如果有标题)行定义重复打印行
		Field title = cp.getTitleField();
		//上表头
		Field top = cp.getTopHeader();
		if(title != null && top != null){//有标题且有上表头
			// Repeated rows always start at sheet row 0 and span from the title start to the end
			// of the top header. For example, a title on rows 1–2 and a header on rows 3–4 give
			// rows 0..3.
			rowStart = 0;
			rowEnd = top.getEndRow() - title.getStartRow();
		}else if(title == null && top != null){//无标题但有上表头
			rowStart = 0;
			rowEnd = top.getEndRow() - top.getStartRow();
		}else if(title != null && top == null){//有标题无上表头
			rowStart = 0;
			rowEnd = title.getEndRow() - title.getStartRow();
		}
		
		wb.setRepeatingRowsAndColumns(sheetNum, colStart, colEnd, rowStart, rowEnd);
	}

	/**
	 * 设置 使用单位名称
	 * @param sheet 电子表 sheet页
	 * @param lineNum int 要打印的行
	 * @return boolean
	 */
	private boolean setUserUnitName(HSSFSheet sheet, int lineNum) throws java.lang.Exception{
		// The name comes from LLObject.get(). It is written in UTF-16 into column 0 of the given
		// row, and the method always returns true.
		LLObject llo = LLObject.get();
		String custName = llo.getCustName();

		HSSFRow row = sheet.createRow(lineNum);
		HSSFCell cell = row.createCell((short)0);
		cell.setEncoding(HSSFCell.ENCODING_UTF_16);
		cell.setCellValue(custName);
		return true;
	}
}
