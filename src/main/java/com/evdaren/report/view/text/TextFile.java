/*
 * Exports the body rows of a cell set as delimited plain text. toString walks the rows between the
 * page header and footer fields and the columns from 1 on, appending each cell's text and the
 * separator. getText selects which stored value to print, and getValue decodes byte arrays.
 */
package com.evdaren.report.view.text;

import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.cellset.Field;

public class TextFile {
  /**
   * Tab by default; a null separator passed to the constructor keeps the tab.
   */
  private String separator = "\t";
  private CellSet cs;
  private boolean saveDispValue;

  public TextFile(CellSet cellset, String separator) {
    this.cs = cellset;
    if (separator != null) {
      this.separator = separator;
    }
  }

  public void setSaveDispValue(boolean save) {
    saveDispValue = save;
  }

  public String toString() {
    String out = "";
    CellSetParser parser = new CellSetParser(cs);
    int rowCount = parser.getRowCount();
    int colCount = parser.getColCount();
    int startRow = 1;
    // Without header or footer fields, rows 1 through rowCount - 1 are exported; otherwise the
    // range starts after the header's end row and stops before the footer's start row.
    int endRow = rowCount - 1;
    Field headField = parser.getPageHeader();
    Field footField = parser.getPageFooter();
    if (headField != null) {
      startRow = headField.getEndRow() + 1;
    }
    if (footField != null) {
      endRow = footField.getStartRow() - 1;
    }
    for (int r = startRow; r <= endRow; r++) {
      // 跳过第0列
      for (int c = 1; c < colCount; c++) {
        // Only the first cell of a merged area emits text. Every column still appends the
        // separator, so each line ends with a separator before the newline.
        if (!parser.isMerged(r, c)) {
          out += getText(r, c, parser);
        } else if (parser.isMergedFirstCell(r, c)) {
          out += getText(r, c, parser);
        }
        out += separator;
      }
      out += "\n";
    }
    return out;
  }

  private String getText(int r, int c, CellSetParser parser) {
    // Only CDT_TEXT cells produce output; every other type, HTML included, exports as empty.
    int cellDataType = ((Integer) parser.getPropertyValue(r, c, 4101)).intValue();
    if (cellDataType != CellPropertyDefine.CDT_TEXT.intValue()) {
      return "";
    }
    // When saveDispValue is set, property 4105 is preferred and blank values fall back to 4102 via
    // getValue.
    if (saveDispValue == false) {
      return getValue(r, c);
    }
    String text = "";
    Object value = cs.getPropertyValue(r, c, 4105);
    if (value != null) {
      text = value.toString();
    }
    if (text.trim().length() == 0) {
      return getValue(r, c);
    }
    return text;
  }

  private String getValue(int r, int c) {
    Object value = cs.getPropertyValue(r, c, 4102);
    if (value == null) {
      return "";
    }
    String text = value.toString();
    // Byte arrays are decoded as GBK; if that throws, the platform default charset is used
    // instead.
    if (value instanceof byte[]) {
      try {
        text = new String((byte[]) value, "GBK");
      } catch (Exception e) {
        text = new String((byte[]) value);
      }
    }
    // Whitespace-only values become empty so blank cells add nothing between separators.
    if (text.trim().length() == 0) {
      text = "";
    }
    return text;
  }
}
