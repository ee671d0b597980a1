/*
 * Edits an ordered list of report grouping levels. Each level is a HashMap with the keys ds,
 * group, filter, sort and sortb. Choosing a row in jListGroupLevel makes its map current, refresh
 * copies that map into the text areas and checkbox, and each focus-lost handler writes one field
 * back into the same map. Columns of the data set picked in the combo box can be pressed in
 * jListCols and released over a text area to insert dataset.column text. getGroupString turns
 * every level into one expression string.
 */
package com.evdaren.report.ide.wizard;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.evdaren.base.swing.JListEx;
import com.evdaren.base.tool.Tools;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class PanelGroup extends JPanel
{
    XYLayout xYLayout1 = new XYLayout();
    JLabel jLabelGroup = new JLabel();
    JScrollPane jScrollPane4 = new JScrollPane();
    JTextField jGroupDS = new JTextField();
    JScrollPane jScrollPane3 = new JScrollPane();
    JCheckBox jCheckBoxSort = new JCheckBox();
    JLabel jLabelFilter = new JLabel();
    JScrollPane jScrollPane2 = new JScrollPane();
    JLabel jLabelSort = new JLabel();
    JLabel jLabelDS = new JLabel();
    JTextArea jTextAreaGroup = new JTextArea();
    JTextArea jTextAreaFilter = new JTextArea();
    JTextArea jTextAreaSort = new JTextArea();
    JButton jButtonDel = new JButton();
    JScrollPane jScrollPane1 = new JScrollPane();
    JLabel jLabelGroupLevel = new JLabel();
    JScrollPane jScrollPane5 = new JScrollPane();
    JComboBox jComboBoxDS1 = new JComboBox();
    JButton jButtonAdd = new JButton();

    /**
     * Map of the level selected in jListGroupLevel, or null when none is selected; the editors are
     * enabled only while it is non-null.
     */
    private HashMap currentGroup =
      null;
    /**
     * Text area the mouse last entered, or null after it left; it is the drop target when a column
     * press in jListCols is released.
     */
    private JTextArea currentTextArea =
      null;

    /**
     * One HashMap per grouping level, kept at the same index as its label row in jListGroupLevel
     * so a selected index can be used directly in m_group.get.
     */
    private Vector m_group =
      new Vector();
    /**
     * Data set name mapped to a Vector of its column names, as set by setDS and read whenever the
     * combo selection changes.
     */
    private HashMap m_ds;
    JListEx jListCols = new JListEx();
    JListEx jListGroupLevel = new JListEx();


    /**
     * Stores the data set map and lists its keys in the combo box in the map's iteration order,
     * then selects the first one so the column list is filled for it.
     */
    public void setDS(HashMap h)
    {
        m_ds = h;
        jComboBoxDS1.removeAllItems();

        // init DS list
        Iterator I = h.keySet().iterator();

        while(I.hasNext())
        {
            String key = (String)I.next();

            jComboBoxDS1.addItem(key);
        }

        jComboBoxDS1.setSelectedIndex(0);
    }

    /**
     * Greys out and disables the three text areas and the checkbox when no level is current;
     * otherwise enables them and loads the current map's values, so the editors always show the
     * level they will write back into.
     */
    private void refresh()
    {

        // enable or disable some ctrl.
        boolean b = (currentGroup != null);

        jTextAreaGroup.setEnabled(b);
        jTextAreaFilter.setEnabled(b);
        jTextAreaSort.setEnabled(b);
        jCheckBoxSort.setEnabled(b);

      if(b)
      {
        jTextAreaGroup.setBackground(Color.white);
        jTextAreaFilter.setBackground(Color.white);
        jTextAreaSort.setBackground(Color.white);
      }
      else
      {
        jTextAreaGroup.setBackground(Color.lightGray);
        jTextAreaFilter.setBackground(Color.lightGray);
        jTextAreaSort.setBackground(Color.lightGray);
      }


      if (b)
      {
        // refresh content.
        String s;

        s = (String)currentGroup.get("ds");
        jGroupDS.setText(s);

        s = (String)currentGroup.get("group");
        jTextAreaGroup.setText(s);

        s = (String)currentGroup.get("filter");
        jTextAreaFilter.setText(s);

        s = (String)currentGroup.get("sort");
        jTextAreaSort.setText(s);

        // sortb is only stored by the checkbox focus handler, so a new level has no entry and
        // shows unchecked.
        Object o = currentGroup.get("sortb");

        if(o instanceof Boolean)
        {
          jCheckBoxSort.setSelected((Boolean)o);
        }
        else
        {
          jCheckBoxSort.setSelected(false);
        }

      }
    }

    public Vector getGroup()
    {
        return m_group;
    }

    /**
     * Builds one string per level as ds.Group(group,sortb,filter,sort), with false for a missing
     * sortb and empty text for a missing filter or sort. For example ds "orders", group
     * "orders.region", sortb true, no filter, sort "orders.date" gives
     * "orders.Group(orders.region,true,,orders.date)". Returns null if there are no levels or if
     * any level lacks ds or group.
     */
    public Vector getGroupString()
    {
        Vector group =
          null;

        for(int i = 0; i < m_group.size(); i++)
        {
            if (group == null)
            {
                group = new Vector();
            }

            HashMap hm = (HashMap)m_group.get(i);

            // ds
            Object o = hm.get("ds");

            if ( o == null)    // invalid parameter
              return null;

            String s =
              ((String)o).concat( ".Group(");

            // group
            o = hm.get("group");

            if ( o == null)
              return null;    // invalid parameter

            s = s.concat((String)o);

            // sortb
            o = hm.get("sortb");

            if(o == null)
                s = s.concat(",false");
            else
                s = s.concat(",".concat(((Boolean)o).toString()));

            // filter
            o = hm.get("filter");
            s = s.concat(",".concat( String.valueOf(o != null ? o : "")));

            // sort
            o = hm.get("sort");
            s = s.concat(",".concat( String.valueOf(o != null ? o : "")).concat( ")"));

            group.addElement(s);
        }

        return group;
    }

    /**
     * 构造函数
     */
    public PanelGroup()
    {
        // jbInit builds the controls, then refresh disables the editors because no level is
        // selected yet.
        try
        {
            jbInit();
            refresh();
        }
        catch(Exception ex)
        {
          Tools.showException(ex);
        }

    }

    /**
     * Places every control at fixed coordinates with XYLayout and wires each listener adapter to
     * its handler in this class.
     */
    void jbInit()
      throws Exception
    {
        // scroll pane
        jScrollPane4.setBorder(BorderFactory.createLoweredBevelBorder());
        jScrollPane4.setVerticalScrollBarPolicy(
          ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jScrollPane4.setHorizontalScrollBarPolicy(
          ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // lable group
        jLabelGroup.setText("分组表达式");
        this.setLayout(xYLayout1);
        jGroupDS.setEditable(false);

        // scroll pane
        jScrollPane3.setHorizontalScrollBarPolicy(
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jScrollPane3.setVerticalScrollBarPolicy(
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jScrollPane3.setBorder(BorderFactory.createLoweredBevelBorder());

        // check sort
        jCheckBoxSort.setText("逆序排列");
        // The sort flag is saved when the checkbox loses focus, not when it is clicked.
        jCheckBoxSort.addFocusListener(new PanelGroup_jCheckBoxSort_focusAdapter(this));

        // lable filter
        jLabelFilter.setText("过滤表达式");

        // scroll pane
        jScrollPane2.setHorizontalScrollBarPolicy(
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jScrollPane2.setBorder(BorderFactory.createLoweredBevelBorder());

        // label sort
        jLabelSort.setText("排序表达式");

        // label ds
        jLabelDS.setText("分组数据集");
        xYLayout1.setWidth(367);
        xYLayout1.setHeight(304);


        //jTextAreaGroup
        jTextAreaGroup.addFocusListener(new PanelGroup_jTextAreaGroup_focusAdapter(this));

        //jTextAreaFilter
        jTextAreaFilter.addFocusListener(new PanelGroup_jTextAreaFilter_focusAdapter(this));

        //jTextAreaSort
        jTextAreaSort.addFocusListener(new PanelGroup_jTextAreaSort_focusAdapter(this));

        jTextAreaGroup.setText("");
        jTextAreaGroup.addMouseListener(new PanelGroup_jTextAreaGroup_mouseAdapter(this));
        jTextAreaFilter.setText("");
        jTextAreaFilter.addMouseListener(new PanelGroup_jTextAreaFilter_mouseAdapter(this));
        jButtonDel.setText("删除D");
        jButtonDel.addActionListener(new PanelGroup_jButtonDel_actionAdapter(this));
        jButtonDel.setMnemonic('D');
        jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
        jLabelGroupLevel.setText("分组");
        jLabelGroupLevel.setRequestFocusEnabled(true);
        jScrollPane5.setBorder(BorderFactory.createLoweredBevelBorder());
        jComboBoxDS1.addItemListener(new PanelGroup_jComboBoxDS1_itemAdapter(this));
        jButtonAdd.setText("增加A");
        jButtonAdd.addActionListener(new PanelGroup_jButtonAdd_actionAdapter(this));
        jButtonAdd.setMnemonic('A');

        // jListCols drag of a column into a text area
        jListCols.addMouseListener(new PanelGroup_jListCols_mouseAdapter(this));

        // jListGroupLevel selection of a group
        jListGroupLevel.addMouseListener(new PanelGroup_jListGroupLevel_mouseAdapter(this));
        jTextAreaSort.addMouseListener(new PanelGroup_jTextAreaSort_mouseAdapter(this));
        this.add(jButtonAdd, new XYConstraints(8, 130, -1, -1));
        this.add(jButtonDel, new XYConstraints(75, 130, -1, -1));
        this.add(jScrollPane1, new XYConstraints(9, 28, 134, 98));
        jScrollPane1.getViewport().add(jListGroupLevel, null);
        this.add(jScrollPane5, new XYConstraints(10, 195, 134, 98));
        this.add(jLabelGroupLevel, new XYConstraints(10, 8, -1, -1));
        this.add(jCheckBoxSort, new XYConstraints(282, 119, -1, -1));
        this.add(jScrollPane2, new XYConstraints(156, 57, 198, 58));
        this.add(jLabelGroup, new XYConstraints(155, 37, 68, -1));
        this.add(jLabelDS, new XYConstraints(155, 9, -1, -1));
        this.add(jGroupDS, new XYConstraints(220, 4, 134, 25));
        this.add(jLabelFilter, new XYConstraints(156, 124, -1, -1));
        this.add(jScrollPane3, new XYConstraints(156, 146, 198, 58));
        this.add(jLabelSort, new XYConstraints(155, 211, -1, -1));
        this.add(jScrollPane4, new XYConstraints(156, 235, 198, 58));
        this.add(jComboBoxDS1, new XYConstraints(10, 164, 134, 25));
        jScrollPane4.getViewport().add(jTextAreaSort, null);
        jScrollPane3.getViewport().add(jTextAreaFilter, null);
        jScrollPane2.getViewport().add(jTextAreaGroup, null);
        jScrollPane5.getViewport().add(jListCols, null);

    }

    /**
     * Commits the group expression into the current level's map when the editor loses focus; the
     * other three focus-lost handlers do the same for their own keys.
     */
    void jTextAreaGroup_focusLost(FocusEvent e)
    {
        if(currentGroup == null)
            return;

        currentGroup.put("group", jTextAreaGroup.getText());
    }

    void jTextAreaSort_focusLost(FocusEvent e)
    {
        if(currentGroup == null)
            return;

        currentGroup.put("sort", jTextAreaSort.getText());
    }

    void jCheckBoxSort_focusLost(FocusEvent e)
    {
        if(currentGroup == null)
            return;

        currentGroup.put("sortb",
                         new Boolean(jCheckBoxSort.isSelected()));
    }

    void jTextAreaFilter_focusLost(FocusEvent e)
    {
        if(currentGroup == null)
            return;

        currentGroup.put("filter", jTextAreaFilter.getText());
    }

    /**
     * Appends a level labelled with the group prefix and its 1-based position (the third level
     * gets 3), adds a matching empty map so the indices stay aligned, then selects and loads it.
     */
    void jButtonAdd_actionPerformed(ActionEvent e)
    {
        String s = "分组";
        s = s.concat(Integer.toString(jListGroupLevel.data.getSize() + 1));

        jListGroupLevel.data.addElement(s);
        // add a HashMap
        HashMap hm = new HashMap();

        m_group.add(hm);

        //current level
        jListGroupLevel.setSelectedIndex(jListGroupLevel.data.size() - 1);

        jListGroupLevel_mousePressed(null);
    }

    /**
     * Removes the selected level from both m_group and the list, then relabels the remaining rows
     * 1..n so the numbers have no gap. The last row is then selected and loaded; if none are left,
     * the deferred handler finds index -1 and currentGroup stays null.
     */
    void jButtonDel_actionPerformed(ActionEvent e)
    {
        int i = jListGroupLevel.getSelectedIndex();

        if ( i < 0)
          return;

        // remove group
        m_group.remove(i);
        jListGroupLevel.data.remove(i);

        // re-format the content
        int n = jListGroupLevel.data.getSize();

        jListGroupLevel.data.removeAllElements();

        for(int j = 0 ; j < n; j ++)
        {
            String s = "分组";
            s = s.concat(Integer.toString(j + 1));

            jListGroupLevel.data.addElement(s);
        }

        // re-set index
        currentGroup = null;

        // Called while currentGroup is null, so the editors stay disabled until the deferred
        // selection loads a level.
        refresh();
        
        //current level
        jListGroupLevel.setSelectedIndex(jListGroupLevel.data.size() - 1);

        jListGroupLevel_mousePressed(null);
    }

    /**
     * Replaces the column list with the columns of the newly selected data set; a name with no
     * entry in m_ds leaves the list empty.
     */
    void jComboBoxDS1_itemStateChanged(ItemEvent e)
    {
        // re-init cols
        jListCols.data.removeAllElements();

        // current ds.
        String ds = (String)jComboBoxDS1.getSelectedItem();

        Vector v = (Vector)m_ds.get(ds);

        if(v == null)
            return;

        for(int i = 0 ; i < v.size(); i ++) {
            jListCols.data.addElement(v.get(i));
        }
    }

    /**
     * Runs later on the event thread, so the list's own press handling can update the selection
     * first; the handler is also called with null after an add or delete to load the new
     * selection.
     */
    void jListGroupLevel_mousePressed(MouseEvent e)
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                int index = jListGroupLevel.getSelectedIndex();
                if(index < 0)
                    return;

                currentGroup = (HashMap)m_group.get(index);

                refresh();
            }
        });
    }
    /**
     * Starts a column drag by disabling the list and showing a hand cursor; nothing happens when
     * no column is selected.
     */
    void jListCols_mousePressed(MouseEvent e)
    {
        // if nothing selected return.
        if(jListCols.getSelectedIndex() == -1)
              return;

        // disabled list when started draged.
      jListCols.setEnabled(false);

        // set cursor shape.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Ends the drag and inserts "dataset.column" at the caret or over the selected text of the
     * hovered text area, for example "orders.id". A text area is enabled only while currentGroup
     * is non-null, so the map writes below have a target.
     */
    void jListCols_mouseReleased(MouseEvent e)
    {
        // enable list
        jListCols.setEnabled(true);

        // restore cursor
        this.setCursor(Cursor.getDefaultCursor());

        // if nothing focused
      if(currentTextArea == null)
        return;

      if(!currentTextArea.isEnabled())
        return;
        
      // check if DS is same
      
      String ds_cur = (String)jComboBoxDS1.getSelectedItem();
      String ds_this = jGroupDS.getText();
      
      
      // The first column dropped into a level fixes that level's data set; a later drop from a
      // different data set (compared ignoring case) shows a message and inserts nothing.
      if(!Tools.isValidString(ds_this))
      {
        jGroupDS.setText(ds_cur);
        
        currentGroup.put("ds", ds_cur);
      }
      else if(!ds_this.equalsIgnoreCase(ds_cur))
      {
        JOptionPane.showMessageDialog(
          getParent(),
          "分组数据集和参数的数据集必须相同！");
        return;
      }
      
        // add name to textarea.
        String col = (String)jListCols.getSelectedValue();
        String table = (String)jComboBoxDS1.getSelectedItem();

        table = String.valueOf(table).concat(
                        ((new StringBuffer())
                          .append('.')
                          .append(col)
                          .toString()));

        currentTextArea.replaceSelection(table);
        currentTextArea.requestFocus();
    }

    void jTextAreaGroup_mouseEntered(MouseEvent e)
    {
        // The enter and exit handlers of the three text areas track which one is under the mouse
        // for the column drop.
        currentTextArea = jTextAreaGroup;
    }

    void jTextAreaGroup_mouseExited(MouseEvent e)
    {
        currentTextArea = null;
    }

    void jTextAreaFilter_mouseEntered(MouseEvent e)
    {
        currentTextArea = jTextAreaFilter;
    }

    void jTextAreaFilter_mouseExited(MouseEvent e)
    {
        currentTextArea = null;
    }

    void jTextAreaSort_mouseEntered(MouseEvent e)
    {
        currentTextArea = jTextAreaSort;
    }

    void jTextAreaSort_mouseExited(MouseEvent e)
    {
        currentTextArea = null;
    }
}
