/*
 * Renders one cell of a parsed cell set as fixed-width text built from box-drawing characters and
 * spaces. The constructor turns the column's pixel width into an even character count using PPC.
 * getLeftTopCorner, getTopBorder and getLeftBorder work out border glyphs through hasBorder and
 * isBorderBold, checking this cell and its left and upper neighbours. getText returns the padded,
 * aligned content for this row. For merged areas, only cells in the leftmost merged column yield a
 * left border and text; the merged text is wrapped by font metrics and the line belonging to this
 * visible row is picked.
 */
package com.evdaren.report.view.text;

import com.evdaren.base.util.MacroResolver;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.control.ControlUtils;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

public class TextCell {
  private CellSetParser parser;
  private int row, col;
  // 每一字符的平均像素
  private static int PPC = 6;
  /**
   * Cell width in characters, kept even by the constructor; getTopBorder emits width spaces or
   * width/2 bar characters from it.
   */
  private int width = 0;
  public boolean merged = false;
  private static CellPropertyDefine cpd = new CellPropertyDefine();

  public TextCell(CellSetParser parser, int row, int col) {
    this.parser = parser;
    this.row = row;
    this.col = col;
    // Example: a 100 px column gives round(100/6) = round(16.67) = 17, which the next step bumps
    // to 18.
    width = Math.round(parser.getColWidth(col) * 1f / PPC);
    if ((width % 2) == 1) {
      width++;
    }
    merged = parser.isMerged(row, col);
  }

  /**
   * A border counts as bold only away from the first row and column (index 1 or lower). In the
   * last row only propId 4408 is honoured, and in the last column only 4402.
   */
  private boolean isBorderBold(int row, int col, int propId) {
    if ((row <= 1) || (col <= 1)) {
      return false;
    } else if ((row >= parser.getRowCount() - 1) && (propId != 4408)) {
      return false;
    } else if ((col >= parser.getColCount() - 1) && (propId != 4402)) {
      return false;
    }
    // The property value is read as a Float; 2 or more is bold, so 1.5 stays thin and 2.0 is bold,
    // and a missing value is thin.
    Float value = (Float) parser.getPropertyValue(row, col, propId);
    if (value == null) {
      return false;
    } else if (value.floatValue() >= 2f) {
      return true;
    }
    return false;
  }

  /**
   * Applies the same edge rules as isBorderBold, with 4407 allowed in the last row and 4401 in the
   * last column. Inside a merged area, an id is only honoured on the matching outer side.
   */
  private boolean hasBorder(int row, int col, int propId) {
    if ((row <= 1) || (col <= 1)) {
      return false;
    } else if ((row >= parser.getRowCount() - 1) && (propId != 4407)) {
      return false;
    } else if ((col >= parser.getColCount() - 1) && (propId != 4401)) {
      return false;
    }
    // For example, 4407 is paired with isMergedTopCell, so a merged cell below the area's first
    // row reports no 4407 border. Ids not listed here fall through to the property lookup.
    if (parser.isMerged(row, col)) {
      switch (propId) {
        case 4401:
          if (!parser.isMergedLeftCell(row, col)) {
            return false;
          }
          break;
        case 4404:
          if (!parser.isMergedRightCell(row, col)) {
            return false;
          }
          break;
        case 4407:
          if (!parser.isMergedTopCell(row, col)) {
            return false;
          }
          break;
        case 4410:
          if (!parser.isMergedBottomCell(row, col)) {
            return false;
          }
          break;
      }
    }
    // Any value other than CBS_NONE means a border; a missing value means none.
    Integer value = (Integer) parser.getPropertyValue(row, col, propId);
    if (value == null) {
      return false;
    } else if (value.intValue() != cpd.CBS_NONE.intValue()) {
      return true;
    }
    return false;
  }

