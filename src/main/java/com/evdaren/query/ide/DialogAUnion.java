/*
 * Modal dialog for picking one data set from the names XDataSetManager lists, saved and restored
 * as a Segment action string. The constructor builds and fills the list; setAction can then
 * preselect an entry, and after closing the caller reads getOption and getAction.
 */
package com.evdaren.query.ide;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.JListEx;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.Tools;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class DialogAUnion extends JDialog implements DialogAction {
   JPanel panel1 = new JPanel();
   XYLayout xYLayout1 = new XYLayout();
   JButton jBCancel = new JButton();
   JButton jBOK = new JButton();
   JListEx UDataSet = new JListEx();
   JLabel jLabel9 = new JLabel();
   JScrollPane jScrollPane6 = new JScrollPane();
   XDataSetManager XDSM;
   /**
    * Result code: 0 after OK, 2 after Cancel, and -1 if the window is closed any other way.
    */
   int m_option = -1;

   public DialogAUnion(Frame frame, XDataSetManager xdsm) {
      super(frame, "联合", true);
      XDSM = xdsm;

      // The widgets must exist before init fills the list, and both must run before pack measures
      // the layout; a failure is shown to the user rather than thrown.
      try {
         jbInit();
         init();
         pack();
		 Tools.centerWindow(this);
		 getRootPane().setDefaultButton(jBOK);
        jBOK.requestFocus();
      } catch(Exception e) {
         Tools.showException(e);
      }
   }

   void init() {
      for (Iterator it = XDSM.dsNames().iterator(); it.hasNext(); ) {
         String name = (String)it.next();
         UDataSet.data.addElement(name);
      }
   }

   private void jbInit() throws Exception {
      panel1.setLayout(xYLayout1);
      jBCancel.setMnemonic('C');
      jBCancel.setText("取消(C)");
      jBCancel.addActionListener(new DialogAUnion_jBCancel_actionAdapter(this));
      jBOK.setMnemonic('O');
      jBOK.setText("确定(O)");
      jBOK.addActionListener(new DialogAUnion_jBOK_actionAdapter(this));
      UDataSet.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      jLabel9.setText("数据集");
      getContentPane().add(panel1);
      panel1.add(jLabel9,  new XYConstraints(14, 16, 36, 18));
      panel1.add(jScrollPane6,new XYConstraints(15, 36, 192, 233));
      // XYConstraints fix pixel positions; a width or height of -1 keeps the button's preferred
      // size.
      panel1.add(jBCancel, new XYConstraints(216, 69, -1, -1));
      panel1.add(jBOK, new XYConstraints(217, 36, -1, -1));
      jScrollPane6.getViewport().add(UDataSet, null);
   }

   public int getOption() {
      return m_option;
   }

   void jBOK_actionPerformed(ActionEvent e) {
      m_option = 0;
      dispose();
   }

   void jBCancel_actionPerformed(ActionEvent e) {
      m_option = 2;
      dispose();
   }

   /**
    * An invalid action string is ignored; otherwise a valid DataSet value becomes the selection,
    * and the list scrolls to it.
    */
   public void setAction(String action) {
      if (!Tools.isValidString(action))
         return;

      Segment act = new Segment(action);
      String str = act.get("DataSet");

      if (Tools.isValidString(str))
         UDataSet.setSelectedValue(str, true);
   }

   /**
    * With nothing selected, null is stored under DataSet.
    */
   public String getAction() {
      Segment act = new Segment();
      act.put("name", QueryMain.ACTION_UNION);
      String str = (String)UDataSet.getSelectedValue();
      act.put("DataSet", str);

      return act.toString();
   }
}
