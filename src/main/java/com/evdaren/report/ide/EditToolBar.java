/*
 * Cell-editing toolbar for the report designer. It holds border width, style, color and line
 * pickers, a format-brush toggle, a cell id field, cancel/OK/edit buttons and a value field. A
 * cell arrives through receive as message 1702, which fills the id and value fields and enables
 * the controls when the cell holds text or HTML. Every change to the value text goes back through
 * MessageDispatcher as message 1701 to consumer 5. Picking a border line sends the remembered
 * color, width and style, then the chosen lines, as messages 1302 to 1305. editingCell is the
 * shared state: while it is null the value handlers do nothing, and m_bInit keeps receive's own
 * setText from being echoed back.
 */
package com.evdaren.report.ide;

import com.evdaren.base.swing.ColorComboBox;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.IntHashtable;
import com.evdaren.report.cellset.CellPosition;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.ide.property.BorderComboBox;
import com.evdaren.report.ide.property.LineCellStyleComboBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EditToolBar extends JToolBar
  implements MessageAcceptor
{
  /**
   * Shared by the border and brush handlers. Its producer is set to 3 once in the constructor, and
   * each handler resets consumer, name and argument before sending.
   */
  private Message message;
  private IntHashtable argument;
  static final int MAX_COLUMN = 999;

  static final Dimension BT_SIZE = new Dimension(30, 30);
  static final Dimension CELLPOS_SIZE = new Dimension(130, 25);
  static final Dimension CELLVALUE_SIZE = new Dimension(400, 25);

  static final String[] s_strColID = { "A", "B", "C", "D", "E", 
    "F", "G", "H", "I", "J", 
    "K", "L", "M", "N", "O", 
    "P", "Q", "R", "S", "T", 
    "U", "V", "W", "X", "Y", "Z" };

  /**
   * True only while receive is loading a cell into the fields, so changedUpdate ignores the
   * document events that loading causes.
   */
  boolean m_bInit;

  /**
   * The cell whose value is shown in the value field. It is null when nothing editable is
   * selected, which turns the value handlers into no-ops.
   */
  Cell editingCell;

  SpeedButton btOK;
  SpeedButton btCancel;
  SpeedButton btEdit;

  JButton mSave;

  JTextField cellName;

  JTextField cellValue;
  JPanel jPanelCellPos;

  private ColorComboBox m_cBorderColor;
  private JComboBox m_cBorderWidth;
  private LineCellStyleComboBox m_cBorderStyle;
  private BorderComboBox m_cBorderLine;
  private SmallToggleButton m_bBrush;
  /**
   * BS, BC and BW hold the last chosen border style, color and width. They are only sent when a
   * border line is picked.
   */
  Object BS;
  Object BC;
  Object BW;
  /**
   * When true, the color and brush handlers return without acting.
   */
  private boolean b_PreventAction = false;
  private ActionListener borderWidthAction;
  private ActionListener borderStyleAction;
  private ActionListener borderColorAction;
  private ActionListener borderLineAction;
  private ActionListener brushAction;

  public EditToolBar()
  {
    this.setBackground(new Color(244, 245, 240));
    this.argument = new IntHashtable();
    this.m_bInit = false;
    this.editingCell = null;
    this.btOK = new SpeedButton(Tools.getImageIcon("/com/evdaren/report/ide/resources/T_CORRECT.gif"), "输入", false);

    this.btCancel = new SpeedButton(Tools.getImageIcon("/com/evdaren/report/ide/resources/T_WRONG.gif"), "取消", false);

    this.btEdit = new SpeedButton(Tools.getImageIcon("/com/evdaren/report/ide/resources/T_EQUAL.gif"), "编辑", true);

    this.mSave = new JButton("保存");

    this.cellName = new JTextField();

    this.cellValue = new JTextField();

    this.jPanelCellPos = new JPanel();

    // The listener fields are assigned before jbInit runs because jbInit registers them on the
    // combo boxes and the brush button.
    this.borderWidthAction = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Only records the width; nothing is sent until a border line is chosen.
        EditToolBar.this.BW = EditToolBar.this.m_cBorderWidth.getSelectedItem();
      }
    };
    this.borderStyleAction = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        EditToolBar.this.BS = EditToolBar.this.m_cBorderStyle.getLineStyle();
      }
    };
    this.borderColorAction = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (EditToolBar.this.b_PreventAction) return;
        EditToolBar.this.BC = EditToolBar.this.m_cBorderColor.getColor();
      }
    };
    this.borderLineAction = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Sends four messages in a fixed order through the one shared message object, changing
        // name and argument between sends: 1302 with BC, 1303 with BW, 1304 with BS, and 1305 with
        // the line selection from getBorder2. An exception from any send skips the remaining sends
        // and is shown to the user.
        EditToolBar.this.argument.clear();
        EditToolBar.this.message.setConsumer((short) 5);
        try
        {
          EditToolBar.this.message.setName(1302);
          EditToolBar.this.message.setArgument(EditToolBar.this.BC);
          MessageDispatcher.send(EditToolBar.this.message);

          EditToolBar.this.message.setName(1303);
          EditToolBar.this.message.setArgument(EditToolBar.this.BW);
          MessageDispatcher.send(EditToolBar.this.message);

          EditToolBar.this.message.setName(1304);
          EditToolBar.this.message.setArgument(EditToolBar.this.BS);
          MessageDispatcher.send(EditToolBar.this.message);

          EditToolBar.this.message.setName(1305);
          EditToolBar.this.message.setArgument(EditToolBar.this.m_cBorderLine.getBorder2());
          MessageDispatcher.send(EditToolBar.this.message);
        }
        catch (Throwable ex)
        {
          Tools.showException(ex);
        }
      }
    };
    this.brushAction = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        try
        {
          if (EditToolBar.this.b_PreventAction) return;
          EditToolBar.this.argument.clear();
          EditToolBar.this.message.setConsumer((short) 5);
          // The source is the brush button itself. Its selected state picks message 1355 when
          // pressed in and 1356 when released.
          EditToolBar.this.m_bBrush = ((SmallToggleButton)e.getSource());
          if(EditToolBar.this.m_bBrush.isSelected()) {
            EditToolBar.this.message.setName(1355);
          }
          else
          {
          	EditToolBar.this.message.setName(1356);
          }
          MessageDispatcher.send(EditToolBar.this.message);
        }
        catch (Throwable ex)
        {
          Tools.showException(ex);
        }
      }
    };
    try
    {
      // Created before jbInit registers any listener, so no handler can run with a null message.
      // clear() then disables every control until a cell arrives. Setup failures are printed and
      // the toolbar is still returned.
      this.message = new Message();
      this.message.setProducer((short) 3);

      jbInit();
      clear();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Returns the toolbar to its idle state: both fields empty, no editing cell and all controls
   * disabled until receive loads another cell.
   */
  public void clear()
  {
    this.cellName.setText("");
    this.cellValue.setText("");
    this.cellName.setEnabled(false);
     this.editingCell = null;
    setEnable(false);
  }

  /**
   * Standalone harness that shows the toolbar along the top of a frame; closing the window exits
   * the JVM.
   */
  public static void main(String[] args)
  {
    EditToolBar editbar = new EditToolBar();
    JFrame jf = new JFrame("EditToolBar Test");
    jf.setSize(600, 400);
    JPanel jp = new JPanel();
    BorderLayout bl = new BorderLayout();
    jp.setLayout(bl);
    jp.add(editbar, "North");
    jf.getContentPane().add(jp, "Center");
    jf.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
    jf.pack();
    jf.setVisible(true);
  }

  private void jbInit() throws Exception
  {
    // Offers widths from 0.5 to 4.0. BW starts at 0.75 and is selected by an equals match against
    // the Float in the list, before the listener is attached, so no event fires.
    this.m_cBorderWidth = new JComboBox(new Float[] { new Float(0.5D), new Float(0.75D), new Float(1.0D), new Float(1.5D), new Float(2.0F), new Float(3.0F), new Float(4.0F) });
    this.m_cBorderWidth.setMaximumSize(this.m_cBorderWidth.getPreferredSize());
    Font FONT = new Font("Dialog", 0, 12);
    this.m_cBorderWidth.setFont(FONT);
    this.BW = new Float(0.75D);
    this.m_cBorderWidth.setSelectedItem(this.BW);
    this.m_cBorderWidth.setToolTipText("边框宽度");
    this.m_cBorderWidth.addActionListener(this.borderWidthAction);
    this.m_cBorderWidth.getEditor().addActionListener(this.borderWidthAction);
    // The preferred size is narrowed after the maximum size was taken from the natural preferred
    // size, so the maximum keeps the natural width.
    this.m_cBorderWidth.setPreferredSize(new Dimension(55, 2));

    addSeparator(new Dimension(5, getHeight()));
    setBorder(null);

    add(this.m_cBorderWidth, null);

    this.m_cBorderStyle = new LineCellStyleComboBox();
    this.m_cBorderStyle.setMaximumSize(this.m_cBorderStyle.getPreferredSize());
    this.BS = CellPropertyDefine.CBS_SOLID;
    this.m_cBorderStyle.setSelectedItem(this.BS);
    this.m_cBorderStyle.setToolTipText("边框风格");
    this.m_cBorderStyle.addActionListener(this.borderStyleAction);
    this.m_cBorderStyle.getEditor().addActionListener(this.borderStyleAction);
    add(this.m_cBorderStyle, null);

    this.m_cBorderColor = new ColorComboBox();
    // BC starts as black's packed RGB int until a color is picked.
    this.BC = new Integer(Color.black.getRGB());

    this.m_cBorderColor.setMaximumSize(this.m_cBorderColor.getPreferredSize());
    this.m_cBorderColor.setToolTipText("边框颜色");
    this.m_cBorderColor.addActionListener(this.borderColorAction);

    add(this.m_cBorderColor, null);

    this.m_cBorderLine = new BorderComboBox();
    this.m_cBorderLine.setMaximumSize(this.m_cBorderLine.getPreferredSize());
    // Selecting item 5 here does not fire borderLineAction, because the listener is added only
    // afterwards.
    this.m_cBorderLine.setSelectedItem(new Integer(5));
    this.m_cBorderLine.setToolTipText("边框");
    this.m_cBorderLine.addActionListener(this.borderLineAction);
    this.m_cBorderLine.getEditor().addActionListener(this.borderLineAction);

    add(this.m_cBorderLine, null);

    ImageIcon icon = Tools.getImageIcon("/com/evdaren/report/ide/resources/T_BRUSH.gif");
    this.m_bBrush = new SmallToggleButton(false, icon, icon, "格式刷");
    this.m_bBrush.addActionListener(this.brushAction);
    add(this.m_bBrush);

    this.btOK.setPreferredSize(BT_SIZE);
    this.btOK.setMinimumSize(BT_SIZE);

    this.btCancel.setPreferredSize(BT_SIZE);
    this.btCancel.setMinimumSize(BT_SIZE);

    this.btEdit.setMinimumSize(BT_SIZE);
    this.btEdit.setPreferredSize(BT_SIZE);

    this.jPanelCellPos.setMaximumSize(CELLPOS_SIZE);
    this.jPanelCellPos.setMinimumSize(CELLPOS_SIZE);
    this.jPanelCellPos.setPreferredSize(CELLPOS_SIZE);

    this.cellName.setPreferredSize(CELLPOS_SIZE);
    this.cellName.setMinimumSize(new Dimension(50, 25));
    this.cellName.setMaximumSize(new Dimension(50, 25));
    this.cellName.setRequestFocusEnabled(true);
    this.cellName.setEditable(true);

    this.cellValue.setMinimumSize(CELLVALUE_SIZE);
    this.cellValue.setPreferredSize(CELLVALUE_SIZE);

    // After the border controls, the toolbar order is cell id, cancel, OK, edit, then the value
    // field, which may grow to 1000 pixels wide.
    add(this.cellName);
    this.btOK.setMaximumSize(BT_SIZE);
    this.btCancel.setMaximumSize(BT_SIZE);
    this.btEdit.setMaximumSize(BT_SIZE);
    setSize(100, 50);

    add(this.btCancel);
    add(this.btOK);
    add(this.btEdit);

    this.cellValue.setMaximumSize(new Dimension(1000, 25));

    add(this.cellValue);
    // The buttons react to mouse clicks through the adapter classes below, not to action events.
    this.btEdit.addMouseListener(new EditBar_BtEdit_MouseAdapter(this, this));
    this.btCancel.addMouseListener(new EditBar_BtCancel_MouseAdapter(this, this));
    this.btOK.addMouseListener(new EditBar_BtOk_MouseAdapter(this, this));

    // Every insert, removal or change in the value text reaches changedUpdate.
    this.cellValue.getDocument().addDocumentListener(new DocTextListener(this));
  }

  /**
   * Sends the edited text as a new Cell at the editing cell's position, as message 1701 from
   * producer 17 to consumer 5. It is skipped while m_bInit is set or no cell is being edited.
   * Dispatcher errors are shown, not thrown.
   */
  public void changedUpdate(DocumentEvent e)
  {
    if ((this.m_bInit) || (this.editingCell == null)) return;
    Cell cell = new Cell(this.editingCell.getPosition(), this.cellValue.getText());

    Message m = new Message();
    m.setProducer((short) 17);
    m.setConsumer((short) 5);
    m.setName(1701);
    m.setArgument(cell);
    try
    {
      MessageDispatcher.send(m);
    }
    catch (Throwable ex)
    {
      Tools.showException(ex);
    }
  }

  /**
   * Sends the same 1701 message as changedUpdate, built from the current text, but without the
   * m_bInit check. EditBarKeyAdapter calls it on key press.
   */
  public void edit_KeyTyped(KeyEvent event) {
    if (this.editingCell == null) return;
    Cell cell = new Cell(this.editingCell.getPosition(), this.cellValue.getText());

    Message m = new Message();
    m.setProducer((short) 17);
    m.setConsumer((short) 5);
    m.setName(1701);
    m.setArgument(cell);
    try
    {
      MessageDispatcher.send(m);
    }
    catch (Throwable ex)
    {
      Tools.showException(ex);
    }
  }

  /**
   * When the edit button is enabled and checked, a click puts "=" in front of the value; for
   * example "A1+1" becomes "=A1+1". The change reaches changedUpdate like any typing.
   */
  public void BtEdit_mouseClicked(MouseEvent e) {
    if (!this.btEdit.isEnabled()) return;
    if (this.btEdit.isChecked())
    {
      this.cellValue.setText("=" + this.cellValue.getText());
    }
  }

  /**
   * Writes the field text straight into editingCell; no message is sent here.
   */
  public void btOk_mouseClicked(MouseEvent e) {
    if (this.editingCell == null) return;
    this.editingCell.setValue(this.cellValue.getText());
  }

  /**
   * Restores the field to the cell's stored value and resends the stored cell as 1701. The setText
   * itself fires changedUpdate, so 1701 messages carrying the field text during the reset go out
   * before m is sent.
   */
  public void btCancel_mouseClicked(MouseEvent e) {
    if (this.editingCell == null) return;
    Message m = new Message();
    m.setProducer((short) 17);
    m.setConsumer((short) 5);
    m.setName(1701);
    m.setArgument(this.editingCell);
    this.cellValue.setText(this.editingCell.getValue());
    try
    {
      MessageDispatcher.send(m);
    }
    catch (Throwable ex) {
      Tools.showException(ex);
    }
  }

  /**
   * Called by clear and receive to switch all ten controls at once.
   */
  public void setEnable(boolean bEnable) {
    this.m_cBorderColor.setEnabled(bEnable);
    this.m_cBorderWidth.setEnabled(bEnable);
    this.m_cBorderStyle.setEnabled(bEnable);
    this.m_cBorderLine.setEnabled(bEnable);
    this.m_bBrush.setEnabled(bEnable);
    this.cellName.setEnabled(bEnable);
    this.cellValue.setEnabled(bEnable);
    this.btOK.setEnabled(bEnable);
    this.btCancel.setEnabled(bEnable);
    this.btEdit.setEnabled(bEnable);
  }

  /**
   * Shows or hides only the border pickers and the brush; the cell id, the buttons and the value
   * field stay visible in both modes.
   */
  public void refreshBar(boolean isRightGridMode)
  {
    boolean visible = isRightGridMode;
    this.m_cBorderColor.setVisible(visible);
    this.m_cBorderWidth.setVisible(visible);
    this.m_cBorderStyle.setVisible(visible);
    this.m_cBorderLine.setVisible(visible);
    this.m_bBrush.setVisible(visible);
  }

  /**
   * Casts the message argument of any message to Cell and stores it in editingCell, whatever the
   * message name; only 1702 updates the fields. It always returns null, and every exception is
   * caught inside.
   */
  public Object receive(Message mess)
  {
    try
    {
      try
      {
        // A null argument makes editingCell null and then getPosition throws, which is caught and
        // printed. A non-Cell argument fails the cast before editingCell changes.
        this.editingCell = ((Cell)mess.getArgument());
        CellPosition pos = this.editingCell.getPosition();
        switch (mess.getName()) {
        case 1702:
          // m_bInit brackets the setText below so the document listener does not send the loaded
          // value back as 1701.
          this.m_bInit = true;
          this.cellName.setText(getCellID(pos.getRow(), pos.getColumn()));
          this.cellValue.removeAll();
          Integer type = this.editingCell.getType();
          // Only text and HTML cells are editable here. Any other type clears editingCell and
          // disables the controls, leaving the new cell id and the previous value text on show.
          if ((type.equals(CellPropertyDefine.CDT_TEXT)) || (type.equals(CellPropertyDefine.CDT_HTML)))
          {
            this.cellValue.setText(this.editingCell.getValue());
            setEnable(true);
          }
          else {
            this.editingCell = null;
            setEnable(false);
          }

          this.m_bInit = false;
          break;
        default:
          break;
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    catch (Throwable ex)
    {
    }
    return null;
  }

  // Builds a sheet-style cell id such as "B3" from a row and a 1-based column.
  private String getCellID(int row, int column)
  {
    // Makes the column 0-based first. A 1-based column above 1000 skips the letter conversion and
    // yields "A" plus the row.
    String ret = "";
    if (--column > 999) {
      ret = ret + "A" + row;
      return ret;
    }
    // Builds letters in base 26 without a zero digit: each pass prepends the letter for k % 26,
    // then moves to k / 26 - 1. For column 28 and row 5, k = 27 gives "B", k = 0 gives "A", and k
    // = -1 stops the loop, giving "AB5".
    for (int k = column; k >= 0; k = k / 26 - 1) {
      ret = 
        s_strColID[(k % 26)] + ret;
    }
    ret = ret + row;
    return ret;
  }

  /**
   * Routes all three document events into changedUpdate, so typing, deleting and setText all count
   * as edits.
   */
  class DocTextListener
    implements DocumentListener
  {
    private EditToolBar adaptee;

    public void changedUpdate(DocumentEvent e)
    {
      this.adaptee.changedUpdate(e);
    }

    public void insertUpdate(DocumentEvent e) {
      this.adaptee.changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
      this.adaptee.changedUpdate(e);
    }

    public DocTextListener(EditToolBar adaptee) {
      this.adaptee = adaptee;
    }
  }

  /**
   * Calls edit_KeyTyped on key press; of its two fields only adaptee is read.
   */
  static class EditBarKeyAdapter extends KeyAdapter
  {
    private EditToolBar adaptee;
    final EditToolBar toolBar;

    public void keyPressed(KeyEvent e)
    {
      this.adaptee.edit_KeyTyped(e);
    }

    public EditBarKeyAdapter(EditToolBar editbar, EditToolBar adaptee) {
      this.toolBar = editbar;
      this.adaptee = adaptee;
    }
  }

  /**
   * Forwards clicks on OK to btOk_mouseClicked. jbInit passes the toolbar as both constructor
   * arguments, and only adaptee is read.
   */
  static class EditBar_BtOk_MouseAdapter extends MouseAdapter
  {
    EditToolBar adaptee;
    final EditToolBar toolBar;

    public void mouseClicked(MouseEvent e)
    {
      this.adaptee.btOk_mouseClicked(e);
    }

    public EditBar_BtOk_MouseAdapter(EditToolBar editbar, EditToolBar adaptee) {
      this.toolBar = editbar;
      this.adaptee = adaptee;
    }
  }

  /**
   * Forwards clicks on Cancel to btCancel_mouseClicked through adaptee.
   */
  static class EditBar_BtCancel_MouseAdapter extends MouseAdapter
  {
    EditToolBar adaptee;
    final EditToolBar toolBar;

    public void mouseClicked(MouseEvent e)
    {
      this.adaptee.btCancel_mouseClicked(e);
    }

    public EditBar_BtCancel_MouseAdapter(EditToolBar editbar, EditToolBar adaptee) {
      this.toolBar = editbar;
      this.adaptee = adaptee;
    }
  }

  /**
   * Forwards clicks on the edit button to BtEdit_mouseClicked through adaptee.
   */
  static class EditBar_BtEdit_MouseAdapter extends MouseAdapter
  {
    EditToolBar adaptee;
    final EditToolBar toolBar;

    public void mouseClicked(MouseEvent e)
    {
      this.adaptee.BtEdit_mouseClicked(e);
    }

    public EditBar_BtEdit_MouseAdapter(EditToolBar editbar, EditToolBar adaptee) {
      this.toolBar = editbar;
      this.adaptee = adaptee;
    }
  }
}
