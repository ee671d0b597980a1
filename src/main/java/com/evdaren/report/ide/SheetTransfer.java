/*
 * Converts one POI HSSF worksheet into a report CellSet, keeping cell values, merges, fonts,
 * alignment, borders, fill colors, row heights and column widths. The constructor sizes the
 * CellSet from the sheet, then records row heights and column widths in row 0 and column 0 and
 * caches the sheet's merged regions. toCellSet then fills every present cell, using getMergeExp,
 * getDateType and setBorder as helpers. Sheet row r and column c map to CellSet row r+1 and column
 * c+1. save writes whatever the CellSet holds at that moment, so toCellSet must run first or only
 * sizes get written.
 */
package com.evdaren.report.ide;

import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetWriter;
import com.evdaren.report.view.excel.ExcelColor;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.util.Region;

//xls文件导入工具类，使用POI工具类
public class SheetTransfer {
    //sheet合并信息列表
    private Region[] regions;
    //Excel文件内容对象
    private CellSet cs;
    //Excel工作表对象
    private HSSFSheet sheet;
    //字体列表
    private HSSFFont[] fonts;

    //构造函数，构造内容对象并转换Excel的行高列宽
    public SheetTransfer(HSSFSheet sheet, HSSFFont[] fonts) {
        this.sheet = sheet;
        // The fonts array must cover every font index that any cell style reports, because
        // toCellSet indexes it directly and an index past its end throws
        // ArrayIndexOutOfBoundsException.
        this.fonts = fonts;

        // getLastRowNum is zero-based, so a last row index of 9 gives 10 rows.
        int row = sheet.getLastRowNum() + 1; //算出行数
        int col = getLastCol(sheet);
        // One extra row and column are reserved because row 0 holds column widths and column 0
        // holds row heights. With 10 rows and 4 columns the CellSet is 11 by 5.
        cs = new CellSet(row + 1, col + 1);

        // Only rows the sheet actually has get a height. A missing row leaves its height property
        // unset.
        for (int i = 1; i <= row; i++) {
            HSSFRow rr = sheet.getRow((i - 1));
            if (rr != null) {
                float h = rr.getHeight();
                // A raw height of 516 becomes 516 / 20.64 = 25.0.
                h = h / 20.64f;
                cs.setPropertyValue(i, 0, 3101, new Float(h)); //行高
            }
        }

        for (int j = 1; j <= col; j++) {
            float w = sheet.getColumnWidth((short) (j - 1));
            // A raw width of exactly 8 leaves the column without a width property. Any other width
            // is divided, so 4644 becomes 100.0.
            if (w != 8.0f) {
                w = w / 46.44f;
                cs.setPropertyValue(0, j, 2101, new Float(w)); //列宽
            }
        }

        // The regions are cached once here, so getMergeExp can scan them for every cell without
        // going back to the sheet.
        regions = new Region[sheet.getNumMergedRegions()];
        for (int i = 0; i < regions.length; i++) {
            regions[i] = sheet.getMergedRegionAt(i); //取得合并活动的区域
        }
    }

