/*
 * Edits a property table row by row, where each row holds an integer id in model column 3 and its
 * value in column 1, and each row's value needs a different kind of editor. The constructor builds
 * one editor per kind up front: text fields, a check box, a color combo, and combo boxes filled
 * from CellPropertyDefine or from the system fonts. Whenever JTable calls isCellEditable,
 * selectEditor reads that row's id and switches the delegate. All other TableCellEditor calls go
 * to that delegate, so they depend on isCellEditable having run first for the same edit.
 */
package com.evdaren.base.swing;

import com.evdaren.base.tool.Constants;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.util.PrinterCodeManager;
import com.evdaren.report.cellset.CellPropertyDefine;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

public class EachRowEditor implements TableCellEditor {

    /**
     * Row found by the last selectEditor call; getCellEditorValue reads column 1 of this row and,
     * on bad input, overwrites it.
     */
    int currentRow;

    /**
     * Model column indices; selectEditor and getCellEditorValue use the literals 3 and 1, which
     * equal COL_ID and COL_VAL.
     */
    public static final int COL_TXT = 0;
    public static final int COL_VAL = 1;
    public static final int COL_EXP = 2;
    public static final int COL_ID = 3;
    public static final int COL_EDT = 4;

    /**
     * editor is the delegate for the current edit and is replaced on each selectEditor call;
     * defaultEditor serves any id the switch does not list.
     */
    private TableCellEditor editor, defaultEditor;
    private JTableEx table;
    private DefaultCellEditor checkEditor;
    private DefaultCellEditor colorEditor;
    private DefaultCellEditor integerEditor;
    private DefaultCellEditor doubleEditor;
    private DefaultCellEditor reportType;
    private DefaultCellEditor pageSize;
    private DefaultCellEditor pageOrientation;
    private DefaultCellEditor rowType;
    private DefaultCellEditor colType;
    private DefaultCellEditor dataType;
    private DefaultCellEditor align;
    private DefaultCellEditor valign;
    private DefaultCellEditor extensible;
    private DefaultCellEditor textSize;
    private DefaultCellEditor textFace;
    private DefaultCellEditor leanLine;
    private DefaultCellEditor cellSizeUnit;
    private DefaultCellEditor pagerStyle;
    private DefaultCellEditor printLayoutIndex;
    private DefaultCellEditor scaledPrint;
    private DefaultCellEditor headerFooterSetup;
    private DefaultCellEditor cellAdjustSize;
    private DefaultCellEditor cellEditStyle;
    private DefaultCellEditor cellVirtualPrinter;
    private DefaultCellEditor cellInputDataType;

