/*
 * Adds the row header, column header, corner and content panels, each with its mouse listeners,
 * and a find and replace over the cells' values or expressions. setSearchConfig must be called
 * first, because it sets the pattern, replacement and flags. search() selects the next match.
 * replace() replaces the current match and then selects the next one. A cursor made of the matched
 * row and column, the property key index and the character offset is shared by the search and
 * replace methods, and each method moves it forward.
 */
package com.evdaren.report.control;

import com.evdaren.base.util.Sentence;
import com.evdaren.report.cellset.CellPosition;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.cellset.CellRegion;
import com.evdaren.report.cellset.CellSetParser;

import javax.swing.JPanel;

/**
 * Title:        Report
 */


public class EditControl extends ReportControl
{
  //搜索
  private String searchString = ""; //查找字符串
  private String replaceString = ""; //替换字符串
  /**
   * Starts at 18, adds 1 when case is ignored and 8 for whole words; it goes to Sentence.indexOf
   * as is and to Sentence.replace with 4 added.
   */
  private int searchFlag; //查找替换标识
  private boolean searchInExp; //是否在表达式中查找
  /**
   * Index into CellPropertyDefine.searchValueKeys of the property holding the current match; it
   * returns to 0 after a cell with no match.
   */
  private int valueKeyIndex = 0; //取值属性
  private int expKeyIndex = 0; //取公式属性
  /**
   * Offset of the current match in the matched text, or -1; the next search of that text starts at
   * stringIndex + 1.
   */
  private int stringIndex = -1; //子串位置
  /**
   * Position of the last match; replace() treats -1 as no current match.
   */
  private int searchedRow = -1;
  private int searchedCol = -1;
  /**
   * Set when a multi-cell selection bounds the search; then a match does not replace the selection
   * with a one-cell region.
   */
  private boolean searchSelectedCells; //是否在选区中查找
  private int replaceAllStartRow = 0;
  private int replaceAllStartCol = 0;

  public EditControl(int reportWidth,int reportHeight)
  {
    super(reportWidth,reportHeight);
  }

  JPanel createCorner()
  {
    CornerPanel corner=new CornerPanel(this);
    CornerListener cornerListener=new CornerListener(this);
    corner.addMouseListener(cornerListener);
    return corner;
  }


  JPanel createColHeaderView()
  {
    //创建列头
    ColHeaderPanel colHeader=new ColHeaderPanel(this);
    ColHeaderListener colHeaderListener=new ColHeaderListener(this);
    colHeader.addMouseListener(colHeaderListener);
    colHeader.addMouseMotionListener(colHeaderListener);
    return colHeader;
  }


  JPanel createRowHeaderView()
  {
    //创建行头
    RowHeaderPanel rowHeader=new RowHeaderPanel(this);
    RowHeaderListener rowHeaderListener=new RowHeaderListener(this);
    rowHeader.addMouseListener(rowHeaderListener);
    rowHeader.addMouseMotionListener(rowHeaderListener);
    return rowHeader;
  }

  /**
   * The view covers rows and columns 1 through count - 1; one CellSelectListener receives its
   * mouse, drag and key events.
   */
  ContentPanel createContentView()
  {
    //创建内容区
    ContentPanel contentView=new ContentPanel(m_cellSet,1,
        m_parser.getRowCount()-1,
        1,
        m_parser.getColCount()-1,true,true,this,
        true,null,null,null,1);
    CellSelectListener cellSelectListener=new CellSelectListener(this,
        contentView);
    contentView.addMouseListener(cellSelectListener);
    contentView.addMouseMotionListener(cellSelectListener);
    contentView.addKeyListener(cellSelectListener);
    return contentView;
  }

  /**
   * 设置查找替换参数
   *@param searchStr 查找的字符串
   *@param replaceStr 替换的字符串
   *@param isCase 是否区分大小写
   *@param isWhole 是否全词匹配
   *@param isExpression 是否在表达式中查找
   */
  public void setSearchConfig(String searchStr, String replaceStr,
                                     boolean isCase, boolean isWhole,
                                     boolean isExpression)
  {
    this.searchString = searchStr;
    if (replaceStr == null)
    {
      replaceStr = "";
    }
    this.replaceString = replaceStr;
    this.searchInExp = isExpression;

    // Example: isCase false and isWhole true give 18 + 1 + 8 = 27.
    searchFlag = 18;
    if (!isCase)
    { //不区分大小写
      searchFlag += 1;
    }
    if (isWhole)
    { //全词匹配
      searchFlag += 8;
    }
  }

