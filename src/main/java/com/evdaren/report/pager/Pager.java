/*
 * Prepares a CellSet for paging and then hands out the pages that a subclass builds. The
 * constructor walks the cells from row 1 and column 1, skipping cells covered by a merge. For each
 * cell it can grow row heights for wrapped text, copy print-on-every-page flags into row 0 and
 * column 0, and load picture files as bytes. It also grows or shrinks pictures, subreports and
 * extending text to fit their cells. A second pass then draws LeanLine cells as JPEG images at the
 * final sizes. Subclasses fill pages in createPages, and getPage replaces page-number placeholders
 * in the header, title, footer and page-footer fields the first time each page is fetched.
 */
package com.evdaren.report.pager;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;
import com.evdaren.base.util.Logger;
import com.evdaren.base.util.Sentence;
import com.evdaren.base.util.StringUtils;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetOperator;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.cellset.Field;
import com.evdaren.report.control.ControlUtils;
import com.evdaren.report.control.LeanLine;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.swing.ImageIcon;

abstract class Pager {
    /**
     * The page size given to the constructor is stored for subclasses; the code here only stores
     * it.
     */
    protected int pageWidth = 0;
    protected int pageHeight = 0;
    /**
     * Defaults to 1 and is changed only through setColumns.
     */
    protected int columns = 1;

    /**
     * The cell set passed in. The constructor edits it in place, so the caller's object ends up
     * with the adjusted sizes, flags and cell values.
     */
    protected CellSet inCellSet;
    /**
     * Parser and operator are each built once over the same cell set that the constructor later
     * writes to.
     */
    protected CellSetParser parser;
    protected CellSetOperator operator;
    /**
     * Filled by createPages in subclasses. getPage casts each entry to CellSet, and getPageCount
     * reports its size as the total page count.
     */
    protected ArrayList pages;
    /**
     * Holds zero-based page indices, stored as strings, whose placeholders have already been
     * replaced. This keeps getPage from scanning a page twice.
     */
    private ArrayList pageGetted = new ArrayList();
    /**
     * When true, getPage returns pages unchanged, leaving the placeholders in the text.
     */
    public boolean isInEditor = false;

    /**
     * Delegates with the LeanLine drawing pass turned on.
     */
    public Pager(CellSet cs, int pageWidth, int pageHeight) {
        this(cs, pageWidth, pageHeight, true);
    }

