/*
 * A button cell editor that, on click, opens a DialogApprEditor seeded with the cell's value and
 * ends the table edit. It then stores the dialog's result on OK, or restores the original value
 * otherwise.
 */
package com.evdaren.base.module;

import com.evdaren.base.swing.DefaultButtonEditor;

import javax.swing.JOptionPane;

class ThisDefaultButtonEditor extends DefaultButtonEditor
{
  DialogTableCols dtc;

  public ThisDefaultButtonEditor(DialogTableCols dtc)
  {
    this.dtc = dtc;
  }

  protected void clicked(Object value)
  {
    DialogApprEditor je = new DialogApprEditor(dtc.parentFrame, "外观属性设置",
                                               true);
    je.setAppr(value);
    je.show();
    table.getCellEditor().stopCellEditing();
    if (je.getOption() == JOptionPane.OK_OPTION)
    {
      setValue(je.getAppr());
    }
    else
    {
      setValue(value);
    }
  }

}