  /**
   * 向下查找
   * @return 成功/失败
   */
  public boolean search()
  {
    return search(false);
  }

  /**
   * 替换当前查找到的内容
   * @return 成功/失败
   */
  public boolean replace()
  {
    return replace(false);
  }

  /**
   * 替换全部查找到的内容
   * @return 替换的次数
   */
  public int replaceAll()
  {
    int count = 0; //替换次数
    replaceAllStartRow = 0;
    replaceAllStartCol = 0;
    // Resetting the start point and offset makes the pass begin at the search area's top-left
    // instead of at the active cell.
    stringIndex = -1;
    // Replace-all mode never wraps, so the loop ends at the first search that finds nothing
    // further forward.
    while (replace(true))
    {
      count++;
    }
    return count;
  }

  /**
   * 向下替换
   * @param replaceAll 是否全部替换
   * @return 成功/失败
   */
  private boolean replace(boolean replaceAll)
  {
    // Outside replace-all, a match left by an earlier search is replaced directly; otherwise a
    // search must succeed first, or nothing changes.
    if ((!replaceAll && stringIndex >= 0 && searchedRow >= 0) ||
        search(replaceAll))
    {
      if (searchInExp)
      { //在公式中查找
        int key = CellPropertyDefine.searchExpKeys[expKeyIndex];
        String str = this.getCellPropertyExpression(
            searchedRow, searchedCol, key);
        str = Sentence.replace(str, stringIndex, searchString, replaceString,
                               searchFlag + 4);
        this.setCellPropertyExpression(searchedRow, searchedCol, key, str);
      }
      else
      {
        int key = CellPropertyDefine.searchValueKeys[valueKeyIndex];
        String str = (String) this.getCellPropertyValue(
            searchedRow, searchedCol, key);
        str = Sentence.replace(str, stringIndex, searchString, replaceString,
                               searchFlag + 4);
        this.setCellPropertyValue(searchedRow, searchedCol, key, str);
      }
      // Puts the offset on the last inserted character so the next search skips the new text.
      // Example: "abc" replacing a match at 3 gives 5, and the search resumes at 6.
      stringIndex += replaceString.length() - 1;
      if (!replaceAll)
      {
        // Selects the next match so a further replace() acts on it.
        search(false);
      }
      return true;
    }
    return false;
  }


  /**
   * 向下全文查找，并选中
   * @param replaceAll 是否全部替换
   * @return 成功/失败
   */
  private boolean search(boolean replaceAll)
  {
    int top, left, right, bottom;
    top = left = 1;
    // The default area is rows 1 to row count - 1 and columns 1 to column count - 1.
    bottom = this.getCellSet().getRow() - 1;
    right = this.getCellSet().getColumn() - 1;

    if (m_selectedRegion != null)
    {
      // A single selected cell does not narrow the search.
      if (m_selectedRegion.getWidth() > 1 || m_selectedRegion.getHeight() > 1)
      {
        top = m_selectedRegion.getTop();
        left = m_selectedRegion.getLeft();
        right = m_selectedRegion.getRight();
        bottom = m_selectedRegion.getBottom();
        searchSelectedCells = true;
      }

    }

    int startRow = top;
    int startCol = left;
    // The active cell itself is scanned again, so repeated searches go on within it from the saved
    // key index and offset.
    if (contentView.m_activeCell != null)
    {
      startRow = contentView.m_activeCell.getRow();
      startCol = contentView.m_activeCell.getCol();
    }

    boolean isFound = false; //查找到flag
    if (!replaceAll)
    {
      // Wraps around: the rest of the current row, the rows below, the rows above, then the start
      // of the current row. Example: start (5,3) in rows 1..10 scans (5,3..right), rows 6..10,
      // rows 1..4, then (5,1..2).
      isFound = search(startRow, startCol, startRow, right, replaceAll);//当前行
      if(isFound)return true;
      isFound=search(startRow + 1, left, bottom, right, replaceAll);//后面行
      if(isFound)return true;
      isFound=search(top, left, startRow - 1, right, replaceAll);//前面行
      if(isFound)return true;
      isFound=search(startRow, left, startRow, startCol - 1, replaceAll);//当前行前面
      if(isFound)return true;
    }
    else
    {
      // replaceAll sets the start row to 0, which is above the area, so the first pass begins at
      // its top-left corner.
      if (replaceAllStartRow < top)
      {
        replaceAllStartRow = top;
        replaceAllStartCol = left;
      }
      isFound = search(replaceAllStartRow,replaceAllStartCol,
                       replaceAllStartRow, right, replaceAll);//当前行
      if(isFound)return true;
      isFound=search(replaceAllStartRow + 1,left, bottom, right, replaceAll);//后面行
      if(isFound)return true;
    }
    return false;
  }

