package com.evdaren.report.view.text;

import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;

/**
 * 以字符制表符画出已运算的报表（区别于TextFile的分隔符文本）
 */
public class TextReport {
  private CellSet cs;

  public TextReport(CellSet cs) throws Exception {
    this.cs = cs;
  }

  public String toString() {
    CellSetParser parser = new CellSetParser(cs);
    int rowCount = parser.getRowCount();
    int colCount = parser.getColCount();
    StringBuffer out = new StringBuffer();
    for (int r = 1; r < rowCount; r++) {
      if (!parser.isRowVisible(r)) {
        continue;
      }
      StringBuffer line1 = new StringBuffer();
      StringBuffer line2 = new StringBuffer();
      for (int c = 1; c < colCount; c++) {
        if (!parser.isColVisible(c)) {
          continue;
        }
        TextCell t = new TextCell(parser, r, c);
        line1.append(t.getLeftTopCorner()).append(t.getTopBorder());
        line2.append(t.getLeftBorder()).append(t.getText());
      }
      if (out.length() > 0) {
        out.append('\n');
      }
      out.append(line1).append('\n').append(line2);
    }
    return out.toString();
  }
}