  /**
   * Picks the glyph where four segments meet at this cell's top-left corner. These are the left
   * neighbour's top edge, the upper neighbour's left edge, this cell's top edge and this cell's
   * left edge. Presence chooses the shape and the bold flags choose thin or heavy arms. Example:
   * only this cell's top and left present, top bold, left thin, gives "┍". Bold flags of absent
   * segments are never consulted.
   */
  public String getLeftTopCorner() {
    boolean leftTopH = hasBorder(row, col - 1, 4407);
    boolean leftTopV = hasBorder(row - 1, col, 4401);
    boolean currTopH = hasBorder(row, col, 4407);
    boolean currLeftV = hasBorder(row, col, 4401);
    boolean leftTopHBold = isBorderBold(row, col - 1, 4408);
    boolean leftTopVBold = isBorderBold(row - 1, col, 4402);
    boolean currTopHBold = isBorderBold(row, col, 4408);
    boolean currLeftVBold = isBorderBold(row, col, 4402);
    // No segment at all yields two spaces rather than a single glyph.
    if ((!leftTopH) && (!leftTopV) && (!currTopH) && (!currLeftV)) {
      return "  ";
    }
    // Branch order matters: straight lines first, then the four corners, then the four tees, and
    // the cross last. Each later branch can therefore assume the earlier shapes were ruled out.
    if ((leftTopV || currLeftV) == false) {
      // 没有竖线，只有横线
      if ((leftTopH == false) && currTopH) {
        // 只有右
        if (currTopHBold) {
          return "━";
        }
        return "─";
      } else if ((leftTopH) && (currTopH == false)) {
        // 只有左
        if (leftTopHBold) {
          return "━";
        }
        return "─";
      } else {
        // 左右都有
        if (leftTopHBold || currTopHBold) {
          return "━"; // 有粗线
        }
        return "─";
      }
    } else if ((leftTopH || currTopH) == false) {
      // 没有横线，只有竖线
      if (leftTopV && (currLeftV == false)) {
        // 只有上
        if (leftTopVBold) {
          return "┃"; // 粗线
        }
        return "│";
      } else if ((leftTopV == false) && currLeftV) {
        // 只有下
        if (currLeftVBold) {
          return "┃";
        }
        return "│";
      } else {
        // 上下都有
        if (leftTopVBold || currLeftVBold) {
          return "┃";
        }
        return "│";
      }
    } else if ((leftTopH == false) && (leftTopV == false)) {
      // 没有左上，只有右下
      if ((currTopHBold == false) && (currLeftVBold == false)) {
        // 都是细线
        return "┌";
      } else if (currTopHBold && (currLeftVBold == false)) {
        return "┍";
      } else if ((currTopHBold == false) && currLeftVBold) {
        return "┎";
      } else {
        return "┏";
      }
    } else if ((currTopH == false) && (leftTopV == false)) {
      // 没有右上，只有左下
      if ((leftTopHBold == false) && (currLeftVBold == false)) {
        // 都是细线
        return "┐";
      } else if (leftTopHBold && (currLeftVBold == false)) {
        return "┑";
      } else if ((leftTopHBold == false) && currLeftVBold) {
        return "┒";
      } else {
        return "┓";
      }
    } else if ((leftTopH == false) && (currLeftV == false)) {
      // 没有左下，只有右上
      if ((currTopHBold == false) && (leftTopVBold == false)) {
        // 都是细线
        return "└";
      } else if (currTopHBold && (leftTopVBold == false)) {
        return "┕";
      } else if ((currTopHBold == false) && leftTopVBold) {
        return "┖";
      } else {
        return "┗";
      }
    } else if ((currTopH == false) && (currLeftV == false)) {
      // 没有右下，只有左上
      if ((leftTopHBold == false) && (leftTopVBold == false)) {
        // 都是细线
        return "┘";
      } else if (leftTopHBold && (leftTopVBold == false)) {
        return "┙";
      } else if ((leftTopHBold == false) && leftTopVBold) {
        return "┚";
      } else {
        return "┛";
      }
    } else if (leftTopH == false) {
      // 没有左，有上下右
      if ((leftTopVBold == false) && (currTopHBold == false) && (currLeftVBold == false)) {
        // 都是细线
        return "├";
      } else if ((leftTopVBold == false) && currTopHBold && (currLeftVBold == false)) {
        return "┝";
      } else if (leftTopVBold && (currTopHBold == false) && (currLeftVBold == false)) {
        return "┞";
      } else if ((leftTopVBold == false) && (currTopHBold == false) && currLeftVBold) {
        return "┟";
      } else if (leftTopVBold && (currTopHBold == false) && currLeftVBold) {
        return "┠";
      } else if (leftTopVBold && currTopHBold && (currLeftVBold == false)) {
        return "┡";
      } else if ((leftTopVBold == false) && currTopHBold && currLeftVBold) {
        return "┢";
      } else {
        return "┣";
      }
    } else if (currTopH == false) {
      // 没有右，有上下左
      if ((leftTopVBold == false) && (leftTopHBold == false) && (currLeftVBold == false)) {
        // 都是细线
        return "┤";
      } else if ((leftTopVBold == false) && leftTopHBold && (currLeftVBold == false)) {
        return "┥";
      } else if (leftTopVBold && (leftTopHBold == false) && (currLeftVBold == false)) {
        return "┦";
      } else if ((leftTopVBold == false) && (leftTopHBold == false) && currLeftVBold) {
        return "┧";
      } else if ((leftTopVBold) && (leftTopHBold == false) && currLeftVBold) {
        return "┨";
      } else if ((leftTopVBold) && (leftTopHBold) && (currLeftVBold == false)) {
        return "┩";
      } else if ((leftTopVBold == false) && leftTopHBold && currLeftVBold) {
        return "┪";
      } else {
        return "┫";
      }
    } else if (leftTopV == false) {
      // 没有上，有下左右
      if ((leftTopHBold == false) && (currTopHBold == false) && (currLeftVBold == false)) {
        // 都是细线
        return "┬";
      } else if (leftTopHBold && (currTopHBold == false) && (currLeftVBold == false)) {
        return "┭";
      } else if ((leftTopHBold == false) && currTopHBold && (currLeftVBold == false)) {
        return "┮";
      } else if (leftTopHBold && currTopHBold && (currLeftVBold == false)) {
        return "┯";
      } else if ((leftTopHBold == false) && (currTopHBold == false) && currLeftVBold) {
        return "┰";
      } else if (leftTopHBold && (currTopHBold == false) && currLeftVBold) {
        return "┱";
      } else if ((leftTopHBold == false) && currTopHBold && currLeftVBold) {
        return "┲";
      } else {
        return "┳";
      }
    } else if (currLeftV == false) {
      // 没有下，有上左右
      if ((leftTopHBold == false) && (currTopHBold == false) && (leftTopVBold == false)) {
        // 都是细线
        return "┴";
      } else if (leftTopHBold && (currTopHBold == false) && (leftTopVBold == false)) {
        return "┵";
      } else if ((leftTopHBold == false) && currTopHBold && (leftTopVBold == false)) {
        return "┶";
      } else if (leftTopHBold && currTopHBold && (leftTopVBold == false)) {
        return "┷";
      } else if ((leftTopHBold == false) && (currTopHBold == false) && leftTopVBold) {
        return "┸";
      } else if (leftTopHBold && (currTopHBold == false) && leftTopVBold) {
        return "┹";
      } else if ((leftTopHBold == false) && currTopHBold && leftTopVBold) {
        return "┺";
      } else {
        return "┻";
      }
    } else {
      // 上下左右都有，十字
      if ((leftTopHBold == false) && (currTopHBold == false) && (leftTopVBold == false) && (currLeftVBold == false)) {
        return "┼";
      } else if (leftTopHBold && (currTopHBold == false) && (leftTopVBold == false) && (currLeftVBold == false)) {
        return "┽";
      } else if ((leftTopHBold == false) && currTopHBold && (leftTopVBold == false) && (currLeftVBold == false)) {
        return "┾";
      } else if (leftTopHBold && currTopHBold && (leftTopVBold == false) && (currLeftVBold == false)) {
        return "┿";
      } else if ((leftTopHBold == false) && (currTopHBold == false) && leftTopVBold && (currLeftVBold == false)) {
        return "╀";
      } else if ((leftTopHBold == false) && (currTopHBold == false) && (leftTopVBold == false) && currLeftVBold) {
        return "╁";
      } else if ((leftTopHBold == false) && (currTopHBold == false) && leftTopVBold && currLeftVBold) {
        return "╂";
      } else if (leftTopHBold && (currTopHBold == false) && leftTopVBold && (currLeftVBold == false)) {
        return "╃";
      } else if ((leftTopHBold == false) && currTopHBold && leftTopVBold && (currLeftVBold == false)) {
        return "╄";
      } else if (leftTopHBold && (currTopHBold == false) && (leftTopVBold == false) && currLeftVBold) {
        return "╅";
      } else if ((leftTopHBold == false) && currTopHBold && (leftTopVBold == false) && currLeftVBold) {
        return "╆";
      } else if (leftTopHBold && currTopHBold && leftTopVBold && (currLeftVBold == false)) {
        return "╇";
      } else if (leftTopHBold && currTopHBold && (leftTopVBold == false) && currLeftVBold) {
        return "╈";
      } else if (leftTopHBold && (currTopHBold == false) && leftTopVBold && currLeftVBold) {
        return "╉";
      } else if ((leftTopHBold == false) && currTopHBold && leftTopVBold && currLeftVBold) {
        return "╊";
      } else {
        return "╋";
      }
    }
  }

