/*
 * Builds a Swing toolbar of icon buttons, each tagged with an integer command code, and turns
 * clicks into messages sent through MessageDispatcher. getButton stores each code as the button's
 * action command and as its key in buttonHolder. The shared listener parses that code back into a
 * message name, and the enable methods find buttons by the same code. One Message, created in the
 * constructor with producer 3, is reused for every click; the listener sets consumer 1 and the
 * name before each send.
 */
package com.evdaren.query.ide;

import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.IntHashtable;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;

public class QueryToolBar extends JToolBar implements MessageAcceptor {

  private IntHashtable argument = new IntHashtable();
  /**
   * Created once in the constructor and reused by every click, so each send carries whatever name
   * the latest click set.
   */
  private Message message;
  private JButton m_button;

  int HEIGHT = 23;
  /**
   * Maps each command code to its button; filled only by getButton, and read by the two enable
   * methods.
   */
  IntHashtable buttonHolder = new IntHashtable();

  private ActionListener action = new ActionListener() {

    public void actionPerformed(ActionEvent e) {
      String cmd = e.getActionCommand();
      argument.clear();
      message.setConsumer((short) 1);

      try {
        // The command always comes from Integer.toString in getButton, so it parses back to the
        // button's code; any error from parsing or sending is shown through Tools.showException
        // instead of escaping the event handler.
        int index = Integer.parseInt(cmd);

        message.setName(index);
        MessageDispatcher.send(message);
      }
      catch (Throwable ex) {
        Tools.showException(ex);
      }
    }
  };

  public QueryToolBar() {
    super("工具条");
    // Registers under id 3, the same id later set as the message producer.
    MessageDispatcher.addRelativeObject((short) 3, this);
    message = new Message();
    message.setProducer((short) 3);

    this.setToolTipText("工具条");
    this.add(getButton("新建", 110, "/com/evdaren/query/ide/resources/M_NEW.gif"));
    this.add(getButton("打开", 120, "/com/evdaren/query/ide/resources/M_OPEN.gif"));
    this.add(getButton("保存", 125, "/com/evdaren/query/ide/resources/M_SAVE.gif"));
    // Splits the file commands (110, 120, 125) from the step commands (225, 231, 155); the codes
    // after the label (1300 to 1370) are the operation types.
    this.addSeparator(new Dimension(5, this.getHeight()));
    this.add(getButton("删除最后步骤", 225, "/com/evdaren/query/ide/resources/M_DELETE.gif"));
    this.add(getButton("修改选中的步骤", 231, "/com/evdaren/query/ide/resources/M_MODIFY.gif"));
    this.add(getButton("计算到当前选中的步骤", 155, "/com/evdaren/query/ide/resources/M_PREVIEW.gif"));

    JLabel label2 = new JLabel("  操作类型：");
    this.add(label2);
    this.add(getButton("插入计算列", 1300, "/com/evdaren/query/ide/resources/A_INSERTCOLUMN.gif"));
    this.add(getButton("删除计算列", 1310, "/com/evdaren/query/ide/resources/A_DELETECOLUMN.gif"));
    this.add(getButton("过滤", 1320, "/com/evdaren/query/ide/resources/A_FILTER.gif"));
    this.add(getButton("排序", 1330, "/com/evdaren/query/ide/resources/A_SORT.gif"));
    this.add(getButton("数据分组", 1340, "/com/evdaren/query/ide/resources/A_GROUP.gif"));
    this.add(getButton("联合", 1350, "/com/evdaren/query/ide/resources/A_UNION.gif"));
    this.add(getButton("差积", 1360, "/com/evdaren/query/ide/resources/A_CHAJI.gif"));
    this.add(getButton("连接", 1370, "/com/evdaren/query/ide/resources/A_JOIN.gif"));
  }

  /**
   * The button is stored in buttonHolder only after the icon loads and setup succeeds; if anything
   * throws, the error is shown and null is returned.
   */
  JButton getButton(String toolTip, int index, String imgName) {
    try {
      ImageIcon source = Tools.getImageIcon(imgName);
      JButton button = new JButton(source);
      button.setToolTipText(toolTip);
      button.setActionCommand(Integer.toString(index));
      button.addActionListener(this.action);
      buttonHolder.put(index, button);
      return button;
    }
    catch (Exception ex) {
      Tools.showException(ex);
      return null;
    }
  }

  /**
   * Codes with no registered button are skipped silently, so the caller may pass codes that were
   * never created.
   */
  public void setButtonEnable(int[] index, boolean enable) {
    for (int i = 0; i < index.length; i++) {
      JButton button = (JButton) buttonHolder.get(index[i]);
      if (button != null) {
        button.setEnabled(enable);
      }
    }
  }

  /**
   * Walks every key in buttonHolder, so it reaches exactly the buttons getButton registered.
   */
  public void setEnableAll(boolean enable) {
    IntHashtable.Enumerator ep = buttonHolder.keys();
    while (ep.hasMoreElements()) {
      int key = ep.nextElement();
      Object o = buttonHolder.get(key);
      JButton button = (JButton) o;
      button.setEnabled(enable);
    }
  }

  /**
   * Accepts dispatched messages without acting on them and always returns null.
   */
  public Object receive(Message message) throws Throwable {
    return null;
  }
}