    public EachRowEditor(JTableEx table) {
        this.table = table;
        // The three text editors are separate instances so getCellEditorValue can tell by identity
        // whether to parse the text as Integer, as Double, or not at all.
        defaultEditor = Tools.getTextEditor(table);
        integerEditor = Tools.getTextEditor(table);
        doubleEditor = Tools.getTextEditor(table);
        // Centering the box keeps the check mark in the middle of the value cell.
        JCheckBox b = new JCheckBox();
        b.setHorizontalAlignment(JCheckBox.CENTER);
        checkEditor = new DefaultCellEditor(b);
        colorEditor = new ColorEditor(new ColorComboBox());

        // Each combo is filled with the choices CellPropertyDefine returns for the same id that
        // selectEditor later maps to this editor; for example, id 4414 fills leanLine and case
        // 4414 selects it.
        JComboBox combo = new JComboBox();
        Tools.setComboBoxData(combo, CellPropertyDefine.getValues(1101, true));
        // The combo is disabled, so this editor shows the value but the box takes no new choice;
        // dataType is set up the same way.
        combo.setEnabled(false);
        reportType = new DefaultCellEditor(combo);

        combo = new JComboBox();
        Tools.setComboBoxData(combo, CellPropertyDefine.getValues(4414, true));
        leanLine = new DefaultCellEditor(combo);

        combo = new JComboBox();
        Tools.setComboBoxData(combo, CellPropertyDefine.getValues(1209, true));
        cellSizeUnit = new DefaultCellEditor(combo);

        combo = new JComboBox();
        Tools.setComboBoxData(combo, CellPropertyDefine.getValues(1201, true));
        pageSize = new DefaultCellEditor(combo);

        combo = new JComboBox();
        Tools.setComboBoxData(combo, CellPropertyDefine.getValues(1202, true));
        pageOrientation = new DefaultCellEditor(combo);

        combo = new JComboBox();
        Tools.setComboBoxData(combo, CellPropertyDefine.getValues(3103, true));
        rowType = new DefaultCellEditor(combo);

        combo = new JComboBox();
        Tools.setComboBoxData(combo, CellPropertyDefine.getValues(2102, true));
        colType = new DefaultCellEditor(combo);

        combo = new JComboBox();
        Tools.setComboBoxData(combo, CellPropertyDefine.getValues(4101, true));
        combo.setEnabled(false);
        dataType = new DefaultCellEditor(combo);

        combo = new JComboBox();
        Tools.setComboBoxData(combo, CellPropertyDefine.getValues(4201, true));
        align = new DefaultCellEditor(combo);

        combo = new JComboBox();
        Tools.setComboBoxData(combo, CellPropertyDefine.getValues(4202, true));
        valign = new DefaultCellEditor(combo);

        combo = new JComboBox();
        Tools.setComboBoxData(combo, CellPropertyDefine.getValues(4501, true));
        extensible = new DefaultCellEditor(combo);

        combo = new JComboBox();
        Tools.setComboBoxData(combo, CellPropertyDefine.getValues(1210, true));
        pagerStyle = new DefaultCellEditor(combo);

        combo = new JComboBox();
        Tools.setComboBoxData(combo, CellPropertyDefine.getValues(1214, true));
        printLayoutIndex = new DefaultCellEditor(combo);

        combo = new JComboBox();
        Tools.setComboBoxData(combo, CellPropertyDefine.getValues(1217, true));
        scaledPrint = new DefaultCellEditor(combo);

        combo = new JComboBox();
        Tools.setComboBoxData(combo, CellPropertyDefine.getValues(4109, true));
        cellAdjustSize = new DefaultCellEditor(combo);

        combo = new JComboBox();
        Tools.setComboBoxData(combo, CellPropertyDefine.getValues(1215, true));
        headerFooterSetup = new DefaultCellEditor(combo);

        combo = new JComboBox();
        Tools.setComboBoxData(combo, CellPropertyDefine.getValues(4805, true));
        cellEditStyle = new DefaultCellEditor(combo);

        // Font families are read once, at construction, so fonts installed later do not appear in
        // textFace.
        GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] fontnames = e.getAvailableFontFamilyNames();

        combo = new JComboBox();
        Tools.setComboBoxData(combo, Tools.getVector(fontnames));
        textFace = new DefaultCellEditor(combo);

        combo = new JComboBox(Constants.fontSizeCode);
        textSize = new DefaultCellEditor(combo);