  /**
   * Draws this cell's top edge: width/2 bar characters when a border exists, otherwise width
   * spaces. For width 18 that is 9 bars or 18 spaces.
   */
  public String getTopBorder() {
    if (hasBorder(row, col, 4407)) {
      String barChr = "─";
      if (isBorderBold(row, col, 4408)) {
        barChr = "━";
      }
      String s = "";
      int len = width / 2;
      for (int i = 0; i < len; i++) {
        s += barChr;
      }
      return s;
    }
    // 返回空格
    String space = " ";
    String s = "";
    for (int i = 0; i < width; i++) {
      s += space;
    }
    return s;
  }

  /**
   * Inside a merged area only the leftmost column returns anything; other merged cells return an
   * empty string, so no separator column is drawn between them.
   */
  public String getLeftBorder() {
    if (merged) {
      if (!parser.isMergedLeftCell(row, col)) {
        return "";
      }
    }
    if (hasBorder(row, col, 4401)) {
      String barChr = "│";
      if (isBorderBold(row, col, 4402)) {
        barChr = "┃";
      }
      return barChr;
    }
    // Without a border, two spaces are returned, while a border returns one bar character.
    return "  ";
  }

  /**
   * Content is taken from the merged area's start cell. Property 4105 is used first, falling back
   * to 4102 when it is blank. The text is then padded to the cell width according to the alignment
   * property 4201.
   */
  public String getText() {
    int row0 = row;
    int col0 = col;
    if (merged) {
      if (!parser.isMergedLeftCell(row, col)) {
        return "";
      }
      // 取合并区域的起始单元格
      row0 = parser.getMergedStartRow(row, col);
      col0 = parser.getMergedStartCol(row, col);
    }
    // Text is only read for the CDT_TEXT and CDT_HTML types and visible cells; otherwise the empty
    // string is padded.
    Integer cellDataType = (Integer) parser.getPropertyValue(row0, col0, 4101);
    String text = "";
    if ((cellDataType.intValue() == cpd.CDT_TEXT.intValue()) || (cellDataType.intValue() == cpd.CDT_HTML.intValue())) {
      if (parser.isCellVisible(row0, col0)) {
        Object value = parser.getPropertyValue(row0, col0, 4105);
        if (value != null) {
          text = value.toString();
        }
        if (text.trim().length() == 0) {
          value = parser.getPropertyValue(row0, col0, 4102);
          if (value != null) {
            text = value.toString();
          }
        }
      }
    }
    Integer align = (Integer) parser.getPropertyValue(row0, col0, 4201);
    // Margin in pixels becomes leading spaces only above PPC/2 = 3. Example: a margin of 10 gives
    // round(10/6) = 2 spaces, while a margin of 3 gives none.
    int margin = ((Integer) parser.getPropertyValue(row0, col0, 4203)).intValue();
    String spaceSt = "";
    if (margin > (PPC / 2)) {
      int spaceLen = Math.round(margin * 1f / PPC);
      for (int i = 0; i < spaceLen; i++) {
        spaceSt = spaceSt + " ";
      }
    }
    if (merged == false) {
      // Padding is computed from getLength(text), which skips macros, while the braces-stripped
      // text is what gets shown. space() returns nothing for negative counts, so overlong text is
      // not truncated.
      String shown = MacroResolver.onlyRemoveBrace(text);
      if (align.intValue() == cpd.CA_LEFT.intValue()) {
        return spaceSt + shown + space(width - getLength(text) - spaceSt.length());
      } else if (align.intValue() == cpd.CA_RIGHT.intValue()) {
        return space(width - getLength(text) - spaceSt.length()) + shown + spaceSt;
      } else {
        // 处理文字居中，计算左侧的空格数量，也就是文字居中时，居左时的宽度offset
        int apLen = getLength(text);
        // Centring example: width 18 and length 5 give offset 6 on the left and lastSpace 7 on the
        // right, so odd leftovers go to the right.
        int offset = (width - apLen) / 2;
        // 字符居中状态，居中后最后剩下的空格数
        int lastSpace = width - offset - apLen;
        return space(offset) + shown + space(lastSpace);
      }
    }
    // 合并了单元格
    int rspan = parser.getColSpan(row, col, true);
    int w2 = 0;
    for (int i = col; i < col + rspan; i++) {
      if (parser.isColVisible(i)) {
        w2 += Math.round(parser.getColWidth(i) * 1f / PPC);
        if ((w2 % 2) == 1) {
          w2++;
        }
      }
    }
    // Adds two characters per unit of getColSpan(row, col, false), less two. Example: visible
    // columns of 100 px and 60 px give 18 + 10 = 28, and a span of 2 then gives 30.
    w2 = w2 + (parser.getColSpan(row, col, false) * 2) - 2;
    // 获取合并后的宽度
    int cellWidth = parser.getMergedWidth(row, col, false);
    // 考虑左边距
    cellWidth -= ((Integer) parser.getPropertyValue(row, col, 4203)).intValue();
    String[] strings = split(text, cellWidth);
    // 从合并单元格的起始行计算当前行的位置
    int startRow = 0;
    int rowSpan = parser.getRowSpan(row, col, true);
    // Counts visible rows from the merged area's start up to this row, giving the index of the
    // wrapped line this row shows. Hidden rows consume no line.
    for (int i = row0; i < row0 + rowSpan; i++) {
      if (i == row) {
        break;
      }
      if (parser.isRowVisible(i)) {
        startRow++;
      }
    }
    // Rows beyond the last wrapped line get empty text, which is still padded to w2.
    if (strings.length > startRow) {
      text = strings[startRow];
    } else {
      text = "";
    }
    String shown = MacroResolver.onlyRemoveBrace(text);
    if (align.intValue() == cpd.CA_LEFT.intValue()) {
      return spaceSt + shown + space(w2 - getLength(text) - spaceSt.length());
    } else if (align.intValue() == cpd.CA_RIGHT.intValue()) {
      return space(w2 - getLength(text) - spaceSt.length()) + shown + spaceSt;
    } else {
      // 处理文字居中，计算左侧的空格数量，也就是文字居中时，居左时的宽度offset
      int apLen = getLength(text);
      int offset = (w2 - apLen) / 2;
      // 字符居中状态，居中后最后剩下的空格数
      int lastSpace = w2 - offset - apLen;
      return space(offset) + shown + space(lastSpace);
    }
  }

  /**
   * Length used for padding; null counts as 0, and macro text is excluded by MacroResolver.
   */
  private int getLength(String text) {
    if (text == null) {
      return 0;
    }
    // 不计宏的长度
    return MacroResolver.getLengthExceptMacros(text);
  }

  private String space(int len) {
    String s = "";
    for (int i = 0; i < len; i++) {
      s += " ";
    }
    return s;
  }

  /**
   * Wraps text to a pixel width using a 12-point plain font's metrics, which come from a throwaway
   * 10x10 image's graphics context. The list from ControlUtils.wrapString is copied into an array
   * of lines.
   */
  private String[] split(String text, int width) {
    Font font = new Font("宋体", 0, 12);
    BufferedImage buf = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
    FontMetrics fm = buf.getGraphics().getFontMetrics(font);
    ArrayList list = ControlUtils.wrapString(text, fm, width);
    String[] retStr = new String[list.size()];
    for (int i = 0; i < retStr.length; i++) {
      retStr[i] = (String) list.get(i);
    }
    return retStr;
  }
}
