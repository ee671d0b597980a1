/*
 * Options dialog that edits the static settings held in AppOption across three tabs: general
 * settings, defaults for new reports, and a pane showing the configuration file path. The
 * constructor builds the controls in jbInit, then load copies each AppOption value into its
 * control, so every control must exist before load runs. The OK button calls save, which reads
 * every control back into AppOption and has AppOption persist them, then closes the dialog either
 * way; Cancel only disposes it. Small adapter classes route each button's action events to the
 * package-private handler methods here.
 */
package com.evdaren.report.ide;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.JComboBoxEx;
import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.Tools;
import com.evdaren.report.cellset.CellPropertyDefine;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

public class DialogOption
    extends JDialog {
  JPanel jPanelButton = new JPanel();
  JButton jButtonApply = new JButton();
  JButton jButtonClose = new JButton();
  JLabel jLabelStack = new JLabel();
  JLabel jLabelCellSizeUnit = new JLabel();
  JComboBoxEx jCBCellSizeUnit = new JComboBoxEx();
  JCheckBox jCBAutoBackup = new JCheckBox();
  JLabel jLabel2 = new JLabel();
  JTextField jTFLogFileName = new JTextField();
  JCheckBox jCBAutoConnect = new JCheckBox();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel jPanel2 = new JPanel();
  JPanel jPanelDefaultValue = new JPanel();
  XYLayout xYLayout2 = new XYLayout();
  XYLayout xYLayout1 = new XYLayout();
  JLabel jLabel3 = new JLabel("纸张");
  JComboBoxEx jCBPrintPaperSize = new JComboBoxEx();
  JRadioButton jRBPrintPaperDirectionH = new JRadioButton();
  JRadioButton jRBPrintPaperDirectionV = new JRadioButton();
  JLabel jLabelUp = new JLabel("上");
  JLabel jLabelDown = new JLabel("下");
  JLabel jLabelLeft = new JLabel("左");
  JLabel jLabelRight = new JLabel("右");
  /**
   * History step limit, 5 to 50 in steps of 1, starting at 5 until load replaces it with the
   * stored value.
   */
  JSpinner jSStackVolumn = new JSpinner(new SpinnerNumberModel(5, 5, 50, 1));
  /**
   * Database connection wait in seconds (jLabel9 follows it on the tab), 1 to 120, showing 10
   * until load runs.
   */
  JSpinner jSConnectTimeout = new JSpinner(new SpinnerNumberModel(10, 1,
      120, 1));
  /**
   * Four page margins, each 0 to 100; their values are Integer because each model was built from
   * int arguments, which the casts in save rely on.
   */
  JSpinner jSPUp = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
  JSpinner jSPDown = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
  JSpinner jSPLeft = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
  JSpinner jSPRight = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
  /**
   * Default row and column counts for a new report, each 1 to 100 and 10 until load runs.
   */
  JSpinner jSpRowCount = new JSpinner(new SpinnerNumberModel(10, 1, 100, 1));
  JSpinner jSpColCount = new JSpinner(new SpinnerNumberModel(10, 1, 100, 1));
  JPanel jPanel1 = new JPanel();
  /**
   * Titled etched borders built in jbInit; titledBorder2 frames the margin panel jPanel5 and
   * titledBorder3 the orientation panel jPanel1.
   */
  TitledBorder titledBorder2;
  TitledBorder titledBorder3;
  JPanel jPanel5 = new JPanel();
  JCheckBox jCBLogException = new JCheckBox();
  JLabel jLabelTimeout = new JLabel();
  JLabel jLabel9 = new JLabel("秒");
  JCheckBox jCBUseSchema = new JCheckBox();
  JLabel jLabelRowCount = new JLabel("行数");
  JLabel jLabelColCount = new JLabel("列数");
  JLabel jLabelStack2 = new JLabel();
  JCheckBox jCBLogDebugMessage = new JCheckBox();
  JCheckBox jCBAutoOpen = new JCheckBox();
  JLabel jLabel1 = new JLabel();
  JTextField jTFReportDirectory = new JTextField();
  JButton jBlogfile = new JButton();
  JButton jBreportpath = new JButton();
  JPanel jPanelFileLocation = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JLabel jLabel4 = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * Read-only pane on the third tab that load fills with AppTools.CONFIG_FILE.
   */
  JTextPane jTextPane1 = new JTextPane();

  /**
   * The caption passed to JDialog is a fixed string; the title parameter is not used.
   */
  public DialogOption(Frame frame, String title, boolean modal) {
    super(frame, "选项", modal);
    try {
      this.jbInit();
      // load must follow jbInit because it selects items in combo boxes whose data jbInit
      // supplies; any exception from either step is shown and construction still completes,
      // leaving controls as they were when it occurred.
      this.load();
      Tools.centerWindow(this);
    }
    catch (Exception e) {
      Tools.showException(e);
    }
  }

  /**
   * Copies each control into its AppOption field, then calls AppOption.save to persist them; if a
   * cast or AppOption.save throws, the fields already assigned keep their new values in memory and
   * the exception reaches the caller.
   */
  public void save() throws Throwable {
    AppOption.logException = new Boolean(this.jCBLogException.isSelected());
    AppOption.logDebugMessage = new Boolean(this.jCBLogDebugMessage.isSelected());

    AppOption.logFileName = this.jTFLogFileName.getText();
    AppOption.reportDirectory = this.jTFReportDirectory.getText();
    AppOption.stackVolumn = (Integer) this.jSStackVolumn.getValue();

    AppOption.connectTimeout = (Integer) this.jSConnectTimeout.getValue();
    AppOption.autoBackup = new Boolean(this.jCBAutoBackup.isSelected());
    AppOption.autoConnect = new Boolean(this.jCBAutoConnect.isSelected());
    AppOption.autoOpen = new Boolean(this.jCBAutoOpen.isSelected());
    // x_getSelectedItem must yield an Integer here, or the cast throws ClassCastException out of
    // save.
    AppOption.cellSizeUnit = (Integer) this.jCBCellSizeUnit.x_getSelectedItem();
    AppOption.useSchema = new Boolean(this.jCBUseSchema.isSelected());

    AppOption.printPaperSize = (Integer) this.jCBPrintPaperSize.x_getSelectedItem();
    // Only the vertical button decides: selected gives CPO_PORTRAIT, anything else, including
    // neither button selected, gives CPO_LANDSCAPE.
    if (this.jRBPrintPaperDirectionV.isSelected()) {
      AppOption.printPaperDirection = CellPropertyDefine.CPO_PORTRAIT;
    }
    else {
      AppOption.printPaperDirection = CellPropertyDefine.CPO_LANDSCAPE;
    }
    AppOption.printMarginTop = (Integer) jSPUp.getValue();
    AppOption.printMarginBottom = (Integer) jSPDown.getValue();
    AppOption.printMarginLeft = (Integer) jSPLeft.getValue();
    AppOption.printMarginRight = (Integer) jSPRight.getValue();

    AppOption.rowCount = (Integer) jSpRowCount.getValue();
    AppOption.colCount = (Integer) jSpColCount.getValue();

    // Persisting comes last so the stored settings include every field assigned above.
    AppOption.save();

  }

  /**
   * Pushes the current AppOption values into the controls. Each Boolean field is unboxed with
   * booleanValue, so a null one throws NullPointerException and stops the remaining assignments.
   */
  public void load() {
    // Replaces the placeholder text jbInit put in the pane with the configuration file path.
    jTextPane1.setText(AppTools.CONFIG_FILE);
    jCBLogException.setSelected(AppOption.logException.booleanValue());
    jCBLogDebugMessage.setSelected(AppOption.logDebugMessage.booleanValue());
    jTFLogFileName.setText(AppOption.logFileName);
    jTFReportDirectory.setText(AppOption.reportDirectory);
    jSStackVolumn.setValue(AppOption.stackVolumn);
    jSConnectTimeout.setValue(AppOption.connectTimeout);
    jCBAutoBackup.setSelected(AppOption.autoBackup.booleanValue());
    jCBAutoConnect.setSelected(AppOption.autoConnect.booleanValue());
    jCBAutoOpen.setSelected(AppOption.autoOpen.booleanValue());
    jCBUseSchema.setSelected(AppOption.useSchema.booleanValue());
    jCBCellSizeUnit.x_setSelectedCodeItem(AppOption.cellSizeUnit);
    jCBPrintPaperSize.x_setSelectedCodeItem(AppOption.printPaperSize);

    // Any direction other than CPO_PORTRAIT shows as horizontal: a stored CPO_LANDSCAPE gives ph
    // false, which selects the horizontal button and clears the vertical one. The equals call
    // needs printPaperDirection to be non-null.
    boolean ph = AppOption.printPaperDirection.equals(CellPropertyDefine.
        CPO_PORTRAIT);
    jRBPrintPaperDirectionV.setSelected(ph);
    jRBPrintPaperDirectionH.setSelected(! (ph));
    jSPUp.setValue(AppOption.printMarginTop);
    jSPDown.setValue(AppOption.printMarginBottom);
    jSPLeft.setValue(AppOption.printMarginLeft);
    jSPRight.setValue(AppOption.printMarginRight);
    jSpRowCount.setValue(AppOption.rowCount);
    jSpColCount.setValue(AppOption.colCount);
  }

  /**
   * Builds the layout: OK and Cancel along the bottom, a tabbed pane in the centre with three
   * tabs, and a grid-bag margin panel; it also fills both combo boxes with values and descriptions
   * from CellPropertyDefine.
   */
  private void jbInit() throws Exception {
    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
        white,
        new Color(142, 142, 142)),
                                     "页边距");
    titledBorder3 = new TitledBorder(BorderFactory.createEtchedBorder(Color.
        white,
        new Color(142,
                  142,
                  142)), "打印方向");
    this.jButtonApply.setActionCommand("");
    this.jButtonApply.setText("确定(O)");
    // Each button reaches its handler through an adapter object that holds this dialog.
    this.jButtonApply.addActionListener(new
                                        DialogOption_jButtonApply_actionAdapter(this));
    // Alt+O and Alt+C trigger the buttons from the keyboard, matching the letters shown in their
    // captions.
    this.jButtonApply.setMnemonic('O');
    this.jButtonClose.setActionCommand("");
    this.jButtonClose.setText("取消(C)");
    this.jButtonClose.addActionListener(new
                                        DialogOption_jButtonClose_actionAdapter(this));
    this.jButtonClose.setMnemonic('C');
    this.jLabelCellSizeUnit.setText("默认单位");
    this.jCBAutoBackup.setText("保存时自动备份（加文件后缀.BAK）");
    this.jLabel2.setText("日志文件名称");
    this.jCBAutoConnect.setText("连接第一个（最近连接）");
    this.jCBAutoConnect.setEnabled(true);
    this.jPanel2.setLayout(xYLayout2);
    this.jPanelDefaultValue.setLayout(xYLayout1);
    this.jRBPrintPaperDirectionH.setText("横向");
    this.jRBPrintPaperDirectionH.addActionListener(new
        DialogOption_jRBPrintPaperDirectionH_actionAdapter(this));
    this.jRBPrintPaperDirectionV.setText("纵向");
    this.jRBPrintPaperDirectionV.addActionListener(new
        DialogOption_jRBPrintPaperDirectionV_actionAdapter(this));
    this.jPanel1.setBorder(titledBorder3);
    this.jPanel5.setBorder(titledBorder2);
    this.jCBLogException.setText("将异常写入日志文件");
    this.jLabelTimeout.setText("连接到数据库时最长等待");
    this.jSStackVolumn.setBorder(null);
    this.jSConnectTimeout.setBorder(null);
    this.jCBUseSchema.setText("使用带模式的表名");
    this.jSpRowCount.setBorder(null);
    this.jSpColCount.setBorder(null);
    this.jLabelStack2.setText("[重新打开报表才能生效]");
    this.jCBLogDebugMessage.setActionCommand("");
    this.jCBLogDebugMessage.setText("接管控制台(重新启动程序生效)");
    this.jCBAutoOpen.setText("打开第一个（最近文件）");
    this.jLabel1.setText("应用资源路径");
    this.jTFReportDirectory.setText("");
    this.jBlogfile.setText("...");
    this.jBlogfile.addActionListener(new
                                     DialogOption_jBlogfile_actionAdapter(this));
    this.jBreportpath.setText("jButton2");
    this.jBreportpath.addActionListener(new
                                        DialogOption_jBreportpath_actionAdapter(this));
    this.jPanelFileLocation.setLayout(borderLayout1);
    this.jLabel4.setText(" 该选项信息配置文件");
    this.jTextPane1.setBackground(Color.lightGray);
    this.jTextPane1.setEditable(false);
    this.jTextPane1.setText("jTextPane1");
    this.getContentPane().add(jPanelButton, BorderLayout.SOUTH);
    this.jPanelButton.add(jButtonApply, null);
    this.jPanelButton.add(jButtonClose, null);
    this.jLabelStack.setText("历史步骤最大数目");

    this.getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
    this.jTabbedPane1.add(jPanel2, "常规");

    Vector values = new Vector();
    Vector descriptions = new Vector();

    new CellPropertyDefine();
    // Querying the same key with false and with true yields the two vectors x_setData takes.
    values = CellPropertyDefine.getValues(1209, false);
    descriptions = CellPropertyDefine.getValues(1209, true);
    this.jCBCellSizeUnit.x_setData(values, descriptions);
    // XYLayout places each component at absolute x, y coordinates within the tab.
    jPanel2.add(jLabelTimeout, new XYConstraints(13, 48, -1, -1));
    jPanel2.add(jLabel9, new XYConstraints(260, 48, 20, -1));
    jPanel2.add(jSConnectTimeout, new XYConstraints(160, 46, 97, -1));
    jPanel2.add(jSStackVolumn, new XYConstraints(160, 15, 97, -1));
    jPanel2.add(jLabelStack, new XYConstraints(13, 19, -1, -1));
    jPanel2.add(jLabelStack2, new XYConstraints(258, 19, -1, -1));
    jPanel2.add(jCBLogDebugMessage, new XYConstraints(13, 77, -1, -1));
    jPanel2.add(jLabel1, new XYConstraints(13, 207, -1, -1));
    jPanel2.add(jCBAutoConnect, new XYConstraints(245, 126, -1, -1));
    jPanel2.add(jCBAutoBackup, new XYConstraints(13, 101, -1, -1));
    jPanel2.add(jCBUseSchema, new XYConstraints(13, 126, -1, -1));
    jPanel2.add(jCBLogException, new XYConstraints(245, 101, -1, -1));
    jPanel2.add(jLabel2, new XYConstraints(13, 167, -1, -1));
    jPanel2.add(jTFLogFileName, new XYConstraints(86, 166, 294, -1));
    jPanel2.add(jTFReportDirectory, new XYConstraints(86, 206, 294, -1));
    jPanel2.add(jBreportpath, new XYConstraints(385, 203, 27, -1));
    jPanel2.add(jBlogfile, new XYConstraints(385, 164, 27, -1));
    jPanel2.add(jCBAutoOpen, new XYConstraints(245, 77, -1, -1));
    this.jTabbedPane1.add(jPanelDefaultValue, "创建报表时默认值");

    // The paper-size combo is filled the same way under a different key.
    values = CellPropertyDefine.getValues(1201, false);
    descriptions = CellPropertyDefine.getValues(1201, true);
    jCBPrintPaperSize.x_setData(values, descriptions);
    jPanel1.add(jRBPrintPaperDirectionH, null);
    jPanel1.add(jRBPrintPaperDirectionV, null);
    jPanelDefaultValue.add(jCBPrintPaperSize, new XYConstraints(46, 12, 107, -1));
    jPanelDefaultValue.add(jLabel3, new XYConstraints(15, 17, 42, -1));
    jPanelDefaultValue.add(jPanel5, new XYConstraints(14, 45, 141, 189));
    jPanelDefaultValue.add(jPanel1, new XYConstraints(165, 3, 215, 74));
    jPanelDefaultValue.add(jLabelCellSizeUnit, new XYConstraints(165, 83, -1, -1));
    jPanelDefaultValue.add(jCBCellSizeUnit, new XYConstraints(165, 103, 206, -1));
    jPanelDefaultValue.add(jLabelRowCount, new XYConstraints(165, 140, 64, -1));
    jPanelDefaultValue.add(jLabelColCount, new XYConstraints(271, 140, -1, -1));
    jPanelDefaultValue.add(jSpRowCount, new XYConstraints(165, 164, 98, -1));
    jPanelDefaultValue.add(jSpColCount, new XYConstraints(271, 164, 98, -1));
    this.jTabbedPane1.add(jPanelFileLocation, "关于");
    jPanelFileLocation.add(jLabel4, BorderLayout.NORTH);
    jPanelFileLocation.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jTextPane1, null);
    // The margin panel uses a grid bag so each label sits left of its spinner, one pair per row.
    GridBagLayout gridBag = new GridBagLayout();
    this.jPanel5.setLayout(gridBag);
    // One constraints object serves all eight components; GridBagLayout.setConstraints stores a
    // copy, so changing gridwidth between calls affects only components placed afterwards.
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(5, 10, 5, 5);
    c.fill = GridBagConstraints.BOTH;
    this.jSPUp.setBorder(null);
    this.jSPDown.setBorder(null);
    this.jSPLeft.setBorder(null);
    this.jSPRight.setBorder(null);

    placeGridBagComponent(jPanel5, this.jLabelUp, gridBag, c);
    // REMAINDER makes the spinner the last cell in its row; resetting gridwidth to 1 before each
    // label starts a new row, giving four rows in the order top, bottom, left, right.
    c.gridwidth = GridBagConstraints.REMAINDER;
    placeGridBagComponent(jPanel5, this.jSPUp, gridBag, c);

    c.gridwidth = 1;
    placeGridBagComponent(jPanel5, this.jLabelDown, gridBag, c);
    c.gridwidth = GridBagConstraints.REMAINDER;
    placeGridBagComponent(jPanel5, this.jSPDown, gridBag, c);

    c.gridwidth = 1;
    placeGridBagComponent(jPanel5, this.jLabelLeft, gridBag, c);
    c.gridwidth = GridBagConstraints.REMAINDER;
    placeGridBagComponent(jPanel5, this.jSPLeft, gridBag, c);

    c.gridwidth = 1;
    placeGridBagComponent(jPanel5, this.jLabelRight, gridBag, c);
    c.gridwidth = GridBagConstraints.REMAINDER;
    placeGridBagComponent(jPanel5, this.jSPRight, gridBag, c);

    this.setSize(new Dimension(432, 350));
    // Pressing Enter in the dialog activates OK, which saves and closes.
    this.getRootPane().setDefaultButton(jButtonApply);
    this.jButtonApply.requestFocus();
  }

  /**
   * Sets the constraints before adding so the grid bag lays out comp with them; gridBag must be
   * the layout installed on contentPane.
   */
  protected void placeGridBagComponent(JPanel contentPane, Component comp,
                                       GridBagLayout gridBag, GridBagConstraints c) {
    gridBag.setConstraints(comp, c);
    contentPane.add(comp);
  }

  void jButtonClose_actionPerformed(ActionEvent e) {
    dispose();
  }

  /**
   * The dialog closes even when save throws, after the exception has been shown, so the user gets
   * no chance to retry from this dialog.
   */
  void jButtonApply_actionPerformed(ActionEvent e) {
    try {
      save();
    }
    catch (Throwable ex) {
      Tools.showException(ex);
    }
    dispose();
  }

  /**
   * The two orientation buttons share no ButtonGroup, so clicking one does not clear the other;
   * this handler and the next one keep exactly one selected, which is what save reads.
   */
  void jRBPrintPaperDirectionH_actionPerformed(ActionEvent e) {
    jRBPrintPaperDirectionH.setSelected(true);
    jRBPrintPaperDirectionV.setSelected(false);
  }

  void jRBPrintPaperDirectionV_actionPerformed(ActionEvent e) {
    jRBPrintPaperDirectionH.setSelected(false);
    jRBPrintPaperDirectionV.setSelected(true);
  }

  /**
   * A null result leaves the field unchanged; otherwise the chosen file's absolute path replaces
   * it.
   */
  void jBlogfile_actionPerformed(ActionEvent e) {
    File f = Tools.getFile("log");
    if (f != null) {
      this.jTFLogFileName.setText(f.getAbsolutePath());
    }
  }

  /**
   * Only a path that Tools.isValidString accepts replaces the directory field; otherwise the old
   * text stays.
   */
  void jBreportpath_actionPerformed(ActionEvent e) {
    String path = Tools.getDirectory();
    if (Tools.isValidString(path)) {
      this.jTFReportDirectory.setText(path);
    }
  }
}
