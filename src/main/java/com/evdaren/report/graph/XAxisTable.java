/*
 * Edits x-axis sampling ranges taken from a GraphProperty's XAxisValue list, one row each with
 * start value, end value, sample interval and mark interval. The interval columns show TimeTypeBox
 * labels converted from the stored codes and are edited with TimeTypeBox combo boxes; the start
 * and end columns use TimestampEditor. toString turns the rows back into tab-separated start, end
 * and two interval codes, with rows joined by "/". Before changing rows, the button handler first
 * ends any active cell edit so the typed text reaches the model.
 */
package com.evdaren.report.graph;

import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.tool.MessageBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class XAxisTable extends JPanel implements ActionListener
{
    JTableEx table;
    private JButton addButton;
    private JButton delButton;
    private Font font;

    public XAxisTable(GraphProperty gp)
    {
        super();
        String[] columnNames =
            { "\u8d77\u59cb\u503c",
                             "\u7ed3\u675f\u503c",
                             "\u53d6\u6837\u95f4\u9694",
                             "\u6807\u7b7e\u95f4\u9694"};
        // The list must not be null, and each element must be an XAxisValue; its size sets the
        // number of starting rows.
        ArrayList obj = gp.getXAxisValues();
        Object[][] columndata = new Object[obj.size()][4];
        for (int i = 0; i < obj.size(); i++)
        {
            XAxisValue temp = (XAxisValue) obj.get(i);
            columndata[i][0] = temp.getStartValue();
            columndata[i][1] = temp.getEndValue();
            // Codes become labels so the combo editor shows the matching entry; an unknown code
            // shows the label for "3".
            columndata[i][2] = TimeTypeBox.valueToDisp(temp.getSampleInterval());
            columndata[i][3] = TimeTypeBox.valueToDisp(temp.getMarkInterval());
        }
        table = new JTableEx();
        table.setModel(new DefaultTableModel(columndata, columnNames));
        table.setRowHeight(20);
        // getColumn looks up the header text, so these strings must match columnNames exactly or
        // JTable throws IllegalArgumentException.
        TableColumn c = table.getColumn("\u53d6\u6837\u95f4\u9694");
        c.setMaxWidth(60);
        c.setCellEditor(new DefaultCellEditor(new TimeTypeBox()));
        c = table.getColumn("\u6807\u7b7e\u95f4\u9694");
        c.setMaxWidth(60);
        c.setCellEditor(new DefaultCellEditor(new TimeTypeBox()));
        c = table.getColumn("\u8d77\u59cb\u503c");
        c.setCellEditor(new TimestampEditor(new JTextField()));
        c = table.getColumn("\u7ed3\u675f\u503c");
        c.setCellEditor(new TimestampEditor(new JTextField()));
        // Runs after the editors are installed; the TimeTypeBox editors are DefaultCellEditor and
        // start on one click, and others change only if they are of that type too.
        setClickCountToStart();
        this.setLayout(new BorderLayout());
        JScrollPane jScrollPane1 = new JScrollPane(table);
        this.add(jScrollPane1);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 8));
        buttonPanel.setPreferredSize(new Dimension(70, 50));
        font = new Font("\u5b8b\u4f53", Font.PLAIN, 12);
        addButton = new JButton("\u6dfb\u52a0");
        addButton.setFont(font);
        addButton.addActionListener(this);
        delButton = new JButton("\u5220\u9664");
        delButton.setFont(font);
        delButton.addActionListener(this);
        buttonPanel.add(addButton);
        buttonPanel.add(delButton);
        this.add(buttonPanel, BorderLayout.EAST);
    }

    private void setClickCountToStart()
    {
        for (int i = 0; i < table.getRowCount(); i++)
        {
            for (int j = 0; j < table.getColumnCount(); j++)
            {
                TableCellEditor ce = table.getCellEditor(i, j);
                if (ce != null && ce instanceof DefaultCellEditor)
                {
                    ( (DefaultCellEditor) ce).setClickCountToStart(1);
                }
            }
        }
    }

    /**
     * Unlike SeriesTable, no row is skipped, and every cell must be non-null; a freshly added row
     * gives "\t\t5\t4", and rows are joined by "/" with "" for an empty table.
     */
    public String toString()
    {
        String s = "",temp;
        TableModel model = table.getModel();
        int rowcount = table.getRowCount();
        for (int i = 0; i < rowcount; i++)
        {
            temp = model.getValueAt(i, 0).toString();
            temp += "\t" + model.getValueAt(i, 1).toString();
            temp += "\t" + TimeTypeBox.dispToValue(model.getValueAt(i, 2).toString());
            temp += "\t" + TimeTypeBox.dispToValue(model.getValueAt(i, 3).toString());
            if (s.length() > 0) s += "/";
            s += temp;
        }
        return s;
    }


    public void actionPerformed(ActionEvent e)
    {
        // Ending the edit first writes any text still in an editor to the model before a row is
        // added or removed.
        TableCellEditor ce = table.getCellEditor();
        if (ce != null)
        {
            ce.stopCellEditing();
        }
        Object src = e.getSource();
        if (src.equals(addButton))
        {
            DefaultTableModel model = (DefaultTableModel) table.getModel();
            // A new row has blank start and end values and interval labels that dispToValue turns
            // into "5" and "4".
            model.addRow(new Object[] { "", "", "\u5206",
                         "\u65f6"});
            setClickCountToStart();
        }
        else if (src.equals(delButton))
        {
            int row = table.getSelectedRow();
            if (row < 0)
            {
                // The cast expects the panel's top-level ancestor to be a JDialog.
                JDialog aa = (JDialog) this.getTopLevelAncestor();
                MessageBox msg = new MessageBox(aa, "\u8bf7\u9009\u62e9\u8981\u5220\u9664\u7684\u53d6\u503c!", Color.red,
                                                font);
                msg.show();
                return;
            }
            DefaultTableModel model = (DefaultTableModel) table.getModel();
            // getSelectedRow gives only the lowest selected index, so one row is removed even when
            // several are selected.
            model.removeRow(row);
        }
    }

    /**
     * Opens the panel in a 500 by 400 frame built from GraphProperty(""), with an ok button that
     * shows toString in a message dialog.
     */
    public static void main(String[] argv)
    {
        final XAxisTable panel = new XAxisTable(new GraphProperty(""));
        JFrame f = new JFrame();
        f.setSize(500, 400);
        f.getContentPane().add(panel);
        JButton button = new JButton("ok");
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JOptionPane.showMessageDialog(null, panel.toString());
            }
        });
        f.getContentPane().add(button, BorderLayout.SOUTH);
        f.show();
    }
}
