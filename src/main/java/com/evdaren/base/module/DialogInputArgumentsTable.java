/*
 * Parameter table whose double-click handler edits a value cell through a pop-up dialog chosen by
 * that row's type column. A type named 日期 opens a date chooser; any other type opens a text input
 * dialog. The new value is written back only when the date chooser returns a date or the text
 * dialog returns its OK option.
 */
package com.evdaren.base.module;

import com.evdaren.base.swing.DateChooser;
import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.tool.DialogInputText;
import com.evdaren.base.tool.Tools;

import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;

final class DialogInputArgumentsTable extends JTableEx {
  final DialogInputArguments dialog;
  DialogInputArgumentsTable(DialogInputArguments dialog, String str) {
    super(str);
    this.dialog = dialog;
  }

  // 双击后启动输入方框
  public void doubleClicked(int x, int y, int row, int column, MouseEvent e) {
    // The name, title and type columns are never edited here; only columns from the value index
    // onward open a pop-up.
    if (column < DialogInputArguments.PARAM_VALUE) //如果双击前三列则不输入
      return;

    String type = data.getValueAt(row, DialogInputArguments.PARAM_TYPE).
        toString();

    if (type.equalsIgnoreCase("日期")) {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      Object value = null;
      DateChooser dialog0 = new DateChooser(dialog.parentFrame,true);
      Tools.centerWindow(dialog0);
      Calendar cldr = Calendar.getInstance();
      // If the stored value does not parse as yyyy-MM-dd, the exception is ignored and initDate is
      // skipped.
      try {
        String val = data.getValueAt(row, DialogInputArguments.PARAM_VALUE).toString();
        cldr.setTime(sdf.parse(val));
        dialog0.initDate(cldr);
      }
      catch (Exception ex) {
      }
      dialog0.setVisible(true);
      cldr = dialog0.getSelectedDate();
      if (cldr != null) {
        acceptText();
        value = sdf.format(cldr.getTime());
        setValueAt(value, row, column);
      }
    }
    else {
      String obj = data.getValueAt(row, column).toString();
      DialogInputText dialog0 = new DialogInputText(dialog.parentFrame);
      dialog0.setText(obj);
      dialog0.show();
      if (dialog0.getOption() == 0) { //ok
        acceptText();
        setValueAt(dialog0.getText(), row, column);
      }
    }
    acceptText();

  }
}
