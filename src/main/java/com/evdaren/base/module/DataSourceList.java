/*
 * Shows a DataSourceListModel in a 500x440 list, drawing each row with DataSourceRenderer.
 */
package com.evdaren.base.module;

import javax.swing.JList;

public class DataSourceList extends JList {
    public DataSourceList(DataSourceListModel model){
        super(model);
        setSize(500,440);
        setCellRenderer(new DataSourceRenderer());
    }
}
