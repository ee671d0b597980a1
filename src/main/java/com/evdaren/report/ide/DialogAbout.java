package com.evdaren.report.ide;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.tool.Tools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * 关于对话框
 */
public class DialogAbout extends JDialog {
  JPanel panel1 = new JPanel();
  JLabel jLabelLogo;
  XYLayout xYLayout1 = new XYLayout();
  JButton jBOK = new JButton();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLBUser = new JLabel();
  JLabel jLabel6 = new JLabel();
  JLabel jLabel7 = new JLabel();
  Border border1;


  /**
   * 构造函数
   * @param parent Frame
   */
  public DialogAbout(Frame parent) {
    // Passing true makes the dialog modal, so showing it blocks the caller until it is disposed.
    super(parent, "关于通用报表", true);
    // Any exception from building, sizing or centering is shown through Tools.showException
    // instead of propagating to the caller.
    try {
      jbInit();
      this.setSize(400, 310);
      Tools.centerWindow(this);
      // With jBOK as the root pane's default button, pressing Enter fires it and closes the
      // dialog.
      this.getRootPane().setDefaultButton(jBOK);
    } catch (Exception ex) {
      Tools.showException(ex);
    }
  }

  /**
   * 无参数构造函数
   */
  public DialogAbout() {
    // The owner passed on is null, giving the dialog no parent frame.
    this(null);
  }

  /**
   * 界面初始化
   * @throws Exception
   */
  private void jbInit() throws Exception {

    // This etched border frames only the licensee label.
    border1 = BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140));
    panel1.setLayout(xYLayout1);
    ImageIcon aboutImage = Tools.getImageIcon("/com/evdaren/report/ide/resources/app_logo.jpg");

    jLabelLogo = new JLabel(aboutImage);
    jBOK.setDoubleBuffered(false);
    jBOK.setPreferredSize(new Dimension(75, 24));
    jBOK.setMnemonic('O');
    jBOK.setText("确定(O)");
    jBOK.addActionListener(new DialogAbout_jBOK_actionAdapter(this));
    jLabel1.setText("版本号：           1.0  ");
    jLabel2.setText("版权所有©：    2002－2006");
    jLabel3.setForeground(SystemColor.activeCaption);
    jLabel3.setText("示例软件集团");
    jLabel4.setText("该产品授权给：");
    jLBUser.setHorizontalAlignment(SwingConstants.CENTER);
    // The licensee name comes from AppConstants.REPORT_CUSTOMER rather than a fixed string here.
    jLBUser.setText(AppConstants.REPORT_CUSTOMER);
    jLBUser.setForeground(new Color(192, 0, 0));
    jLBUser.setBorder(border1);
    jLabel6.setText("公司网址：  http://www.company.example");
    getContentPane().add(panel1);
    // XYConstraints take x, y, width and height in pixels; a width or height of -1 keeps the
    // component's preferred size.
    panel1.add(jLabelLogo, new XYConstraints(0, 0, 145, 123));
    panel1.add(jBOK, new XYConstraints(287, 252, -1, -1));
    panel1.add(jLBUser, new XYConstraints(15, 152, 361, -1));
    panel1.add(jLabel4, new XYConstraints(163, 110, -1, -1));
    panel1.add(jLabel3, new XYConstraints(163, 80, 213, -1));
    panel1.add(jLabel2, new XYConstraints(163, 51, 209, -1));
    panel1.add(jLabel1, new XYConstraints(163, 21, 209, -1));
    panel1.add(jLabel7, new XYConstraints(14, 227, -1, -1));
    panel1.add(jLabel6, new XYConstraints(14, 204, -1, -1));
  }

  /**
   * jBOK_actionPerformed
   * @param e ActionEvent
   */
  void jBOK_actionPerformed(ActionEvent e) {
    // Disposing releases the window and returns control to the code that showed the modal dialog.
    dispose();
  }
}
