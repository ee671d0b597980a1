/*
 * Edits text cells of a JTableEx, either in a borderless single-line field or in a text pane
 * inside a scroll pane, chosen once by the constructor flag. Each edit loads the cell value into
 * the chosen component, with null shown as empty text, and getCellEditorValue reads that
 * component's text back. Clicks on the editor are converted to top-level container coordinates and
 * forwarded to the owning table's fireClicked.
 */
package com.evdaren.base.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * 类功能说明:处理可以输入多行的文本单元格
 */
public class JTextAreaEditor  extends  DefaultCellEditor implements MouseListener {

  // 缺省编辑器
  JTextField simpleEditor = null;
  /**
   * Null in single-line mode; only created when simple is false.
   */
  JTextPane tp = null;

  JScrollPane jsp;

  /**
   * Table that receives the converted click coordinates.
   */
  JTableEx parent;

  //是否使用简单编辑器
  boolean ifSimple;

  public JTextAreaEditor(JTableEx table, boolean simple) {
    // The superclass requires a component, but the overridden methods below use simpleEditor or tp
    // instead of this field.
    super(new JTextField(""));
    this.ifSimple = simple;
    this.parent = table;

    if (simple) {
      simpleEditor = new JTextField("");
      simpleEditor.addMouseListener(this);
      simpleEditor.setBorder(BorderFactory.createEmptyBorder());
    }
    else {
      tp = new JTextPane();
      tp.addMouseListener(this);
      jsp = new JScrollPane(tp);
    }
    // One click starts editing rather than the text-field default of two.
    this.setClickCountToStart(1);
  }

  public Object getCellEditorValue() {
    if (ifSimple)
      return simpleEditor.getText();
    else
      return tp.getText();
  }

  public Component getTableCellEditorComponent(JTable table,
                                               Object value,
                                               boolean isSelected,
                                               int rowIndex,
                                               int colIndex) {
    if (ifSimple) {
      if (value == null)
        simpleEditor.setText("");
      else
        simpleEditor.setText(value.toString());
      return simpleEditor;
    }
    else {
      if (value == null)
        tp.setText("");
      else
        tp.setText(value.toString());

      // The scroll pane is returned rather than tp, so long text scrolls inside the cell.
      return jsp;
    }

  }

  public void mouseClicked(MouseEvent e) {
    JComponent jc = (JComponent) e.getSource();
    Container topc = jc.getTopLevelAncestor();

    // 将点击坐标换算到顶层容器的坐标系
    int x = e.getX() + jc.getX();
    int y = e.getY() + jc.getY();

    Container c = jc.getParent();
    // Each ancestor's offset is added until the top-level container, whose own offset is left out;
    // editor at (10,20) in a panel at (100,50) turns a click at (5,3) into (115,73).
    while (c != topc) {
      x += c.getX();
      y += c.getY();
      c = c.getParent();
    }

    parent.fireClicked(x, y, e);
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

}
