/*
 * Builds a white panel holding the report body that lies between the page header and the page
 * footer. The constructor reads the header and footer fields once. create later derives the row
 * and column range from them and adds a ContentPanel covering that range.
 */
package com.evdaren.report.view.applet;

import com.evdaren.report.cellset.CellSet;
import com.evdaren.report.cellset.CellSetParser;
import com.evdaren.report.cellset.Field;
import com.evdaren.report.control.ContentPanel;

import java.awt.Color;

import javax.swing.JApplet;
import javax.swing.JPanel;

/**
 * 报表页面, 显示页眉与页脚之间的单元格区域
 */
public class Page
    extends JPanel {
  private CellSet cellSet;
  private CellSetParser parser;
  /**
   * Set by create and visible within the package.
   */
  boolean isCreated = false;
  private Field pageHeader;
  private Field pageFooter;
  private JApplet applet;
  private boolean editable;
  private String appRoot;
  private Color mouseOnLinkColor;

  public Page(CellSet cellSet, JApplet applet, boolean editable,
              String appRoot, Color mouseOnLinkColor) {
    this.applet = applet;
    this.cellSet = cellSet;
    this.editable = editable;
    this.appRoot = appRoot;
    this.mouseOnLinkColor = mouseOnLinkColor;
    this.parser = new CellSetParser(this.cellSet);

    pageHeader = this.parser.getPageHeader();
    pageFooter = this.parser.getPageFooter();

    this.setBackground(Color.white);
  }

  /**
   * 创建页面, 将单元格区域作为一个面板增加到页面中
   */
  public void create() {
    // Row and column 0 are never included. With no header the body starts at row 1; otherwise it
    // starts right after the header's last row.
    int startRow = 1;
    if (pageHeader != null) {
      startRow = pageHeader.getEndRow() + 1;
    }
    int endRow;
    if (pageFooter != null) {
      endRow = pageFooter.getStartRow() - 1;
    }
    else{
      // Without a footer the body runs to the last row, so 20 rows give rows 1 to 19.
      endRow = this.parser.getRowCount() - 1;
    }
    int startCol = 1;
    int endCol = this.parser.getColCount() - 1;

    // Each call adds another ContentPanel, so calling create twice shows the body twice; isCreated
    // only records that a call happened.
    ContentPanel contentPanel = new ContentPanel(this.cellSet,
                                                 startRow, endRow,
                                                 startCol, endCol,
                                                 false, false, null,
                                                 this.editable,
                                                 this.applet, this.appRoot,
                                                 this.mouseOnLinkColor,
                                                 1);
    contentPanel.setBackground(Color.white);
    this.add(contentPanel);
    isCreated = true;
  }


}
