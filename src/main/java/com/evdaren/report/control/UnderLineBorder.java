package com.evdaren.report.control;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.TextUI;
import javax.swing.text.JTextComponent;

public class UnderLineBorder extends AbstractBorder {

  private int left = 0;  //左缩进
  private int right = 0;  //右缩进

  public UnderLineBorder(){
  }

  public UnderLineBorder(int left, int right){
    this.left = left;
    this.right = right;
  }

  public void paintBorder(Component c, Graphics g, int x, int y, int width,
                          int height) {
    JTextComponent textComp = (JTextComponent)c;
    TextUI ui = textComp.getUI();
    //计算文本真正显示的宽度，因为此时文本控件的宽度是较大值，显示宽度只有北面字符串需要的宽度
    try {
      Rectangle firstChar = ui.modelToView(textComp, 0);
      Rectangle lastChar = ui.modelToView(textComp,textComp.getText().length());
      if (lastChar.x>firstChar.x){
        g.setColor(textComp.getForeground());
        g.drawLine(firstChar.x, firstChar.y+firstChar.height,lastChar.x, firstChar.y+firstChar.height);
      }
    }catch(Exception e){
      e.printStackTrace();
    }

  }

  public Insets getBorderInsets(Component c) {
    return new Insets(0,left,0,right);
  }
}
