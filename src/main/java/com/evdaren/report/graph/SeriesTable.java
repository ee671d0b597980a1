/*
 * Shows an editable two-column table of name and value pairs in a scroll pane, with add and delete
 * buttons on the right. Rows come from the String[][] given to the constructor or to changeModel,
 * and each call installs a new DefaultTableModel. toString joins the filled rows as name=value
 * pairs separated by &, and toArray splits that string back into pairs, so a row with a blank name
 * or value drops out of both. setClickCountToStart runs after every model change so that the
 * current cells start editing on one click.
 */
package com.evdaren.report.graph;

import com.evdaren.base.swing.JTableEx;
import com.evdaren.base.tool.MessageBox;
import com.evdaren.base.util.ArgumentTokenizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class SeriesTable extends JPanel implements ActionListener
{
    public JTableEx table;
    private JButton addButton;
    private JButton delButton;
    private Font font;


    /**
     * Both the constructor and changeModel use these headers, so a replaced model keeps the same
     * column names.
     */
    String[] columnNames = { "\u7cfb\u5217\u540d\u79f0",
                             "\u7cfb\u5217\u503c" };

    public SeriesTable(String[][] data)
    {
        table = new JTableEx();
        table.setModel(new DefaultTableModel(data, columnNames));

        table.setRowHeight(20);
        // Must follow setModel because it walks the rows of the current model; with zero rows it
        // does nothing.
        setClickCountToStart();
        setLayout(new BorderLayout());
        JScrollPane jScrollPane1 = new JScrollPane(table);

        add(jScrollPane1);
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
        add(buttonPanel, BorderLayout.EAST);
    }

    /**
     * Replaces the whole model instead of editing rows, so the old rows and any selection on them
     * go away; the click count is set again for the editors the table returns for the new cells.
     */
    void changeModel(String[][] data)
    {
        table.setModel(new DefaultTableModel(data, columnNames));
        table.setRowHeight(20);
        setClickCountToStart();
    }

    /**
     * Asks the table for each cell's editor and sets a DefaultCellEditor to start on one click;
     * editors of other kinds keep their own setting.
     */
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
     * Rows whose name or value is null or only whitespace are skipped, and kept text is not
     * trimmed; for rows {"a","1"}, {"","2"}, {"b","3"} the result is "a=1&b=3". The casts expect
     * String cells.
     */
    public String toString()
    {
        String s = "",temp;
        TableModel model = table.getModel();
        int rowcount = table.getRowCount();
        for (int i = 0; i < rowcount; i++)
        {
            String value=(String)model.getValueAt(i,0);
            if (value == null || value.trim().length() == 0)
            {
               continue;
            }
            // The name is held here until the value is checked, so a blank value discards the
            // whole row.
            temp = value+"=";
            value = (String) model.getValueAt(i,1);
            if (value == null || value.trim().length() == 0)
            {
               continue;
            }
            temp += value;
            // The & goes only between entries, so there is no leading separator and an empty table
            // gives "".
            if (s.length() > 0) s += "&";
            s += temp;
        }
        return s;
    }


    /**
     * Builds the pairs from toString, so blank rows are already gone; the array has one row per
     * &-separated entry.
     */
    public String[][] toArray()
    {
        ArgumentTokenizer at = new ArgumentTokenizer(this.toString(),'&');
        String[][] arr = new String[at.countTokens()][2];
        int i = 0;
        while(at.hasNext())
        {
            String temp = at.next();
            ArgumentTokenizer at_temp = new ArgumentTokenizer(temp,'=');
            // The first '=' token is the name and the second the value; i advances only after both
            // are stored.
            arr[i][0] = at_temp.nextToken();
            arr[i++][1] = at_temp.nextToken();
        }
        return arr;
    }


    /**
     * Add appends a blank row, which toString skips until both cells are filled; delete needs a
     * selected row and otherwise shows a message and returns.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();
        if (src.equals(addButton))
        {
            DefaultTableModel model = (DefaultTableModel) table.getModel();
            model.addRow(new Object[] { "", ""});
            setClickCountToStart();
        }
        else if (src.equals(delButton))
        {
            int row = table.getSelectedRow();
            if (row < 0)
            {
                // The cast expects the panel's top-level ancestor to be a JDialog.
                JDialog aa=(JDialog)this.getTopLevelAncestor();
                MessageBox msg = new MessageBox(aa, "\u8bf7\u9009\u62e9\u8981\u5220\u9664\u7684\u7cfb\u5217!", Color.red, font);
                msg.show();
                return;
            }
            table.deleteSelectedRows();
        }
    }

}
