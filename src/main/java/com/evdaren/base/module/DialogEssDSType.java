/*
 * Modal dialog that asks whether an EssBase data set retrieves data from a cube or reads the
 * cube's dimension information. After the caller shows it and OK, Cancel or the close box disposes
 * it, getOption tells how it ended. getEssDSType maps the radio choice onto one of two
 * OLAPSessionFactory type constants. The radio buttons share no ButtonGroup, so each button's
 * action handler deselects the other.
 */
package com.evdaren.base.module;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.VFlowLayout;
import com.evdaren.base.tool.Tools;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * <p>Description:  选择EssBase数据集类型</p>
 */

public class DialogEssDSType extends JDialog {

  /**
   * Remains -1 if the window's close box ends the dialog; OK sets 0 and Cancel sets 2.
   */
  private int m_option = -1;
  JPanel panel1 = new JPanel();
  JButton jButtonOK = new JButton();
  JButton jBtCancel = new JButton();
  JPanel jPanel1 = new JPanel();
  XYLayout xYLayout1 = new XYLayout();
  JLabel jLabel1 = new JLabel("");
  JRadioButton jRBCubeData = new JRadioButton();
  JRadioButton jRBDimView = new JRadioButton();

  public DialogEssDSType(JFrame parentFrame)
  {
    super(parentFrame, "EssBase数据集类型", true);
    try
    {
      jbInit();
      this.setModal(true);
      this.setSize(300, 200);
      Tools.centerWindow(this);
      // Enter activates OK through the root pane's default button.
      this.getRootPane().setDefaultButton(jButtonOK);
      jButtonOK.requestFocus();
      jButtonOK.requestFocus();
    }
    catch (Throwable e)
    {
      Tools.showException(e);
    }
  }

  public int getOption() {
    return m_option;
  }

  public String getEssDSType()
  {
    // Only the dimension-view button is tested, so cube retrieval is returned both when its own
    // button is selected and when neither button is.
    if(jRBDimView.isSelected())
      return OLAPSessionFactory.ESSBASE_TYPE_DIM_VIEW;
    else
      return OLAPSessionFactory.ESSBASE_TYPE_CUBE_RETRIEVE;
  }

  private void jbInit() throws Exception
  {
  this.getContentPane().setLayout(new BorderLayout());
    panel1.setLayout(new VFlowLayout());
    panel1.setForeground(Color.black);
    jButtonOK.setDefaultCapable(true);
    jButtonOK.setMnemonic('O');
    jButtonOK.setText("确定(O)");
    jButtonOK.addActionListener(new
                                DialogEssDSType_jButtonOK_actionAdapter(this));
    jBtCancel.setMnemonic('C');
    jBtCancel.setText("取消(C)");
    jBtCancel.setDefaultCapable(false);
    jBtCancel.addActionListener(new DialogEssDSType_jBtCancel_actionAdapter(this));
    this.addWindowListener(new DialogEssDSType_this_windowAdapter(this));
    jPanel1.setLayout(xYLayout1);
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    // Cube retrieval starts selected, which makes it the result when the user confirms at once.
    jRBCubeData.setSelected(true);
    jRBCubeData.setText("从Cube中检索数据");
    jRBCubeData.addActionListener(new DialogEssDSType_jRBCubeData_actionAdapter(this));
    jRBDimView.setText("取出Cube中维信息");
    jRBDimView.addActionListener(new DialogEssDSType_jRBDimView_actionAdapter(this));
    jLabel1.setText("EssBase数据集类型");
    this.setResizable(false);
    panel1.add(jButtonOK);
    panel1.add(jBtCancel);
    this.getContentPane().add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jLabel1, new XYConstraints(9, 7, 144, -1));
    jPanel1.add(jRBDimView, new XYConstraints(42, 60, -1, -1));
    jPanel1.add(jRBCubeData, new XYConstraints(42, 29, -1, -1));
    this.getContentPane().add(panel1, BorderLayout.EAST);

  }

  void jButtonOK_actionPerformed(ActionEvent e) {
    m_option = 0;
    this.dispose();
  }

  void jBtCancel_actionPerformed(ActionEvent e) {
    m_option = 2;
    this.dispose();
  }

  void this_windowClosing(WindowEvent e) {
    this.dispose();
  }

  void jRBCubeData_actionPerformed(ActionEvent e) {
    this.jRBDimView.setSelected(false);
  }

  /**
   * Deselects the cube-data button so the two buttons behave as an exclusive pair.
   */
  void jRBDimView_actionPerformed(ActionEvent e) {
    this.jRBCubeData.setSelected(false);
  }
}
