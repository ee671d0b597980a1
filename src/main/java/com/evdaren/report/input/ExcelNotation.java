package com.evdaren.report.input;

import com.evdaren.report.cellset.CellPosition;

public class ExcelNotation {
 
  /**
   * 把行列转换成EXCEL记号（字母数组 + 行号）
   * @param row 行号
   * @param col 列号
   * @return String
   */
  public static String toExcelNotation(int row, int col){
    StringBuffer sb = new StringBuffer();
    int x = col;
    do{
      x--;
      char ch = (char)('A' + (x%26));
      sb.insert(0, ch);
      x = x / 26;
    }while(x>0);
    sb.append(row);
    return sb.toString();
  }
  
  /**
   * 把excel坐标转换成坐标位置
   * @param excelXY String
   * @return CellPosition
   */
  public static CellPosition toCellPosition(String excelXY){
    return new CellPosition(excelXY);
  }

  /**
   * 判断该字符串是否是EXCEL坐标记号
   *
   * @param xy String
   * @return boolean
   */
  public static boolean isValidExcelNotation(String xy) {
    if(xy==null || xy.length()==0) return false;
    return isValidExcelNotation(xy, 0, xy.length());
  }
  
  /**
   * 判断该字符串是否是EXCEL坐标记号
   *
   * @param xy String
   * @return boolean
   */
  public static boolean isValidExcelNotation(String xy, int pos, int end){
    if(xy==null || xy.length()<end) return false;
    xy = xy.toUpperCase();
    int z = pos;
    for(int i=z; i<end; i++){
      char c = xy.charAt(i);
      if(!(c>='A' && c<='Z')) {
        z = i;
        break;
      }
    }
    if(z==pos || z==end)  return false;
    for(int i=z; i<end; i++){
      char c = xy.charAt(i);
      if(!(Character.isDigit(c))) {
        return false;
      }      
    }
    
    return true;
  }
  
}