    /**
     * All fitting work runs here, before createPages, so pages are built from cells that are
     * already sized. pisposeLeanline controls only the second pass, which turns LeanLine cells
     * into images.
     */
    public Pager(CellSet cs, int pageWidth, int pageHeight, boolean pisposeLeanline) {
        this.pageHeight = pageHeight;
        this.pageWidth = pageWidth;
        inCellSet = cs;
        parser = new CellSetParser(cs);
        operator = new CellSetOperator(cs);
        pages = new ArrayList();

        // Row 0 and column 0 are never walked as cells. The code below uses them to hold per-row
        // values (height 3101, flag 3102, and 4106) and per-column values (width 2101, flag 2103).
        int rows = cs.getRow();
        int cols = cs.getColumn();
        //为防止打印时导致内容程度大于单元格宽度而出现部分内容不能显示的问题,对于开启了文字换行的文本单元格,打印前设置单元格高度。
        //当单元格内有多行文字时设置行高
        for (int i = 1; i < rows; i++) {
            for (int j = 1; j < cols; j++) {
                // Cells covered by a merge are skipped, so each merged block is handled once,
                // through its first cell.
                if (parser.isMerged(i, j) && !parser.isMergedFirstCell(i, j)) {
                    continue;
                }
                //文字换行
                Object temp = cs.getPropertyValue(i,j,4107);
                // Property 4107 set to true turns on the wrapped-text height check, which then
                // runs only when the data type in 4101 equals CDT_TEXT.
                if(temp!=null&& (Boolean)temp){
                    //数据类型
                    temp = cs.getPropertyValue(i, j, 4101);
                    if (((Integer) temp).intValue() == CellPropertyDefine.CDT_TEXT.intValue()) {
                        String textInCell = "";
                        // Text comes from 4105 when it is non-blank, otherwise from 4102. Blank
                        // text leaves the row height alone.
                        temp = parser.getPropertyValue(i, j, 4105);
                        if (temp != null) {
                            textInCell = temp.toString().trim();
                        }

                        if (textInCell.length() == 0) {
                            temp = parser.getPropertyValue(i, j, 4102);
                            if (temp != null) {
                                textInCell = temp.toString().trim();
                            }
                        }
                        if (textInCell.trim().length() > 0) {
                            adjustRowHeight(i, j, textInCell);
                        }
                    }
                }
                //将设定每页都要打印的行进行设置，填充其到第一列。
                temp = cs.getPropertyValue(i,j,3102);
                // For a merged block the flag goes on the block's last row, so a multi-row block
                // marks one row in column 0. A plain cell marks its own row.
                if(temp!=null&&(Boolean)temp){
                    if(parser.isMerged(i,j)){
                        if(parser.isMergedFirstCell(i,j)){
                            int mergedEndRow =parser.getMergedEndRow(i,j);
                            cs.setPropertyValue(mergedEndRow,0,3102,Boolean.TRUE);
                        }
                    }else{
                        cs.setPropertyValue(i,0,3102,Boolean.TRUE);
                    }
               }
                //将设定每页都要打印的列进行设置，填充其到第一行。
                temp = cs.getPropertyValue(i,j,2103);
                // Columns are marked the same way, in row 0, at the block's last column or at the
                // cell's own column.
                if(temp!=null&& (Boolean)temp){
                    if(parser.isMerged(i,j)){
                        if(parser.isMergedFirstCell(i,j)){
                            int mergedEndCol =parser.getMergedEndCol(i,j);
                            cs.setPropertyValue(0,mergedEndCol,2103,Boolean.TRUE);
                        }
                    }else{
                        cs.setPropertyValue(0,j,2103,Boolean.TRUE);
                    }
                }
                //将复选框顶替列属性设置为非顶替列。
                temp = cs.getPropertyValue(i,j,4111);
                // A true 4111 sets 4106 to false on the row's column-0 cell.
                if(temp!=null&&(Boolean)temp){
                     if(parser.isMerged(i,j)){
                         if(parser.isMergedFirstCell(i,j)){
                             cs.setPropertyValue(i,0,4106,Boolean.FALSE);
                       }
                     }else{
                         cs.setPropertyValue(i,0,4106,Boolean.FALSE);
                   }
                }
                //图片文件类型时，将文件内容读入单元格
                Integer dataType = (Integer) cs.getPropertyValue(i, j, 4101);
                if (dataType.intValue() == CellPropertyDefine.CDT_PIC_FILE.intValue()) {
                    Object pic = cs.getPropertyValue(i, j, 4102);
                    // A String value is taken as a file path. Its bytes replace the path in 4102,
                    // so the fitting step below finds a byte[] and can measure the image.
                    if (pic != null && pic instanceof String) {
                        File file = new File(pic.toString());
                        InputStream input = null;
                        try {
                            if (file.exists()) {
                                input = new FileInputStream(file);
                            } else {
                                // When the file is missing, an image bundled on the classpath is
                                // loaded instead, so the cell still gets picture bytes.
                                input = this.getClass().getResourceAsStream("/com/evdaren/report/ide/resources/app_logo.jpg");
                            }
                            cs.setPropertyValue(i, j, 4102, ControlUtils.getStreamBytes(input));
                            input.close();
                        } catch (Exception ex) {
                        }
                    }
                }

                //如果是图片格式数据，则需要首先根据单元格宽度调整图片，以防报表打印时发生图片不完整的问题（图片大小超出单元格宽度）
                if (dataType.intValue() == CellPropertyDefine.CDT_PIC_FILE.intValue() ||
                    dataType.intValue() == CellPropertyDefine.CDT_PIC_DB.intValue()) {
                    Object originalPictureObj = parser.getPropertyValue(i, j, 4102);
                    // Only byte[] values are fitted. Any other value, such as a path that did not
                    // load, is left unchanged.
                    if (originalPictureObj instanceof byte[]) {
                        byte[] originalPicture = (byte[]) originalPictureObj;

                        //获取合并拆分后的单元格尺寸
                        int CellWidth = parser.getMergedWidth(i,j,false);
                        int CellHeight = parser.getMergedHeight(i,j,false);

                        //由byte[] 到 Image 转换
                        Image image = new ImageIcon(originalPicture).getImage();

                        //获取原始图片尺寸
                        int originalImageWidth = image.getWidth(null);
                        int originalImageHeight = image.getHeight(null);

                        //根据图片大小和单元格大小比较执行调整功能
                        if (originalImageWidth > CellWidth || originalImageHeight > CellHeight) {

                            //缩放方式
                            Object shrinkandIncrease = parser.getPropertyValue(i, j, 4109);
                            if (((Integer) shrinkandIncrease).intValue() == CellPropertyDefine.CAS_EXTEND.
                                intValue()) {
                                //调整方式为续展时，扩展行列
                                adjustCellSize(i, j, originalImageWidth, originalImageHeight);
                            } else if (((Integer) shrinkandIncrease).intValue() ==
                                       CellPropertyDefine.CAS_SHRINK.intValue()) {
                                //调整方式为缩小时，首先判断是那个方向超出，然后等比缩小到适合单元格大小。
                                int newImageWidth = CellWidth;
                                int newImageHeight = CellHeight;
                                // Both sides are too large, so the smaller ratio is used to keep
                                // the picture inside the cell. A 400x200 picture in a 100x100 cell
                                // gives ratios 0.25 and 0.5, so the picture becomes 100x50.
                                if (originalImageWidth > CellWidth && originalImageHeight > CellHeight) {
                                    //需要缩放的比例
                                    double scale = CellWidth * 1.0 / originalImageWidth;
                                    if (CellHeight * 1.0 / originalImageHeight < scale) {
                                        scale = CellHeight * 1.0 / originalImageHeight;
                                    }
                                    newImageWidth = (int) (originalImageWidth * scale);
                                    newImageHeight = (int) (originalImageHeight * scale);
                                } else if (originalImageWidth > CellWidth) {
                                    // Only the width overflows: width becomes the cell width and
                                    // height scales by the same ratio, so 200x50 in a 100x100 cell
                                    // becomes 100x25.
                                    newImageWidth = CellWidth;
                                    newImageHeight = (int) (originalImageHeight * CellWidth * 1.0 / originalImageWidth);
                                } else if (originalImageHeight > CellHeight) {
                                    // Only the height overflows: this mirrors the width case and
                                    // scales the width by the height ratio.
                                    newImageHeight = CellHeight;
                                    newImageWidth = (int) (originalImageWidth * CellHeight * 1.0 / originalImageHeight);
                                }
                                //进行图片拉伸缩放
                                try {
                                    // The picture is redrawn at the new size onto an RGB buffer
                                    // and stored back as JPEG bytes, replacing the original bytes
                                    // in 4102.
                                    BufferedImage changeImage = new BufferedImage(newImageWidth,
                                        newImageHeight, BufferedImage.TYPE_INT_RGB);
                                    Graphics gs = changeImage.getGraphics();
                                    gs.drawImage(image, 0, 0, newImageWidth, newImageHeight, null);

                                    //将grphics输出成byte[],放回到单元格，完成单元格图片调整
                                    cs.setPropertyValue(i, j, 4102,
                                                        BufferedImage2Bytes(changeImage));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                } else if (dataType.intValue() == CellPropertyDefine.CDT_SUBREPORT.intValue()) {
                    //如果内容为子报表,根据数据源是否块重复产生多版块处理
                    Object obj = parser.getPropertyValue(i, j, 4102);
                    // Only CellSet values are treated as subreports; any other value is skipped.
                    if (obj instanceof CellSet) {
                        CellSet subCellSet = (CellSet) obj;

                        //如果该子报表有重复子块，则产生多版重复子块
                        int repeat = 1;
                        try {
                            // The repeat count is read from property 1106 at (0,0) of the
                            // subreport. A missing or non-numeric value keeps it at 1.
                            repeat = Integer.parseInt(subCellSet.getPropertyValue(0, 0, 1106).
                                                    toString());
                        } catch (Exception ex1) {
                            //取不到重复次数时保持为1
                        }
                        //如果重复次数大于1,则将子报表复制产生多版重复子块
                        if (repeat > 1) {
                            try {
                                // PageBuilder gets unlimited page sizes and the repeat count. Its
                                // page 1 replaces the subreport stored in the cell and is used for
                                // the size checks below.
                                PageBuilder pb = new PageBuilder(subCellSet, PageBuilder.UNLIMITED_PAGESIZE,
                                    PageBuilder.UNLIMITED_PAGESIZE, repeat);
                                subCellSet = pb.getPage(1);
                                cs.setPropertyValue(i, j, 4102, subCellSet);
                            } catch (Exception ex) {
                                Logger.error(ex.getMessage(), ex);
                            }
                        }

                        // The target size is the whole merged block, compared with the subreport's
                        // total size after any repetition.
                        int w = parser.getMergedWidth(i, j, false);
                        int h = parser.getMergedHeight(i, j, false);

                        //获取子报表尺寸
                        CellSetParser subReportParser = new CellSetParser(subCellSet);
                        int subWidth = subReportParser.getCellSetWidth();
                        int subHeight = subReportParser.getCellSetHeight();

                        if (subWidth > w || subHeight > h) {
                            Object shrinkandIncrease = parser.getPropertyValue(i, j, 4109);
                            if (((Integer) shrinkandIncrease).intValue() == CellPropertyDefine.CAS_EXTEND.
                                intValue()) {
                                //调整方式为续展时，扩展行列
                                adjustCellSize(i, j, subWidth, subHeight);
                            } else if (((Integer) shrinkandIncrease).intValue() ==
                                       CellPropertyDefine.CAS_SHRINK.intValue()) {
                                //调整方式为缩小时，首先判断是那个方向超出，然后改变分配给每行和列的宽高
                                if (subHeight > h) {
                                    int rows1 = subReportParser.getRowCount();
                                    // Each visible row is scaled by h/subHeight in integer
                                    // arithmetic, so a 30-high row with h 100 and subHeight 150
                                    // becomes 20. Hidden rows keep their height.
                                    for (int i1 = 1; i1 < rows1; i1++) {
                                        if (!subReportParser.isRowVisible(i1))
                                            continue;
                                        int height = subReportParser.getRowHeight(i1);
                                        int newHeight = height * h / subHeight;
                                        subCellSet.setPropertyValue(i1, 0, 3101, new Float(newHeight));
                                    }
                                }
                                if(subWidth>w){
                                    int cols1=subReportParser.getColCount();
                                    // Visible columns are scaled the same way, by w/subWidth.
                                    for(int j1=1;j1<cols1;j1++){
                                        if(!subReportParser.isColVisible(j1))
                                            continue;
                                        int width =subReportParser.getColWidth(j1);
                                        int newWidth= width*w/subWidth;
                                        subCellSet.setPropertyValue(0,j1, 2101,new Float(newWidth));
                                    }
                                }
                            }

                        }
                    }
                } else if (dataType.intValue() == CellPropertyDefine.CDT_TEXT.intValue()) {
                    //如果单元格为文本格式，则需要判断文本是否超出单元格宽度
                    Object shrinkandIncrease = parser.getPropertyValue(i, j, 4109);
                    // For text only the CAS_EXTEND mode acts here. The cell width grows to the
                    // measured text width, while the height passed on is the current merged
                    // height.
                    if (((Integer) shrinkandIncrease).intValue() == CellPropertyDefine.CAS_EXTEND.
                        intValue()) {

                        //如果缩放方式为续展，则需要判断内容文字宽度是否大于单元格宽度。
                        Graphics g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).getGraphics();
                        FontMetrics fm = g.getFontMetrics(getFont(i, j));

                        String textInCell = "";
                        shrinkandIncrease = parser.getPropertyValue(i, j, 4105);
                        if (shrinkandIncrease != null) {
                            textInCell = shrinkandIncrease.toString().trim();
                        }

                        if (textInCell.length() == 0) {
                            shrinkandIncrease = parser.getPropertyValue(i, j, 4102);
                            if (shrinkandIncrease != null) {
                                textInCell = shrinkandIncrease.toString().trim();
                            }
                        }

                        int wi = fm.stringWidth(textInCell + ""); //返回字符串在给定grphics 下的长度
                        // Property 4203 is added once, or twice when 4201 is CA_CENTER, plus 2.
                        // Text 80 wide with 4203 = 3 and centered alignment asks for 80 + 6 + 2 =
                        // 88.
                        int pdd = (Integer) parser.getPropertyValue(i, j, 4203);
                        int halign = (Integer) parser.getPropertyValue(i, j, 4201);
                        if (halign == CellPropertyDefine.CA_CENTER.intValue()) {
                            pdd = pdd * 2;
                        }
                        // Passing the current height means adjustCellSize leaves row heights
                        // unchanged for text.
                        int ch = parser.getMergedHeight(i, j, false);
                        adjustCellSize(i, j, wi + pdd + 2, ch);

                    }
                }
            }
        }

        //将斜线单元格绘制成图片，放入单元格显示值
        if (pisposeLeanline) {
            // This second pass runs after every size change above, so each LeanLine image uses the
            // final merged width and height.
            for (int i = 1; i < rows; i++) {
                for (int j = 1; j < cols; j++) {
                    if (parser.isMerged(i, j) && !parser.isMergedFirstCell(i, j)) {
                        continue;
                    }
                    Object temp = cs.getPropertyValue(i, j, 4414);
                    // Only cells whose 4414 value parses above 1 are drawn, and only when 4102
                    // holds a String or null, so picture and subreport cells are skipped.
                    if (temp != null && Integer.parseInt(temp.toString()) > 1) {
                        temp = parser.getPropertyValue(i, j, 4102);
                        if (temp instanceof String || temp == null) {
                            int w = parser.getMergedWidth(i, j, false);
                            int h = parser.getMergedHeight(i, j, false);
                            // Zero-sized blocks are skipped because BufferedImage rejects a zero
                            // width or height.
                            if (w != 0 && h != 0) {
                                BufferedImage leanImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                                LeanLine leanLine = new LeanLine(parser, i, j);
                                leanLine.draw(leanImage.getGraphics(), 0, 0, w, h);
                                try {
                                    // The drawn image goes into 4105 as JPEG bytes, and the 4102
                                    // value is left as it was.
                                    cs.setPropertyValue(i, j, 4105, BufferedImage2Bytes(leanImage));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts whatever createPages put into pages; the count is zero until then.
     */
    protected int getPageCount() {
        return pages.size();
    }

    /**
     * pageNo is a zero-based index into pages, while the placeholders receive pageNo + 1, so
     * getPage(0) shows page 1.
     */
    protected CellSet getPage(int pageNo) {
        CellSet page = (CellSet) pages.get(pageNo);
        // 在编辑器内部使用时不进行页号替换；非编辑环境下，每一页只替换一次页号。
        if (isInEditor)
            return page;
        // Replacement edits the stored page itself, so the index is recorded and later fetches
        // return the page directly.
        if (!pageGetted.contains(String.valueOf(pageNo))) {
            // This parser reads the page itself, not inCellSet, because each page carries its own
            // header and footer fields.
            CellSetParser parser = new CellSetParser(page);
            //页眉
            Field f = parser.getPageHeader();
            replacePageNo(f, page, pageNo + 1);
            //标题
            f = parser.getTitleField();
            replacePageNo(f, page, pageNo + 1);
            //结束字
            f = parser.getFooterField();
            replacePageNo(f, page, pageNo + 1);
            //页尾
            f = parser.getPageFooter();
            replacePageNo(f, page, pageNo + 1);
            pageGetted.add(String.valueOf(pageNo));
        }
        return page;
    }

    /**
     * Scans the field's rows from start row to end row inclusive, and columns from 1. Only String
     * values in 4102 are rewritten.
     */
    private void replacePageNo(Field f, CellSet cs, int pageNo) {
        if (f == null)
            return;
        int startRow = f.getStartRow();
        int endRow = f.getEndRow();
        // The total is read from pages at call time, so it is right only once createPages has
        // filled the list.
        int pageCount = this.getPageCount();
        for (int i = startRow; i <= endRow; i++) {
            for (int j = 1; j < cs.getColumn(); j++) {
                Object txt = cs.getPropertyValue(i, j, 4102);
                if (txt != null && txt instanceof String) {
                    txt = ((String) txt);
                    // Chinese-numeral tokens use StringUtils.toChinese and the plain tokens use
                    // decimals. On page 3 of 12, {currpage} and {totalpage} become 3 and 12.
                    txt = Sentence.replace(txt.toString(), "{currpage_cn}", StringUtils.toChinese(pageNo, true, false), 19);
                    txt = Sentence.replace(txt.toString(), "{totalpage_cn}", StringUtils.toChinese(pageCount, true, false), 19);
                    txt = Sentence.replace(txt.toString(), "{currpage}", String.valueOf(pageNo), 19);
                    txt = Sentence.replace(txt.toString(), "{totalpage}", String.valueOf(pageCount), 19);
                    cs.setPropertyValue(i, j, 4102, txt);
                }
            }
        }
    }

    protected void setColumns(int columns) {
        this.columns = columns;
    }

    abstract void createPages() throws Exception;

    /**
     * 根据单元格宽度,调整单元格高度
     *
     * @param row int
     * @param col int
     * @param txt   单元格内容
     */
    private void adjustRowHeight(int row, int col, String txt) {

        // Blank text and covered cells of a merge return without any change.
        if(txt.trim().length()==0){
            return;
        }
        if (parser.isMerged(row, col) && !parser.isMergedFirstCell(row, col)) {
            return;
        }
        int w = parser.getMergedWidth(row, col, false); //获取宽度
        // The 4203 value is taken off both sides, leaving the width available for wrapping.
        w -= ((Integer) parser.getPropertyValue(row, col, 4203)).intValue() * 2;

        Graphics g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).getGraphics();
        FontMetrics fm = g.getFontMetrics(getFont(row, col));  //获取字体度量对象,用于计算字符串长度

        //取得文字换行后的数组
        ArrayList al = ControlUtils.wrapString(txt, fm, w);
        //单行高度
        int lineHeight = fm.getAscent() + fm.getDescent() + fm.getLeading();
        //文字所需要的行高
        int nh = lineHeight * al.size() + 5;
        //获取当前行高
        int ch = parser.getMergedHeight(row, col, false);//获取高度

        // Row height only grows. The needed height is the line height times the number of wrapped
        // lines, plus 5; 16-pixel lines and 3 lines give 53.
        if (ch < nh) {
            if (parser.isMerged(row, col)) {
                int rowspan = parser.getRowSpan(row, col, false);
                // The shortfall is spread over the span and rounded up. With 53 needed, 40 present
                // and 2 rows, each visible row gets 7 more.
                int addhei = (int) Math.ceil((nh - ch + 0.0) / rowspan);
                int startRow = parser.getMergedStartRow(row, col);
                int endRow = parser.getMergedEndRow(row, col);
                for (int i = startRow; i <= endRow; i++) {
                    if (parser.isRowVisible(i)) {
                        int fhei = parser.getRowHeight(i);
                        fhei += addhei;
                        inCellSet.setPropertyValue(i, 0, 3101, new Float(fhei));
                    }
                }

            } else {
                // A single cell sets its row to exactly the needed height.
                inCellSet.setPropertyValue(row, 0, 3101, new Float(nh));
            }
        }

    }

    //获取指定单元格的字体
    private Font getFont(int i, int j) {
        // Missing properties fall back to 宋体 at size 12. True values in 4304 and 4305 add bold and
        // italic; since PLAIN is 0, the sum equals the combined flags.
        Object temp = parser.getPropertyValue(i, j, 4301);
        String fontname = "宋体";
        if (temp != null) {
            fontname = temp.toString();
        }
        temp = parser.getPropertyValue(i, j, 4302);
        int fontsize = 12;
        if (temp != null) {
            fontsize = Integer.parseInt(temp.toString());
        }
        int style = Font.PLAIN;
        temp = parser.getPropertyValue(i, j, 4304);
        if (temp != null && ((Boolean) temp).booleanValue()) {
            style += Font.BOLD;
        }
        temp = parser.getPropertyValue(i, j, 4305);
        if (temp != null && ((Boolean) temp).booleanValue()) {
            style += Font.ITALIC;
        }
        return new Font(fontname, style, fontsize);
    }

    /**
     * 根据形状高宽调整单元格尺寸
     *
     * @param i  int
     * @param j  int
     * @param wi int
     * @param hi int
     */
    private void adjustCellSize(int i, int j, int wi, int hi) {
        // Width and height are handled separately, and each grows only when the requested size
        // exceeds the current merged size. The method never shrinks anything.
        int w = parser.getMergedWidth(i, j, false);
        int h = parser.getMergedHeight(i, j, false);
        if (wi > w) {
            if (parser.isMerged(i, j)) {
                int colspan = parser.getColSpan(i, j, false);
                // Extra width is split over the span and rounded up. Asking for 150 in a 100-wide
                // block of 3 columns adds 17 to each visible column.
                int addwi = (int) Math.ceil((wi - w + 0.0) / colspan);
                int startCol = parser.getMergedStartCol(i, j);
                int endCol = parser.getMergedEndCol(i, j);
                for (int k = startCol; k <= endCol; k++) {
                    if (parser.isColVisible(k)) {
                        int fwi = parser.getColWidth(k);
                        fwi += addwi;
                        inCellSet.setPropertyValue(0, k, 2101, new Float(fwi));
                    }
                }
            } else {
                // A single column is set to exactly the requested width.
                inCellSet.setPropertyValue(0, j, 2101, new Float(wi));
            }
        }
        if (hi > h) {
            if (parser.isMerged(i, j)) {
                int rowspan = parser.getRowSpan(i, j, false);
                // Height uses the same rounded-up split over the visible rows, or sets a single
                // row directly.
                int addhei = (int) Math.ceil((hi - h + 0.0) / rowspan);
                int startRow = parser.getMergedStartRow(i, j);
                int endRow = parser.getMergedEndRow(i, j);
                for (int k = startRow; k <= endRow; k++) {
                    if (parser.isRowVisible(k)) {
                        int fhei = parser.getRowHeight(k);
                        fhei += addhei;
                        inCellSet.setPropertyValue(k, 0, 3101, new Float(fhei));
                    }
                }
            } else {
                inCellSet.setPropertyValue(i, 0, 3101, new Float(hi));
            }
        }
    }

    //将图片缓存区转换为byte[]，并保存。
    private byte[] BufferedImage2Bytes(BufferedImage originalImage1) throws
        Exception {
        // Encodes with the com.sun.image.codec.jpeg encoder at quality 1.0, the highest setting,
        // with density in dots per inch, and returns the buffer's bytes.
        ByteArrayOutputStream bytesOut1 = new ByteArrayOutputStream();
        JPEGImageEncoder encoder1 = JPEGCodec.createJPEGEncoder(bytesOut1);
        JPEGEncodeParam param1 = encoder1.getDefaultJPEGEncodeParam(
            originalImage1);
        param1.setDensityUnit(JPEGEncodeParam.DENSITY_UNIT_DOTS_INCH);

        param1.setQuality(1.0F, true);

        encoder1.encode(originalImage1, param1);

        return bytesOut1.toByteArray();
    }

}