        combo = new JComboBox();
        Tools.setComboBoxData(combo, CellPropertyDefine.getValues(4810, true));
        cellInputDataType = new DefaultCellEditor(combo);
    }

    /**
     * Forwards to the delegate that selectEditor chose; the table, row and column are passed
     * through unchanged.
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 int row, int column) {
        return editor.getTableCellEditorComponent(table, value,
                isSelected, row, column);
    }

    /**
     * For integerEditor and doubleEditor the text is parsed into an Integer or a Double; every
     * other editor returns its value as is.
     */
    public Object getCellEditorValue() {
        Object r = editor.getCellEditorValue();
        try {
            // The comparison is by identity, which works because each numeric editor is its own
            // instance; a value that is not a String throws ClassCastException and is handled in
            // the catch just like a parse failure.
            if (editor == integerEditor) {
                Integer i = new Integer((String) r);
                return i;
            } else if (editor == doubleEditor) {
                Double d = new Double((String) r);
                return d;
            }
            return editor.getCellEditorValue();
        } catch (Exception e) {
            // For unparsable text such as "12a", the row's current value is kept if it is already
            // a Number; otherwise column 1 is reset to "0" and a zero of the editor's type is
            // returned, Double 0.0 for doubleEditor and Integer 0 for any other.
            Object v = table.getModel().getValueAt(currentRow, 1);
            if (v instanceof Number) {
                return v;
            } else {
                table.getModel().setValueAt("0", currentRow, 1);
                return editor == doubleEditor ? (Object) new Double(0) : new Integer(0);
            }
        }
    }

    /**
     * Stopping and cancelling both go to whichever editor selectEditor last set.
     */
    public boolean stopCellEditing() {
        return editor.stopCellEditing();
    }

    public void cancelCellEditing() {
        editor.cancelCellEditing();
    }

    /**
     * Returns false when selectEditor leaves no delegate, which happens when the row's id cell
     * holds no Integer; otherwise the delegate decides, and for a DefaultCellEditor a mouse event
     * must reach its click count.
     */
    public boolean isCellEditable(EventObject anEvent) {
        // non-mouse events (keys, actions) select the editor by the anchor row
        selectEditor(anEvent instanceof MouseEvent ? (MouseEvent) anEvent : null);
        return editor != null && editor.isCellEditable(anEvent);
    }

    /**
     * Listeners attach only to the current delegate, not to the other editors this class holds.
     */
    public void addCellEditorListener(CellEditorListener l) {
        editor.addCellEditorListener(l);
    }


    public void removeCellEditorListener(CellEditorListener l) {
        editor.removeCellEditorListener(l);
    }

    /**
     * Delegated as is, so the chosen editor decides whether starting the edit also selects the
     * cell.
     */
    public boolean shouldSelectCell(EventObject anEvent) {
        return editor.shouldSelectCell(anEvent);
    }

    /**
     * The delegate is cleared on every call, so an editor picked for an earlier row is never kept.
     */
    protected void selectEditor(MouseEvent e) {
        // With no mouse event, as after a key press, the selection anchor gives the row; with one,
        // the row under the pointer does.
        if (e == null) {
            currentRow = table.getSelectionModel().getAnchorSelectionIndex();
        } else {
            currentRow = table.rowAtPoint(e.getPoint());
        }
        editor = null;
        int id = 0;
        try {
            // Column 3 holds the property id. A value that is not an Integer ends the method with
            // editor still null. If reading the row throws ArrayIndexOutOfBoundsException, the
            // exception is shown, id stays 0, and the default text editor is chosen.
            Object oo = table.getModel().getValueAt(currentRow, 3);
            if (!(oo instanceof Integer)) {
                return;
            } else {
                id = ((Integer) oo).intValue();
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            Tools.showException(ex);
        }
        // Worked example: id 4303 gives colorEditor, 2101 gives doubleEditor, 1203 gives
        // integerEditor, and an unlisted id such as 0 gives defaultEditor. Several ids share one
        // editor instance, so they also share its listeners and state.
        switch (id) {
            case 1101:
                editor = reportType;
                break;
            case 4301:
                editor = textFace;
                break;
            case 4302:
                editor = textSize;
                break;
            case 4303:
            case 4413:
            case 4415:
                editor = colorEditor;
                break;
            case 4414:
                editor = leanLine;
                break;
            case 1106:
            case 1203:
            case 1204:
            case 1205:
            case 1206:
            case 1207:
                editor = integerEditor;
                break;
            case 1109:
            case 1218:
            case 2103:
            case 3102:
            case 3104:
            case 4106:
            case 4107:
            case 4108:
            case 4111:
            case 4304:
            case 4305:
            case 4306:
            case 4601:
            case 4602:
            case 4804:
                editor = checkEditor;
                break;
            case 4201:
                editor = align;
                break;
            case 4202:
                editor = valign;
                break;
            case 1210:
                editor = pagerStyle;
                break;
            case 1214:
                editor = printLayoutIndex;
                break;
            case 1217:
                editor = scaledPrint;
                break;
            case 4109:
                editor = cellAdjustSize;
                break;
            case 1215:
                editor = headerFooterSetup;
                break;
            case 4805:
                editor = cellEditStyle;
                break;
            case 4810:
                editor = cellInputDataType;
                break;

            case 1201:
                editor = pageSize;
                break;
            case 1209:
                editor = cellSizeUnit;
                break;
            case 1202:
                editor = pageOrientation;
                break;

            case 3103:
                editor = rowType;
                break;
            case 2102:
                editor = colType;
                break;

            case 4101:
                editor = dataType;
                break;
            case 4501:
                editor = extensible;
                break;

            case 1208:
            case 1211:
            case 1212:
            case 1213:
            case 4203:
                editor = integerEditor;
                break;
            case 2101:
            case 3101:
                editor = doubleEditor;
                break;
            // This editor is rebuilt on each selection. The printer codes are reloaded and an
            // editable combo lists the current printer names, so a typed name is also accepted. If
            // loading fails, the exception is shown and an empty combo is used instead.
            case 4110:
                JComboBox vp = null;
                try {
                    PrinterCodeManager.reloadPrinterCode();
                    vp = new JComboBox(PrinterCodeManager.getPrinterNames().toArray());
                    vp.setEditable(true);
                } catch (Exception ex) {
                    vp = new JComboBox();
                    Tools.showException(ex);
                }
                // The field keeps only the most recent combo; each selection of this id replaces
                // it with a new editor.
                cellVirtualPrinter = new DefaultCellEditor(vp);
                editor = cellVirtualPrinter;
                break;
            // Any unlisted id gets the plain text editor, whose string value getCellEditorValue
            // returns unparsed.
            default:
                editor = defaultEditor;
                break;
        }
    }

}