    //转换格式，回传此Excel转换后的CellSet
    public CellSet toCellSet() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); //日期型样式
        // "#.######" keeps at most six decimals and drops the dot for whole numbers, so 2.5
        // becomes "2.5" and 3.0 becomes "3".
        DecimalFormat decFormat = new DecimalFormat("#.######");
        // CellSet row i reads sheet row i-1. A null row is skipped, so none of its cells get
        // values or styles.
        for (int i = 1; i < cs.getRow(); i++) { //循环所有行
            HSSFRow row = sheet.getRow((i - 1)); //取出此行
            if (row == null) {
                continue;
            }
            // A missing cell gets no properties at all, not even merge, alignment or border.
            for (int j = 1; j < cs.getColumn(); j++) { //循环此行所有列
                HSSFCell c = row.getCell((short) (j - 1)); //取出此单元格
                if (c == null) {
                    continue;
                }
                // Every cell inside a merged area gets the same range string, not just the
                // top-left one.
                String mergeCorr = getMergeExp(i, j);
                if (mergeCorr != null) {
                    //此单元格有合并格区域
                    cs.setPropertyValue(i, j, 4103, mergeCorr);
                }

                // Stays empty for types not handled below, such as blank, boolean or error, and is
                // then not stored.
                String value = "";
                switch (c.getCellType()) {
                    // A formula cell is read through getNumericCellValue, so only its numeric
                    // result is exported.
                    case HSSFCell.CELL_TYPE_FORMULA: //单元格类型为Excel表达式
                        //取表达式的数值结果
                        value = decFormat.format(c.getNumericCellValue());
                        break;
                    case HSSFCell.CELL_TYPE_NUMERIC: //单元格类型为数值型
                        double dv = c.getNumericCellValue();
                        if (HSSFDateUtil.isCellDateFormatted(c)) {
                            //单元格的数值为日期型
                            Date d1 = HSSFDateUtil.getJavaDate(dv);
                            // The cell's number format picks the output pattern. For example,
                            // format 0x14 (h:mm) gives type 1, so the value is written as
                            // "HH:mm:ss".
                            int nDateType = getDateType(c.getCellStyle().
                                                        getDataFormat());
                            if (nDateType == 0) {
                                value = dateFormat.format(d1); //取得默认格式
                            } else if (nDateType == 1) {
                                value = new SimpleDateFormat("HH:mm:ss").format(
                                        d1);
                            } else if (nDateType == 2) {
                                value = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss").format(d1);
                            }
                        } else {
                            //单元格值为非日期型数值
                            value = decFormat.format(dv);
                            //去掉取值后小数点后面全为0的情况，如果小数点后面全为0，表示是一个整数
                            int nDotIndex = value.indexOf(".");
                            // Strips a fraction made only of zeros, so "12.000" becomes "12" while
                            // "12.50" is left as is.
                            if (nDotIndex >= 0) {
                                boolean isAllZero = true;
                                for (int index = nDotIndex + 1; index <
                                     value.length(); index++) {
                                    if (value.charAt(index) != '0') {
                                        isAllZero = false;
                                        break;
                                    }
                                }
                                if (isAllZero) {
                                    value = value.substring(0,
                                            value.indexOf("."));
                                }
                            }
                        }
                        break;
                    case HSSFCell.CELL_TYPE_STRING: //单元格类型为字符串
                        value = c.getStringCellValue();
                        break;
                    default:
                        //未处理的类型
                        break;
                }
                // Blank or whitespace-only text is not written, so the value property stays unset.
                if (value != null && value.trim().length() > 0) {
                    //赋值到单元格中
                    cs.setPropertyValue(i, j, 4102,
                                        value);
                }
                //取此单元格样式
                HSSFCellStyle ccs = c.getCellStyle();
                // Left is the starting value. Alignments other than center, right and general,
                // such as fill or justify, stay left.
                Integer al = CellPropertyDefine.CA_LEFT; //左对齐
                short ah = ccs.getAlignment(); //取得水平对齐
                if (ah == HSSFCellStyle.ALIGN_CENTER) {
                    al = CellPropertyDefine.CA_CENTER; //居中
                } else if (ah == HSSFCellStyle.ALIGN_RIGHT) {
                    al = CellPropertyDefine.CA_RIGHT; //右对齐
                } else if (ah == HSSFCellStyle.ALIGN_GENERAL) {
                    // General alignment copies spreadsheet behaviour: numeric text aligns right.
                    // An empty value fails to parse, so it falls through to the date test.
                    try {
                        //解释是否纯数字型
                        Double.parseDouble(value);
                        al = CellPropertyDefine.CA_RIGHT;
                    } catch (Exception x) {
                        try {
                            // Date values are formatted text that does not parse as a double, so
                            // they are detected here instead. A failure in this test is ignored
                            // and leaves the alignment left.
                            if (HSSFDateUtil.isCellDateFormatted(c)) {
                                //日期型执行POI的解释是否日期型的方法
                                al = CellPropertyDefine.CA_RIGHT;
                            }
                        } catch (Exception xx) {
                        }
                    }
                }
                cs.setPropertyValue(i, j, 4201, al); //水平对齐

                //垂直方向对齐
                Integer av = CellPropertyDefine.CVA_MIDDLE; //默认为居中
                // Anything other than top or bottom, including center and justify, maps to middle.
                short vh = ccs.getVerticalAlignment(); //取得垂直对齐
                if (vh == HSSFCellStyle.VERTICAL_TOP) {
                    av = CellPropertyDefine.CVA_TOP; //居上
                } else if (vh == HSSFCellStyle.VERTICAL_BOTTOM) {
                    av = CellPropertyDefine.CVA_BOTTOM; //居下
                }
                cs.setPropertyValue(i, j, 4202, av);

                //自动换行
                if (ccs.getWrapText()) {
                    cs.setPropertyValue(i, j, 4107,
                                        Boolean.TRUE); //自动换行
                }

                //////////取得字体属性
                HSSFFont f = fonts[ccs.getFontIndex()];
                //字体
                cs.setPropertyValue(i, j, 4301,
                                    f.getFontName());
                //字体大小
                short size = f.getFontHeightInPoints();
                // The point size is stored as an Integer, so fractional point heights are lost.
                cs.setPropertyValue(i, j, 4302,
                                    new Integer(size));
                //字体颜色
                Integer color = ExcelColor.getColorInReport(f.getColor(),
                        Color.black); //字体颜色，默认为黑色
                // The font color is converted with black as the fallback argument.
                cs.setPropertyValue(i, j, 4303, color);
                if (f.getBoldweight() == HSSFFont.BOLDWEIGHT_BOLD) {
                    //bold
                    cs.setPropertyValue(i, j, 4304,
                                        Boolean.TRUE);
                }
                if (f.getItalic()) {
                    //italic
                    cs.setPropertyValue(i, j, 4305,
                                        Boolean.TRUE);
                }
                // Any underline style other than none, whether single, double or accounting,
                // becomes a plain true flag.
                if (f.getUnderline() != HSSFFont.U_NONE) {
                    //underline
                    cs.setPropertyValue(i, j, 4306,
                                        Boolean.TRUE);
                }

                //边线，位置：1上 2下 3左 4右
                setBorder(ccs.getBorderTop(), ccs.getTopBorderColor(), i, j,
                          1);
                // Each of the four sides is handled on its own. setBorder always writes the
                // format, width and color, even for a side with no border.
                setBorder(ccs.getBorderBottom(), ccs.getBottomBorderColor(), i,
                          j, 2);
                setBorder(ccs.getBorderLeft(), ccs.getLeftBorderColor(), i, j,
                          3);
                setBorder(ccs.getBorderRight(), ccs.getRightBorderColor(), i, j,
                          4);

                //取得背景色
                color = ExcelColor.getColorInReport(ccs.getFillForegroundColor(),
                        Color.white);
                // The fill foreground color, not the pattern or background color, becomes the cell
                // background, with white as the fallback.
                cs.setPropertyValue(i, j, 4413, color);
            }
        }
        // Returns the same CellSet instance that save writes, not a copy.
        return cs;
    }

    /**
     * Writes the current CellSet to the file through CellSetWriter. Call toCellSet before this if
     * cell content is wanted in the file.
     */
    public void save(String fileName) throws Exception {
        CellSetWriter writer = new CellSetWriter(cs);
        writer.write(fileName);
    }

    /**
     * Returns a 1-based range "firstRow,firstCol-lastRow,lastCol" for the first cached region that
     * contains the cell, or null if none does. For example, a region over rows 0..1 and columns
     * 2..3 gives "1,3-2,4" for cell (1,3).
     */
    private String getMergeExp(int i, int j) { //取得合并单元格信息
        for (int k = 0; k < regions.length; k++) {
            int r1 = regions[k].getRowFrom() + 1;
            int r2 = regions[k].getRowTo() + 1;
            int c1 = regions[k].getColumnFrom() + 1;
            int c2 = regions[k].getColumnTo() + 1;
            // The bounds are inclusive on both ends, matching the inclusive from/to indexes of the
            // region.
            if (i >= r1 && i <= r2 && j >= c1 && j <= c2) {
                //找到i行j列为合并单元格的所需区域
                //合并区域格式：首行，首列-尾行，尾列
                return String.valueOf(new StringBuffer(String.valueOf(
                        String.valueOf(r1))).append(",").append(
                        c1).append("-").append(r2).append(",").append(c2));
            }
        }
        return null;
    }

    //相应边边线格式设置
    //xlsFor:xls文件类型 colorForXls:颜色 row:行 col:列 pos：位置
    private void setBorder(short xlsFor, short colorForXls, int row, int col,
                           int pos) {
        // These defaults hold for any style code not listed below: no border, width 0.75.
        Integer borderFor = CellPropertyDefine.CBS_NONE;
        float borderWidth = 0.75f;
        switch (xlsFor) {
        case HSSFCellStyle.BORDER_NONE: // 无边线
            borderFor = CellPropertyDefine.CBS_NONE;
            break;
        case HSSFCellStyle.BORDER_THIN: // 实线1磅
            borderFor = CellPropertyDefine.CBS_SOLID;
            borderWidth = 1;
            break;
        case HSSFCellStyle.BORDER_MEDIUM: // 实线1.5磅
            borderFor = CellPropertyDefine.CBS_SOLID;
            borderWidth = 1.5f;
            break;
        case HSSFCellStyle.BORDER_DASHED: // 虚线
            borderFor = CellPropertyDefine.CBS_DASHED;
            break;
        // The literal code 4 is handled here as a thin solid line with the default 0.75 width.
        case 4: // 细实线
            borderFor = CellPropertyDefine.CBS_SOLID;
            break;
        case HSSFCellStyle.BORDER_THICK: // 实线2磅
            borderFor = CellPropertyDefine.CBS_SOLID;
            borderWidth = 2;
            break;
        case HSSFCellStyle.BORDER_DOUBLE: // 双实线
            borderFor = CellPropertyDefine.CBS_DOUBLE;
            break;
        case 7: // 点状虚线
            borderFor = CellPropertyDefine.CBS_DOTTED;
            break;
        case HSSFCellStyle.BORDER_DASH_DOT: // 点划相间虚线
            borderFor = CellPropertyDefine.CBS_DOTTED;
            break;
        case HSSFCellStyle.BORDER_DASH_DOT_DOT: // 点画相间虚线
            borderFor = CellPropertyDefine.CBS_DOTTED;
            break;
        case HSSFCellStyle.BORDER_MEDIUM_DASHED: // 虚线1.5磅
            borderFor = CellPropertyDefine.CBS_DASHED;
            borderWidth = 1.5f;
            break;
        case HSSFCellStyle.BORDER_MEDIUM_DASH_DOT: // 点划线1.5磅
            borderFor = CellPropertyDefine.CBS_DOTTED;
            borderWidth = 1.5f;
            break;
        case HSSFCellStyle.BORDER_MEDIUM_DASH_DOT_DOT: // 点画相间虚线1.5磅
        // Code 13 falls through from the case above and shares its dotted, 1.5-wide result.
        case 13: // 点划相间斜线
            borderFor = CellPropertyDefine.CBS_DOTTED;
            borderWidth = 1.5f;
            break;
        }

        char borderformatPropertyType = 0;
        char borderwidthPropertyType = 0;
        char bordercolorPropertyType = 0;
        // pos selects the three property keys for the side: 1 top, 2 bottom, 3 left, 4 right.
        // Callers only pass these four values.
        switch (pos) {
        case 3: //左
            borderformatPropertyType = '\u1131';
            borderwidthPropertyType = '\u1132';
            bordercolorPropertyType = '\u1133';
            break;
        case 4: //右
            borderformatPropertyType = '\u1134';
            borderwidthPropertyType = '\u1135';
            bordercolorPropertyType = '\u1136';
            break;
        case 1: //上
            borderformatPropertyType = '\u1137';
            borderwidthPropertyType = '\u1138';
            bordercolorPropertyType = '\u1139';
            break;
        case 2: //下
            borderformatPropertyType = '\u113a';
            borderwidthPropertyType = '\u113b';
            bordercolorPropertyType = '\u113c';
            break;
        }
        // The format is written even when it is CBS_NONE, so an existing border on that side is
        // overwritten.
        cs.setPropertyValue(row, col, borderformatPropertyType, borderFor);
        cs.setPropertyValue(row, col, borderwidthPropertyType,
                            new Float(borderWidth));
        // The border color is converted with black as the fallback argument.
        Integer color = ExcelColor.getColorInReport(colorForXls, Color.black);
        cs.setPropertyValue(row, col, bordercolorPropertyType, color);
    }

    //取得最大合法列数目
    private int getLastCol(HSSFSheet sheet) {
        // Stays 0 when the sheet has no rows, so the CellSet is then built with a single column.
        int result = 0;
        int rows = sheet.getLastRowNum(); //取得最后一行的行号
        //循环每一行的列数，取得最大值
        for (int i = 0; i <= rows; i++) {
            HSSFRow row = sheet.getRow(i);
            if (row == null) {
                continue;
            }
            // Takes getLastCellNum()+1 for each present row and keeps the largest value found in
            // any row.
            short cols = (short) (row.getLastCellNum() + 1); //求得此行的最大列
            if (cols > result) {
                result = cols;
            }
        }
        return result;
    }

    //取得Excel的日期型式有哪些，因为POI没有直接支持，所以在这里处理，只有返回0,1,2之一
    private int getDateType(short type) {
        // Only the listed time-only codes give 1 and the listed date-time codes give 2. Every
        // other date format, including custom ones, gives 0 and is printed as yyyy-MM-dd.
        switch (type) {
        case 0x12: //h:mm AM/PM
        case 0x13: //h:mm:ss AM/PM
        case 0x14: //h:mm
        case 0x15: //h:mm:ss
        case 0x20: //hh"时"mm"分"
        case 0x21: //hh"时"mm"分"ss"秒"
        case 0x37: //时间格式
        case 0x38: //时间格式
        case 0xB3: //有些Excel文件的时间型式
        case 0xB4: //有些Excel文件的时间型式
            return 1; //时间型
        case 0x16: //m/d/yy h:mm
        case 0xB7:
            return 2; //日期时间型
        default:
            return 0; //其它都作为日期处理
        }
    }
}
