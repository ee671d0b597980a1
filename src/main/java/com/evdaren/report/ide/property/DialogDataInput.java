package com.evdaren.report.ide.property;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.ArgumentTokenizer;
import com.evdaren.report.cellset.CellPropertyDefine;

import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class DialogDataInput extends JDialog {
    JPanel jPanel1 = new JPanel();
    XYLayout xYLayout1 = new XYLayout();
    JButton jBOK = new JButton();
    JButton jBCancel = new JButton();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel jPanelValidity = new JPanel();
  JPanel jPanelAutoCalc = new JPanel();
  XYLayout xYLayout2 = new XYLayout();
  XYLayout xYLayout5 = new XYLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTableEx jTableList = new JTableEx("校验公式,校验出错时信息,立即校验");
  JButton jBAdd1 = new JButton();
  JButton jBDel1 = new JButton();
  JScrollPane jScrollPane3 = new JScrollPane();
  CellPropertyDefine cd=new CellPropertyDefine();
  Border border1;
  TitledBorder titledBorder1;
  JLabel jLabel1 = new JLabel();
  JTextArea jTAAutoCalc = new JTextArea();
  private int m_option = 2;
  JLabel jLabel2 = new JLabel();
  JTextField jTFAutoCalc = new JTextField();
  JLabel jLabel3 = new JLabel();
  JTextField jTFValidity = new JTextField();
  JCheckBox jCBWritable = new JCheckBox();
    String refReadMe = "1:行引用 行号(如: 3); 2:列引用 列名(如: B); 3:格引用 格名(如: A2)";

    boolean isCellProperty=false;
    // Construct the dialog
    public DialogDataInput(JFrame frame) throws HeadlessException {
        super(frame, "数据填报定义", true);
        setSize(445, 355);
        Tools.centerWindow(this);

        //{{ Initialize dialog
        try {
            jbInit();
            this.getRootPane().setDefaultButton(jBOK);
            this.jBOK.requestFocus();
        } catch (Exception ex) {
            Tools.showException(ex);
        }
        //}} End of initialize stuff
    }

    public void setIsCellProperty(boolean isCellProperty){
      this.isCellProperty=isCellProperty;
      if(isCellProperty){
        JComboBox jc=new JComboBox();
        jc.addItem("是");
        jc.addItem("否");
        DefaultCellEditor dce=new DefaultCellEditor(jc);
        jTableList.getColumn("立即校验").setCellEditor(dce);
        jTableList.setColumnAlign("立即校验",JTableEx.ALIGN_CENTER);
      }else{
        jTableList.hideColumn("立即校验");
      }
    }
    private void jbInit() throws Exception {
        this.jPanel1.setLayout(xYLayout1);
        jBOK.setMnemonic('O');
        jBOK.setText("确定(O)");
        jBOK.addActionListener(new DialogDataInput_jBOK_actionAdapter(this));
        jBCancel.setMnemonic('C');
        jBCancel.setText("取消(C)");
        jBCancel.addActionListener(new DialogDataInput_jBCancel_actionAdapter(this));
        jPanelValidity.setLayout(xYLayout2);
        jPanelAutoCalc.setLayout(xYLayout5);
        jBAdd1.setText("增加");
        jBAdd1.addActionListener(new DialogDataInput_jBAdd1_actionAdapter(this));
        jBDel1.setText("删除");
        jBDel1.addActionListener(new DialogDataInput_jBDel1_actionAdapter(this));
        ButtonGroup bg=new ButtonGroup();
        jLabel1.setText("计算表达式：");
        jTAAutoCalc.setLineWrap(true);
        jLabel2.setText("引用");
        jTFAutoCalc.setToolTipText(refReadMe);
        jTFAutoCalc.setVerifyInputWhenFocusTarget(true);
        jTFAutoCalc.setText("");
        jLabel3.setText("引用");
        jTFValidity.setText("");
        jTFValidity.setToolTipText(refReadMe);
        jCBWritable.setText("是否可写");
        jPanelValidity.add(jScrollPane1, new XYConstraints(5, 4, 334, 196));
        jPanelValidity.add(jBAdd1, new XYConstraints(348, 5, -1, -1));
        jPanelValidity.add(jBDel1, new XYConstraints(348, 39, -1, -1));
        jTabbedPane1.add(jPanelAutoCalc,   "  自动计算  ");
        jScrollPane1.getViewport().add(jTableList, null);
        jTabbedPane1.add(jPanelValidity,  "  数据校验  ");
        jPanelAutoCalc.add(jScrollPane3, new XYConstraints(5, 27, 397, 173));
        jScrollPane3.getViewport().add(jTAAutoCalc, null);
        jPanelAutoCalc.add(jLabel1,   new XYConstraints(9, 3, -1, -1));
        jPanelAutoCalc.add(jLabel2, new XYConstraints(11, 214, -1, -1));
        jPanelAutoCalc.add(jTFAutoCalc, new XYConstraints(45, 212, 358, -1));
        jPanelAutoCalc.add(jCBWritable,    new XYConstraints(302, 0, -1, -1));
        jPanel1.add(jBCancel, new XYConstraints(351, 291, -1, -1));
        jPanel1.add(jBOK,   new XYConstraints(275, 291, -1, -1));
        jPanel1.add(jTabbedPane1,    new XYConstraints(9, 9, 421, 274));
        getContentPane().add(jPanel1,   BorderLayout.CENTER);
        jPanelValidity.add(jLabel3, new XYConstraints(11, 214, -1, -1));
        jPanelValidity.add(jTFValidity, new XYConstraints(45, 212, 358, -1));
      constructor();
      }
      public int getOption(){
        return m_option;
      }

  void constructor(){
    jTabbedPane1.setEnabledAt(0,false);
        jTabbedPane1.setSelectedIndex(1);
  }

    public void setAutoCalc(String text) {
        jTabbedPane1.setEnabledAt(0,true);
        jTabbedPane1.setSelectedIndex(0);
        jTAAutoCalc.setText(text);
    }

    public void setNewVersion(boolean isNewVersion){
      jTFValidity.setVisible(!isNewVersion);
      jLabel2.setVisible(!isNewVersion);
      jTFAutoCalc.setVisible(!isNewVersion);
      jLabel3.setVisible(!isNewVersion);
      if(isNewVersion){
         jPanelValidity.add(jScrollPane1,       new XYConstraints(5, 4, 334, 233));
         jPanelAutoCalc.add(jScrollPane3, new XYConstraints(5, 27, 397, 212));
      }
    }

    public void setAutoCalcRef(String ref) {
        jTFAutoCalc.setText(ref);
    }

    public String getAutoCalc() {
        if (jTabbedPane1.isEnabledAt(0))
            return jTAAutoCalc.getText();
        else
            return null;
    }

    public String getAutoCalcRef() {
        return jTFAutoCalc.getText();
    }

    String convert(String value){
      if (value==null) return "";
      if(value.equalsIgnoreCase("1") ) return "是" ;
      if(value.equalsIgnoreCase("0") ) return "否" ;
      if(value.equalsIgnoreCase("是") ) return "1" ;
      if(value.equalsIgnoreCase("否") ) return "0" ;
      return "";
    }
    public void setValidity(String value) {
         ArgumentTokenizer at = new ArgumentTokenizer(value, '\u0001');
         jTableList.data.setRowCount(at.countTokens());
         int index = 0;
         while (at.hasMoreTokens()) {
             String item = at.nextToken();
             int i = item.indexOf('\0');
             if(i<0){return;}
             if(isCellProperty){
               int j = item.lastIndexOf('\0');
               jTableList.data.setValueAt(item.substring(0, i), index, 0);
               jTableList.data.setValueAt(item.substring(i+1, j), index, 1);
               jTableList.data.setValueAt(convert(item.substring(j+1)), index, 2);
             }else{
               jTableList.data.setValueAt(item.substring(0, i), index, 0);
               jTableList.data.setValueAt(item.substring(i+1), index, 1);
             }

             index++;
         }
     }

    public void setValidityRef(String ref) {
        jTFValidity.setText(ref);
    }

    public void setInputWritable(Boolean inputWritable){
        jCBWritable.setSelected(inputWritable.booleanValue());
    }

    public Boolean getInputWritable(){
        return new Boolean(jCBWritable.isSelected());
    }

    public String getValidity() {
        String ret="";
        jTableList.acceptText();
        for (int i = 0; i < jTableList.data.getRowCount(); i++) {
            String item=(String) jTableList.data.getValueAt(i, 0);
            if ( Tools.isValidString(item) ) {
                ret +=  '\u0001' + item ;
                item=(String) jTableList.data.getValueAt(i, 1);
                ret += '\0' + item ;
                if(isCellProperty){
                  item=convert((String) jTableList.data.getValueAt(i, 2));
                  ret += '\0' + item ;
                }
            }
     }
     if(ret.length()>0){ ret = ret.substring(1);}
     return ret;
   }



    public String getValidityRef() {
        return jTFValidity.getText();
    }

    void jBOK_actionPerformed(ActionEvent e) {
    m_option = 0;
    dispose();
    }

    void jBCancel_actionPerformed(ActionEvent e) {
    m_option = 2;
    dispose();
    }

  void jBAdd1_actionPerformed(ActionEvent e){
     int i=jTableList.addRow();
     if(isCellProperty)
       jTableList.data.setValueAt("是",i,2);
     jTableList.clearSelection();
     jTableList.selectRow(i);
  }

  void jBDel1_actionPerformed(ActionEvent e){
    jTableList.removeCurrentRow();
    int i=jTableList.getRowCount()-1;
    jTableList.clearSelection();
    jTableList.selectRow(i);
  }

}
