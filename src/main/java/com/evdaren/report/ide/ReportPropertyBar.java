/*
 * Shows the properties of the current selection in a Swing table with name, value and expression
 * columns, and sends each user edit out as a message. The selection can be a cell, row, column,
 * whole report or nothing. All table models are built once in the constructor, and config swaps
 * one of them in, chosen by selection type and two flags, then reinstalls the column editors and
 * hides the ID column. receive is the inbound path: message 1350 reconfigures the table, 1351
 * fills in current values from an edit control, and 1352 commits any open editor. Outbound,
 * setValueAt sends message 1200 or 1201 to consumer 5, keyed by the property ID kept in model
 * column 3.
 */
package com.evdaren.report.ide;

import com.evdaren.base.swing.ButtonEditor;
import com.evdaren.base.swing.EachRowEditor;
import com.evdaren.base.swing.EachRowRenderer;
import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.tool.DialogInputText;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.IntHashtable;
import com.evdaren.report.cellset.CellPosition;
import com.evdaren.report.cellset.CellPropertyDefine;
import com.evdaren.report.control.EditControl;

import java.awt.BorderLayout;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class ReportPropertyBar extends JTableEx implements MessageAcceptor {

    // Properties
    private IntHashtable argument = new IntHashtable();
    /**
     * Column headers in model order: 0 name, 1 value, 2 expression, 3 property ID, 4 edit button;
     * config looks columns up by these titles, and other methods use the indices, so both must
     * stay in this order.
     */
    private final Object col[] = new Object[]{"属性名称", "属性值", "表达式", "属性ID", "编辑"};

    /**
     * Model currently shown; setValueAt and setProperties read the property ID from its column 3,
     * so it must always be the model installed by config.
     */
    private DefaultTableModel myModel;
    /**
     * One Message object reused for every outgoing send: the constructor sets its producer once,
     * and consumer, name and argument are overwritten before each send.
     */
    Message message;

    /**
     * Report models come in two variants only, plain and input; config ignores the new-version
     * flag for reports.
     */
    private DefaultTableModel reportModel;
    private DefaultTableModel reportModelInput;

    /**
     * Row and column models each come in three variants, plain, input and new-version, built in
     * the constructor.
     */
    private DefaultTableModel rowModel;
    private DefaultTableModel rowModelInput;
    private DefaultTableModel rowModelNew;
    private DefaultTableModel colModel;
    private DefaultTableModel colModelInput;
    private DefaultTableModel colModelNew;

    /**
     * Cell variants: plain has 29 rows, input adds 8 more for 37, and new-version adds 5 for 34.
     */
    private DefaultTableModel cellModel;
    private DefaultTableModel cellModelInput;
    private DefaultTableModel cellModelNew;


    /**
     * Has the headers but no rows; shown when nothing is selected.
     */
    private DefaultTableModel emptyModel;


    /**
     * rowEditor and rowRenderer are shared by every model's value column, so they choose an editor
     * per row rather than per model.
     */
    EachRowEditor rowEditor;
    EachRowRenderer rowRenderer;
    ButtonEditor buttonEditor;


    // Current Style
    public static final int TYPE_CELL = 0;
    /**
     * These values arrive as the "selecttype" string in message 1350 and are passed straight to
     * config's switch.
     */
    public static final int TYPE_ROW = 1;
    public static final int TYPE_COLUMN = 2;
    public static final int TYPE_REPORT = 3;
    public static final int TYPE_EMPTY = 4;
    /**
     * Starts at -1 so the constructor's first config call never matches the cached state and
     * always installs a model.
     */
    private int currentStyle = -1;

    // Parent Frame
    JFrame parentFrame;


    /**
     * Together with currentStyle these form the key config compares to skip redundant model swaps.
     */
    boolean currentIsReportInput = false;
    boolean currentIsNewVersion = false;

    // Report Property Table
    private final Object reportProperties[][] = {
                                                {CellPropertyDefine.getPropertyTitle(1101), "", "", new Integer(1101)},
                                                {CellPropertyDefine.getPropertyTitle(1102), "", "", new Integer(1102)},
                                                {CellPropertyDefine.getPropertyTitle(1105), "", "", new Integer(1105)},
                                                {CellPropertyDefine.getPropertyTitle(1201), "", "", new Integer(1201)},
                                                {CellPropertyDefine.getPropertyTitle(1202), "", "", new Integer(1202)},
                                                {CellPropertyDefine.getPropertyTitle(1203), "", "", new Integer(1203)},
                                                {CellPropertyDefine.getPropertyTitle(1204), "", "", new Integer(1204)},
                                                {CellPropertyDefine.getPropertyTitle(1205), "", "", new Integer(1205)},
                                                {CellPropertyDefine.getPropertyTitle(1206), "", "", new Integer(1206)},
                                                {CellPropertyDefine.getPropertyTitle(1207), "", "", new Integer(1207)},
                                                {CellPropertyDefine.getPropertyTitle(1208), "", "", new Integer(1208)},
                                                {CellPropertyDefine.getPropertyTitle(1106), "", "", new Integer(1106)},
                                                {CellPropertyDefine.getPropertyTitle(1209), "", "", new Integer(1209)},
                                                {CellPropertyDefine.getPropertyTitle(1210), "", "", new Integer(1210)},
                                                {CellPropertyDefine.getPropertyTitle(1211), "", "", new Integer(1211)},
                                                {CellPropertyDefine.getPropertyTitle(1212), "", "", new Integer(1212)},
                                                {CellPropertyDefine.getPropertyTitle(1213), "", "", new Integer(1213)},
                                                {CellPropertyDefine.getPropertyTitle(1214), "", "", new Integer(1214)},
                                                {CellPropertyDefine.getPropertyTitle(1217), "", "", new Integer(1217)},
                                                {CellPropertyDefine.getPropertyTitle(1215), "", "", new Integer(1215)},
                                                {CellPropertyDefine.getPropertyTitle(1109), "", "", new Integer(1109)},
                                                {CellPropertyDefine.getPropertyTitle(4110), "", "", new Integer(4110)},
                                                {CellPropertyDefine.getPropertyTitle(1218), "", "", new Integer(1218)}
    };

    // Row Property Table
    private final Object rowProperties[][] = {
                                             {CellPropertyDefine.getPropertyTitle(3103), "", "", new Integer(3103)},
                                             {CellPropertyDefine.getPropertyTitle(4106), "", "", new Integer(4106)},
                                             {CellPropertyDefine.getPropertyTitle(3101), "", "", new Integer(3101)},
                                             {CellPropertyDefine.getPropertyTitle(3104), "", "", new Integer(3104)}
    };
    /**
     * Each row is {title, value, expression, Integer id}; DefaultTableModel copies rows into its
     * own vectors, so one array can seed several models without them sharing values.
     */
    private final Object colProperties[][] = {
                                             {CellPropertyDefine.getPropertyTitle(2102), "", "", new Integer(2102)},
                                             {CellPropertyDefine.getPropertyTitle(4106), "", "", new Integer(4106)},
                                             {CellPropertyDefine.getPropertyTitle(2101), "", "", new Integer(2101)}
    };

    /**
     * Cell-level properties; the list ends with IDs 3102 and 2103, so the cell view also shows one
     * row property and one column property.
     */
    private final Object cellProperties[][] = {
                                              {CellPropertyDefine.getPropertyTitle(4102), "", "", new Integer(4102)},
                                              {CellPropertyDefine.getPropertyTitle(4104), "", "", new Integer(4104)},
                                              {CellPropertyDefine.getPropertyTitle(4105), "", "", new Integer(4105)},
                                              {CellPropertyDefine.getPropertyTitle(4414), "", "", new Integer(4414)},
                                              {CellPropertyDefine.getPropertyTitle(4415), "", "", new Integer(4415)},
                                              {CellPropertyDefine.getPropertyTitle(4106), "", "", new Integer(4106)},
                                              {CellPropertyDefine.getPropertyTitle(4111), "", "", new Integer(4111)},
                                              {CellPropertyDefine.getPropertyTitle(4107), "", "", new Integer(4107)},
                                              {CellPropertyDefine.getPropertyTitle(4108), "", "", new Integer(4108)},
                                              {CellPropertyDefine.getPropertyTitle(4201), "", "", new Integer(4201)},
                                              {CellPropertyDefine.getPropertyTitle(4202), "", "", new Integer(4202)},
                                              {CellPropertyDefine.getPropertyTitle(4203), "", "", new Integer(4203)},
                                              {CellPropertyDefine.getPropertyTitle(4301), "", "", new Integer(4301)},
                                              {CellPropertyDefine.getPropertyTitle(4302), "", "", new Integer(4302)},
                                              {CellPropertyDefine.getPropertyTitle(4303), "", "", new Integer(4303)},
                                              {CellPropertyDefine.getPropertyTitle(4304), "", "", new Integer(4304)},
                                              {CellPropertyDefine.getPropertyTitle(4305), "", "", new Integer(4305)},
                                              {CellPropertyDefine.getPropertyTitle(4306), "", "", new Integer(4306)},
                                              {CellPropertyDefine.getPropertyTitle(4413), "", "", new Integer(4413)},
                                              {CellPropertyDefine.getPropertyTitle(4501), "", "", new Integer(4501)},
                                              {CellPropertyDefine.getPropertyTitle(4502), "", "", new Integer(4502)},
                                              {CellPropertyDefine.getPropertyTitle(4503), "", "", new Integer(4503)},
                                              {CellPropertyDefine.getPropertyTitle(4601), "", "", new Integer(4601)},
                                              {CellPropertyDefine.getPropertyTitle(4701), "", "", new Integer(4701)},
                                              {CellPropertyDefine.getPropertyTitle(4703), "", "", new Integer(4703)},
                                              {CellPropertyDefine.getPropertyTitle(4702), "", "", new Integer(4702)},
                                              {CellPropertyDefine.getPropertyTitle(4109), "", "", new Integer(4109)},
                                              {CellPropertyDefine.getPropertyTitle(3102), "", "", new Integer(3102)},
                                              {CellPropertyDefine.getPropertyTitle(2103), "", "", new Integer(2103)}
    };

    /**
     * Zero rows, so the empty model shows only headers.
     */
    private final Object emptyProperties[][] = new Object[][]{
    };


    // Add for input cell
    private Object inputUpdate[] = {CellPropertyDefine.getPropertyTitle(4801), "", "", new Integer(4801)};
    /**
     * These extra rows, with inputUpdate, are appended only to the input and new-version models;
     * the new-version models leave out the three "Ref" rows.
     */
    private Object inputUpdateRef[] = {CellPropertyDefine.getPropertyTitle(4802), "", "", new Integer(4802)};
    private Object inputValidity[] = {CellPropertyDefine.getPropertyTitle(4803), "", "", new Integer(4803)};
    private Object inputValidityRef[] = {CellPropertyDefine.getPropertyTitle(4808), "", "", new Integer(4808)};
    private Object inputWritable[] = {CellPropertyDefine.getPropertyTitle(4804), "", "", new Integer(4804)};
    private Object inputAutoCalc[] = {CellPropertyDefine.getPropertyTitle(4807), "", "", new Integer(4807)};
    private Object inputAutoCalcRef[] = {CellPropertyDefine.getPropertyTitle(4809), "", "", new Integer(4809)};
    private Object inputDataType[] = {CellPropertyDefine.getPropertyTitle(4810), "", "", new Integer(4810)};


    /**
     * Edits the clicked cell's text in a dialog, where option 0 means confirm; any other option
     * leaves the cell unchanged.
     */
    @Override
    public void doubleClicked(int p1, int p2, int row, int col,
                            MouseEvent p5) {
    // Get current value
    Object o = data.getValueAt(row,col);
    String oldValue = o.toString();

    // Create Dialog
    DialogInputText dlg = new DialogInputText(this.parentFrame);
    dlg.setText(oldValue);
    dlg.show();

    // Check the result
    int op = dlg.getOption();
    // acceptText first stops any open editor, so its pending text is committed now instead of
    // being written over the dialog's value later.
    if(op==0)
    {
        // Commit Current Value
        this.acceptText();
        // Set New Value
        this.setValueAt(dlg.getText(),row,col);
        this.acceptText();
    }
    }

    /**
     * Selects the model for the given selection type; inputCell picks an input variant and
     * newVersion narrows that to the new-version variant.
     */
    public void config(int type, boolean inputCell, boolean newVersion)
    {
        // Early return keeps the current model, and any text typed into it, when message 1350
        // repeats the same selection settings.
        if(currentStyle == type && currentIsReportInput == inputCell && currentIsNewVersion == newVersion)
            return;

        currentStyle = type;
        currentIsReportInput = inputCell;
        currentIsNewVersion = newVersion;
        switch(type)
        {
        // Cell
        case TYPE_CELL:
            if(inputCell)
            {
                if(newVersion)
            {
                    myModel = cellModelNew;
            }
            else
            {
              myModel = cellModelInput;
            }
            }
            else
            {
                myModel = cellModel;
            }
            break;

        case TYPE_COLUMN:
            if(inputCell)
            {
                if(newVersion)
            {
                    myModel = colModelNew;
            }
            else
            {
              myModel = colModelInput;
            }
            }
            else
            {
                myModel = colModel;
            }
            break;

        // Row
        case TYPE_ROW:
            if(inputCell)
                {
                    if(newVersion)
                {
                        myModel = rowModelNew;
                }
                else
                {
                   myModel = rowModelInput;
                }
                }
                else
                {
                    myModel = rowModel;
                }
                break;

        // Report
        case TYPE_REPORT:
            if(inputCell)
            {
                myModel = reportModelInput;
            }
            else
            {
                myModel = reportModel;
            }
            break;
        // Empty
        case TYPE_EMPTY:
        myModel = emptyModel;
        break;
        // An unknown type leaves myModel as it was, but currentStyle still records the new type.
        default:
            break;
        }
        // Setting a model rebuilds the table's columns from it, which is why the editors, width
        // and hidden ID column are reapplied below after every swap.
        super.setModel(myModel);

        // ---------------- Change 'Editor/Renderer' of Value Column ---------------------
        TableColumn column = getColumn("属性值");
        column.setCellEditor(rowEditor);
        column.setCellRenderer(rowRenderer);

        // Set Edit Column
        column = getColumn("编辑");
        column.setCellEditor(buttonEditor);
        // Keeps the button column narrow so it does not take space from the value and expression
        // columns.
        column.setMaxWidth(10);
        // -----------------------------------------------------------------

        // ---------------- Change Editor of Expression Column ---------------------
        column = getColumn("表达式");
        // Set Text Column
        column.setCellEditor(Tools.getTextEditor(this));
    // -----------------------------------------------------------------

    // Hide the property ID column
    setColumnVisible("属性ID",false);
    }

    /**
     * Registers with MessageDispatcher under the same id, 4, that it uses as producer, so messages
     * for that id reach receive.
     */
    public ReportPropertyBar(JFrame parentFrame) {
        this.parentFrame = parentFrame;
        this.message = new Message();
        message.setProducer((short) 4);
        this.setToolTipText("属性表");

        MessageDispatcher.addRelativeObject((short) 4,this);

        // Each selection type has separate models, so switching between cell, row and column keeps
        // each model's last filled values.
        cellModel  = new DefaultTableModel(cellProperties,this.col);
        cellModelInput  = new DefaultTableModel(cellProperties,this.col);
        cellModelNew  = new DefaultTableModel(cellProperties,this.col);

        // Input cells get all eight input rows: 29 + 8 = 37 rows.
        cellModelInput.addRow(inputUpdate);
        cellModelInput.addRow(inputUpdateRef);
        cellModelInput.addRow(inputValidity);
        cellModelInput.addRow(inputValidityRef);
        cellModelInput.addRow(inputWritable);
        cellModelInput.addRow(inputAutoCalc);
        cellModelInput.addRow(inputAutoCalcRef);
        cellModelInput.addRow(inputDataType);

        // New-version cells omit the three Ref rows: 29 + 5 = 34 rows.
        cellModelNew.addRow(inputUpdate);
        cellModelNew.addRow(inputValidity);
        cellModelNew.addRow(inputWritable);
        cellModelNew.addRow(inputAutoCalc);
        cellModelNew.addRow(inputDataType);


        rowModel  = new DefaultTableModel(rowProperties,this.col);
        rowModelInput  = new DefaultTableModel(rowProperties,this.col);
        rowModelNew  = new DefaultTableModel(rowProperties,this.col);

        // Rows: 4 base rows, 8 in input, 6 in new-version; columns below: 3, 7 and 5.
        rowModelInput.addRow(inputUpdate);
        rowModelInput.addRow(inputUpdateRef);
        rowModelInput.addRow(inputValidity);
        rowModelInput.addRow(inputValidityRef);

        rowModelNew.addRow(inputUpdate);
        rowModelNew.addRow(inputValidity);

        colModel  = new DefaultTableModel(colProperties,this.col);
        colModelInput  = new DefaultTableModel(colProperties,this.col);
        colModelNew  = new DefaultTableModel(colProperties,this.col);

        colModelInput.addRow(inputUpdate);
        colModelInput.addRow(inputUpdateRef);
        colModelInput.addRow(inputValidity);
        colModelInput.addRow(inputValidityRef);

        colModelNew.addRow(inputUpdate);
        colModelNew.addRow(inputValidity);

        reportModel  = new DefaultTableModel(reportProperties,this.col);
        reportModelInput  = new DefaultTableModel(reportProperties,this.col);
        // The report input model adds only the update and validity rows, giving 23 + 2 = 25.
        reportModelInput.addRow(inputUpdate);
        reportModelInput.addRow(inputValidity);

        emptyModel = new DefaultTableModel(emptyProperties,this.col);

        // Editors must exist before config runs below, because config installs them on the
        // columns.
        rowEditor = new EachRowEditor(this);
        rowRenderer = new EachRowRenderer();

        // The edit-button column opens the expression dialog; clicked first asks consumer 5, via
        // message 1210, for a map with the data-set names ("dsmap") and the owner frame
        // ("parentframe").
        buttonEditor = new ButtonEditor(){
            protected void clicked()
            {
                HashMap ret;
                try{
                    //-------- 发动公式编辑IDE
                    // 构造消息
                    message.setConsumer((short) 5);
                    message.setName(1210);
                    ret = (HashMap)MessageDispatcher.send(message);
                    }
                    catch(Throwable e)
                    {
                    // Any failure of the request is shown to the user, and the dialog is not
                    // opened.
                    Tools.showException(e);
                    return;
                    }
                HashMap dataSetNameList = (HashMap)ret.get("dsmap");
                JFrame parentFrame = (JFrame)ret.get("parentframe");
                // Column 2 holds the expression, so the dialog starts from the row's current
                // expression text.
                editingExp = (String)ReportPropertyBar.this.getValueAt(this.editingRow,2);

                DialogExpression dlg = new DialogExpression(editingExp,dataSetNameList,parentFrame);
                dlg.show();

                // Any option other than 0 cancels, and the expression stays as it was.
                if(dlg.getOption()!=0)return;
                editingExp = dlg.getExpress();
                table.setValueAt(editingExp,editingRow,2);
            };
        };

        // Works on the first call because currentStyle is -1, so the table starts with headers
        // only.
        this.config(TYPE_EMPTY,false,false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With single selection and both row and column selection allowed, exactly one cell is
        // selected at a time.
        setColumnSelectionAllowed(true);
        setRowSelectionAllowed(true);

        // Listener setup failures are shown to the user and do not stop construction.
        try {
      jbInit();
    }
    catch (Exception e) {
      Tools.showException(e);
    }
    }

    /**
     * Hides or shows a column by title in the view only; the model keeps the data, so the hidden
     * ID stays readable at model index 3.
     */
    private void setColumnVisible(String colName, boolean v)
    {
    // Returns when the column is not visible, so getColumn is never called for a title it cannot
    // find.
    if(!this.isColumnVisible(colName))return;
        TableColumn column = getColumn(colName);
        // Show or hide the column
        if(v){
        addColumn(column);
        }
        else
        {
        removeColumn(column);
    }
      }

    /**
     * Fills columns 1 and 2 for every row from the "editcontrol" object in the map, at the
     * "cellposition" it holds.
     */
    private void setProperties(HashMap table)
    {
        EditControl editControl = (EditControl)table.get("editcontrol");
        CellPosition e = (CellPosition)table.get("cellposition");
        int max = this.getRowCount();
        int pid;
        Object now;
        // Writes go to myModel directly rather than through this.setValueAt, so filling the table
        // sends no edit messages back.
        for(int i=0;i<max;i++)
        {
        pid = ((Integer)myModel.getValueAt(i,3)).intValue();
        now = editControl.getCellPropertyValue(e,pid);
        // A property with no value or expression is shown as an empty string rather than null.
        if(now == null)now = "";
        myModel.setValueAt(now,i,1);
        now = editControl.getCellPropertyExpression(e,pid);
        if(now == null)now = "";
        myModel.setValueAt(now,i,2);
        }
    }


    /**
     * Updates the cell and tells consumer 5 about the change: message 1200 for a value edit
     * (column 1), 1201 for an expression edit (column 2).
     */
    public void setValueAt(Object aValue, int row, int column)
    {
    Object oldValue = this.getValueAt(row,column);
    // Equal values are dropped so re-committing an unchanged cell, for example after acceptText,
    // sends no message.
    if(oldValue != null && (oldValue.equals(aValue)))
    {
        return;
    }
        // The table is updated before sending, so the cell shows the new text even if the send
        // below fails.
        super.setValueAt(aValue,row,column);
        try{
        // Cleared each time, so every message carries only the one property being edited.
        argument.clear();
        // Commit Value
        message.setConsumer((short) 5);
        int key = ((Integer)this.myModel.getValueAt(row,3)).intValue();
        // For values the display form is converted by C2E for the property ID; expressions are
        // sent as typed.
        Object value = CellPropertyDefine.C2E(key,aValue);

        if(column == 1)
        {
        message.setName(1200);
            argument.put(key,value);
        }
        if(column == 2)
        {
        message.setName(1201);
            argument.put(key,aValue);
        }
            message.setArgument(argument);

        MessageDispatcher.send(message);
        }
        catch(Throwable e)
        {
        Tools.showException(e);
        }
    }

    /**
     * Only the name column is fixed; values, expressions, the ID and the edit button can all be
     * edited.
     */
    public boolean isCellEditable(int row, int col)
   {
       // The property name column is read-only
       if (col == 0) {
           return false;
       } else {
           return true;
       }
   }

    /**
     * Handles messages from the dispatcher and always returns null.
     */
    public Object receive(Message msg) {
    switch(msg.getName())
    {
    case 1350:
        Segment setting = (Segment)msg.getArgument();
        // Settings arrive as strings; a non-numeric "selecttype" throws NumberFormatException, and
        // the flags are true only for "true" in any case, so a missing flag reads as false.
        int type = Integer.parseInt((String)setting.get("selecttype"));
        boolean input = new Boolean((String)setting.get("isreportinput")).booleanValue();
        boolean newVs = new Boolean((String)setting.get("isnewversion")).booleanValue();
        config(type,input,newVs);
        break;
    case 1351:
        this.setProperties((HashMap)msg.getArgument());
        break;
    case 1352:
        // Commits any open editor so its text is sent before the sender goes on.
        this.acceptText();
        break;
    }
    return null;
    }
    /**
     * Standalone demo with no parent frame; construction also registers the bar with the
     * dispatcher.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame("ReportMenuBar Test");
    ReportPropertyBar reportPropertyBar1 = new ReportPropertyBar(null);
    JScrollPane scrollPane = new JScrollPane(reportPropertyBar1);

    frame.getContentPane().add(scrollPane, BorderLayout.EAST);

        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
          System.exit(0);
            }
        });

        frame.pack();
        frame.setVisible(true);
    }

  /**
   * Adds a focus listener and a column-model listener.
   */
  private void jbInit() throws Exception {
    this.addFocusListener(new ReportPropertyBar_this_focusAdapter(this));
    this.getColumnModel().addColumnModelListener(new TableColListener(this));
  }

  /**
   * Stopping the editor writes its text through setValueAt, which sends the change; it does
   * nothing when no cell is being edited.
   */
  public void acceptText()
   {
   if (isEditing())
       getCellEditor().stopCellEditing();
   }

 /**
  * Focus loss takes no action here; open edits are committed through acceptText instead.
  */
 void this_focusLost(FocusEvent e) {

 }

}