  /**
   * 向下查找
   * @param startRow 起始行号
   * @param startCol 起始列号
   * @param bottom 底边界，区域最大行
   * @param right 右边界，区域最大列
   * @param replaceAll 是否全部替换
   * @return 是否查找到
   */
  private boolean search(int startRow, int startCol, int bottom, int right,
                         boolean replaceAll)
  {
    // A fresh parser over the current cell set answers the merge checks.
    CellSetParser parser = new CellSetParser(this.getCellSet());
    boolean isFound = false;
    int col;
    for (int row = startRow; row <= bottom; row++) //开始行
    {
      // startCol applies to every row in the range, so callers that scan several rows pass the
      // left edge.
      for (col = startCol;col <= right; col++) //开始列
      {
        // Inside a merged region only its first cell is checked, so each merged block is searched
        // once.
        if (!parser.isMerged(row, col) || parser.isMergedFirstCell(row, col))
        {
          if (searchInExp)
          { //在公式中查找

            // 查找替换范围内每个单元格的公式
            for (int i = expKeyIndex; i < CellPropertyDefine.searchExpKeys.
                 length; i++)
            {
              int key = CellPropertyDefine.searchExpKeys[i];
              String str = this.getCellPropertyExpression(row, col, key);

              // An empty property resets the offset so the next property is searched from its
              // start.
              if (str == null)
              { //公式为空
                stringIndex = -1;
              }
              else
              {

                stringIndex = Sentence.indexOf(str, searchString,
                                               stringIndex + 1,
                                               searchFlag);

                if (stringIndex >= 0)
                { //匹配成功
                  isFound = true;
                  expKeyIndex = i;
                  break;
                }
              }
            }
          }
          else
          { //在值中查找

            // 查找替换范围内每个单元格的值
            for (int j = valueKeyIndex; j < CellPropertyDefine.searchValueKeys.
                 length; j++)
            {
              int key1 = CellPropertyDefine.searchValueKeys[j];
              String str = (String) this.getCellPropertyValue(row, col, key1);

              if (str == null)
              { //值为空
                stringIndex = -1;
              }
              else
              { //值不为空
                stringIndex = Sentence.indexOf(str, searchString,
                                               stringIndex + 1,
                                               searchFlag);

                if (stringIndex >= 0)
                { //匹配成功
                  isFound = true;
                  valueKeyIndex = j;
                  break;
                }
              }
            }
          }
          if (isFound)
          {
            searchedRow = row;
            searchedCol = col;
            replaceAllStartRow = row;
            replaceAllStartCol = col;
            // Replace-all only records the position; otherwise the match becomes the active cell
            // and is scrolled into view.
            if (!replaceAll)
            {
              contentView.m_activeCell = new CellPosition(row, col);
              ControlUtils.scrollToVisible(getViewport(), this, row, col);

              // Within a multi-cell selection the selection is kept, so later searches stay inside
              // it.
              if (!searchSelectedCells)
              {
                m_selectedRegion = new CellRegion(row, col, row, col);
                fireRegionSelect();
              }


              repaint(); //重画选择区和活动单元格
            }
            return true;
          }
          else
          {
            // A cell without a match resets the key indices so the next cell starts at its first
            // property.
            expKeyIndex = 0;
            valueKeyIndex = 0;
          }
        }
      }
    }
    return false;
  }

}
