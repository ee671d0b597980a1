package com.evdaren.report.control;

import com.evdaren.report.cellset.CellPosition;
import com.evdaren.report.cellset.CellRegion;

import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * <p>Title: 报表控件</p>
 */

public interface EditorListener
{
  //右击事件
  public void rightClicked(MouseEvent e,int type);
  //选择变化
  public void regionsSelect(Vector selectedRows,
                            Vector selectedCols,
                            Vector selectedRegions,boolean finalSelection);
  //修改列宽
  public boolean columnWidthChange(Vector indexs,double changeValue);
  //修改行高
  public boolean rowHeightChange(Vector indexs,double changeValue);
  //移动区域
  public boolean cellRegionMove(CellRegion region,int row,int col);
  //复制区域
  public boolean  cellRegionPaste(CellRegion region,int row,int col);
  //扩展单元格
  public boolean cellRegionExpand(CellRegion region,int type,int row);
  //收缩单元格
  public boolean cellRegionShrink(CellRegion region,int type,int row);
  //编辑值，公式等
  public boolean cellTextInput(CellPosition cellPosition,String text);
  //编辑图形
  public void graphEdit(int left, int top);
  //编辑器输入
  public void editorInputing(String s);
  //编辑子表
  public void subReportEdit(int left, int top);
}
