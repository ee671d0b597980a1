package com.evdaren.report.dbexplorer;

import com.evdaren.base.tool.Tools;
import com.evdaren.report.dbexplorer.swing.JTableEx1;
import javax.swing.tree.DefaultMutableTreeNode;

public class FraMain extends javax.swing.JFrame {
    
    private java.sql.DatabaseMetaData jDatabaseMetaDataCurrent;
    private java.sql.ResultSet jResultSetCurrent;
    private String strCatalogName;
    private String strSchemaName;
    
    private javax.swing.JTabbedPane jTabbedPaneRight;
    private JTableEx1 jTableProperty;
    private javax.swing.table.DefaultTableColumnModel jTablePropertyColumnModel;
    private javax.swing.table.TableColumn jTablePropertyColumnName;
    private javax.swing.table.TableColumn jTablePropertyColumnProperty;
    
    private int
            iTabbedPaneRight                   = 0;
    private int
            iShouldbeTabbedPaneRightIndex      = 0;
    
    private void ReadSybaseSchemas(DefaultMutableTreeNode dmtnSyabseCurrent) {
        try {
	    jResultSetCurrent = jDatabaseMetaDataCurrent.getSchemas();
            int iSchema = 0;
            while (jResultSetCurrent.next()) {
                strSchemaName = jResultSetCurrent.getString(1);
                strCatalogName = null;
                DefaultMutableTreeNode dmtnSybaseSchema = new DefaultMutableTreeNode(new TreeNodeObjectEx(strSchemaName, TreeNodeObjectEx.SCHEMA));
                dmtnSyabseCurrent.insert(dmtnSybaseSchema, iSchema);
                AddUserTableLabel(dmtnSybaseSchema);
                AddSystemTableLabel(dmtnSybaseSchema);
                AddViewLabel(dmtnSybaseSchema);
                AddProcedureLabel(dmtnSybaseSchema);
                iSchema++;
            }
            jResultSetCurrent.close();
        } catch (Throwable t) {
            Tools.showException(t);
        }
    }
    
    private void AddUserTableLabel(DefaultMutableTreeNode dmtnSchemaCurrent) {
        TreeNodeObjectEx tno = new TreeNodeObjectEx("用户表", TreeNodeObjectEx.USERTABLELABEL);
        if (strCatalogName != null) tno.putProperty("TABLE_CAT", strCatalogName);
        if (strSchemaName != null) tno.putProperty("TABLE_SCHEM", strSchemaName);
        DefaultMutableTreeNode dmtnUserTableLabel = new DefaultMutableTreeNode(tno);
        dmtnSchemaCurrent.add(dmtnUserTableLabel);
        dmtnUserTableLabel.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("临时节点", TreeNodeObjectEx.TEMPORARY)));
    }
    
    private void AddSystemTableLabel(DefaultMutableTreeNode dmtnSchemaCurrent) {
        TreeNodeObjectEx tno = new TreeNodeObjectEx("系统表", TreeNodeObjectEx.SYSTEMTABLELABEL);
        if (strCatalogName != null) tno.putProperty("TABLE_CAT", strCatalogName);
        if (strSchemaName != null) tno.putProperty("TABLE_SCHEM", strSchemaName);
        DefaultMutableTreeNode dmtnSystemTableLabel = new DefaultMutableTreeNode(tno);
        dmtnSchemaCurrent.add(dmtnSystemTableLabel);
        dmtnSystemTableLabel.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("临时节点", TreeNodeObjectEx.TEMPORARY)));
    }
    
    private void AddViewLabel(DefaultMutableTreeNode dmtnSchemaCurrent) {
        TreeNodeObjectEx tno = new TreeNodeObjectEx("视图", TreeNodeObjectEx.VIEWLABEL);
        if (strCatalogName != null) tno.putProperty("TABLE_CAT", strCatalogName);
        if (strSchemaName != null) tno.putProperty("TABLE_SCHEM", strSchemaName);
        DefaultMutableTreeNode dmtnViewLabel = new DefaultMutableTreeNode(tno);
        dmtnSchemaCurrent.add(dmtnViewLabel);
        dmtnViewLabel.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("临时节点", TreeNodeObjectEx.TEMPORARY)));
    }
    
    private void AddProcedureLabel(DefaultMutableTreeNode dmtnSchemaCurrent) {
        TreeNodeObjectEx tno = new TreeNodeObjectEx("存储过程", TreeNodeObjectEx.PROCEDURELABEL);
        if (strCatalogName != null) tno.putProperty("TABLE_CAT", strCatalogName);
        if (strSchemaName != null) tno.putProperty("TABLE_SCHEM", strSchemaName);
        DefaultMutableTreeNode dmtnProcedureLabel = new DefaultMutableTreeNode(tno);
        dmtnSchemaCurrent.add(dmtnProcedureLabel);
        dmtnProcedureLabel.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("临时节点", TreeNodeObjectEx.TEMPORARY)));
    }
    
    final void CatalogClicked() {
        
        ((javax.swing.table.DefaultTableModel) jTableProperty.getModel()).setColumnCount(2);
        jTablePropertyColumnModel = (javax.swing.table.DefaultTableColumnModel) jTableProperty.getColumnModel();
        jTablePropertyColumnName = jTablePropertyColumnModel.getColumn(0);
        jTablePropertyColumnName.setHeaderValue("名称");
        jTableProperty.setColumnEnable("名称", false);
        jTablePropertyColumnName.setMinWidth(300);
        jTablePropertyColumnName.setWidth(300);
        jTablePropertyColumnName.setMinWidth(9);
        jTablePropertyColumnProperty = jTablePropertyColumnModel.getColumn(1);
        jTablePropertyColumnProperty.setHeaderValue("值");
        jTableProperty.setColumnEnable("值", false);
        jTablePropertyColumnProperty.setMinWidth(370);
        jTablePropertyColumnProperty.setWidth(370);
        jTablePropertyColumnProperty.setMinWidth(9);
        
        ((javax.swing.table.DefaultTableModel) jTableProperty.getModel()).setRowCount(8);
        jTableProperty.setValueAt("类型", 0, 0);
        jTableProperty.setValueAt("Catalog", 0, 1);
        jTableProperty.setValueAt("", 1, 0);
        jTableProperty.setValueAt("", 1, 1);
        jTableProperty.setValueAt("", 2, 0);
        jTableProperty.setValueAt("", 2, 1);
        jTableProperty.setValueAt("", 3, 0);
        jTableProperty.setValueAt("", 3, 1);
        jTableProperty.setValueAt("", 4, 0);
        jTableProperty.setValueAt("", 4, 1);
        jTableProperty.setValueAt("", 5, 0);
        jTableProperty.setValueAt("", 5, 1);
        jTableProperty.setValueAt("", 6, 0);
        jTableProperty.setValueAt("", 6, 1);
        jTableProperty.setValueAt("", 7, 0);
        jTableProperty.setValueAt("", 7, 1);
        
        jTabbedPaneRight.setEnabledAt(1, false);
        jTabbedPaneRight.setEnabledAt(2, true);
        
        if (1 == iTabbedPaneRight) {
            jTabbedPaneRight.removeChangeListener(jTabbedPaneRightChangeListener);
            jTabbedPaneRight.setSelectedIndex(0);
            jTabbedPaneRight.addChangeListener(jTabbedPaneRightChangeListener);
        }
        
    }
    
    final void SchemaClicked() {
        
        ((javax.swing.table.DefaultTableModel) jTableProperty.getModel()).setColumnCount(2);
        jTablePropertyColumnModel = (javax.swing.table.DefaultTableColumnModel) jTableProperty.getColumnModel();
        jTablePropertyColumnName = jTablePropertyColumnModel.getColumn(0);
        jTablePropertyColumnName.setHeaderValue("名称");
        jTableProperty.setColumnEnable("名称", false);
        jTablePropertyColumnName.setMinWidth(300);
        jTablePropertyColumnName.setWidth(300);
        jTablePropertyColumnName.setMinWidth(9);
        jTablePropertyColumnProperty = jTablePropertyColumnModel.getColumn(1);
        jTablePropertyColumnProperty.setHeaderValue("值");
        jTableProperty.setColumnEnable("值", false);
        jTablePropertyColumnProperty.setMinWidth(370);
        jTablePropertyColumnProperty.setWidth(370);
        jTablePropertyColumnProperty.setMinWidth(9);
        
        ((javax.swing.table.DefaultTableModel) jTableProperty.getModel()).setRowCount(8);
        jTableProperty.setValueAt("类型", 0, 0);
        jTableProperty.setValueAt("Schema", 0, 1);
        jTableProperty.setValueAt("", 1, 0);
        jTableProperty.setValueAt("", 1, 1);
        jTableProperty.setValueAt("", 2, 0);
        jTableProperty.setValueAt("", 2, 1);
        jTableProperty.setValueAt("", 3, 0);
        jTableProperty.setValueAt("", 3, 1);
        jTableProperty.setValueAt("", 4, 0);
        jTableProperty.setValueAt("", 4, 1);
        jTableProperty.setValueAt("", 5, 0);
        jTableProperty.setValueAt("", 5, 1);
        jTableProperty.setValueAt("", 6, 0);
        jTableProperty.setValueAt("", 6, 1);
        jTableProperty.setValueAt("", 7, 0);
        jTableProperty.setValueAt("", 7, 1);
        
        jTabbedPaneRight.setEnabledAt(1, false);
        jTabbedPaneRight.setEnabledAt(2, true);
        
        if (1 == iTabbedPaneRight) {
            jTabbedPaneRight.removeChangeListener(jTabbedPaneRightChangeListener);
            jTabbedPaneRight.setSelectedIndex(0);
            jTabbedPaneRight.addChangeListener(jTabbedPaneRightChangeListener);
        }
        
    }
    
    final void SystemTableLabelClicked(DefaultMutableTreeNode dmtnSystemTableLabel) {
        ((javax.swing.table.DefaultTableModel) jTableProperty.getModel()).setColumnCount(2);
        jTablePropertyColumnModel = (javax.swing.table.DefaultTableColumnModel) jTableProperty.getColumnModel();
        jTablePropertyColumnName = jTablePropertyColumnModel.getColumn(0);
        jTablePropertyColumnName.setHeaderValue("名称");
        jTableProperty.setColumnEnable("名称", false);
        jTablePropertyColumnName.setMinWidth(300);
        jTablePropertyColumnName.setWidth(300);
        jTablePropertyColumnName.setMinWidth(9);
        jTablePropertyColumnProperty = jTablePropertyColumnModel.getColumn(1);
        jTablePropertyColumnProperty.setHeaderValue("值");
        jTableProperty.setColumnEnable("值", false);
        jTablePropertyColumnProperty.setMinWidth(370);
        jTablePropertyColumnProperty.setWidth(370);
        jTablePropertyColumnProperty.setMinWidth(9);
        
        ((javax.swing.table.DefaultTableModel) jTableProperty.getModel()).setRowCount(8);
        jTableProperty.setValueAt("系统表(System tables)数", 0, 0);
        jTableProperty.setValueAt(String.valueOf(dmtnSystemTableLabel.getChildCount()), 0, 1);
        jTableProperty.setValueAt("", 1, 0);
        jTableProperty.setValueAt("", 1, 1);
        jTableProperty.setValueAt("", 2, 0);
        jTableProperty.setValueAt("", 2, 1);
        jTableProperty.setValueAt("", 3, 0);
        jTableProperty.setValueAt("", 3, 1);
        jTableProperty.setValueAt("", 4, 0);
        jTableProperty.setValueAt("", 4, 1);
        jTableProperty.setValueAt("", 5, 0);
        jTableProperty.setValueAt("", 5, 1);
        jTableProperty.setValueAt("", 6, 0);
        jTableProperty.setValueAt("", 6, 1);
        jTableProperty.setValueAt("", 7, 0);
        jTableProperty.setValueAt("", 7, 1);
        
        jTabbedPaneRight.setEnabledAt(1, false);
        jTabbedPaneRight.setEnabledAt(2, true);
        
        if ((iShouldbeTabbedPaneRightIndex == iTabbedPaneRight) || (1 == iShouldbeTabbedPaneRightIndex)) {
            if ((0 != iTabbedPaneRight) && (2 != iTabbedPaneRight)) {
                jTabbedPaneRight.removeChangeListener(jTabbedPaneRightChangeListener);
                jTabbedPaneRight.setSelectedIndex(0);
                jTabbedPaneRight.addChangeListener(jTabbedPaneRightChangeListener);
            }
        } else {
            jTabbedPaneRight.removeChangeListener(jTabbedPaneRightChangeListener);
            jTabbedPaneRight.setSelectedIndex(iShouldbeTabbedPaneRightIndex);
            jTabbedPaneRight.addChangeListener(jTabbedPaneRightChangeListener);
        }
    }
    
    final void UserTableLabelClicked(DefaultMutableTreeNode dmtnUserTableLabel) {
        ((javax.swing.table.DefaultTableModel) jTableProperty.getModel()).setColumnCount(2);
        jTablePropertyColumnModel = (javax.swing.table.DefaultTableColumnModel) jTableProperty.getColumnModel();
        jTablePropertyColumnName = jTablePropertyColumnModel.getColumn(0);
        jTablePropertyColumnName.setHeaderValue("名称");
        jTableProperty.setColumnEnable("名称", false);
        jTablePropertyColumnName.setMinWidth(300);
        jTablePropertyColumnName.setWidth(300);
        jTablePropertyColumnName.setMinWidth(9);
        jTablePropertyColumnProperty = jTablePropertyColumnModel.getColumn(1);
        jTablePropertyColumnProperty.setHeaderValue("值");
        jTableProperty.setColumnEnable("值", false);
        jTablePropertyColumnProperty.setMinWidth(370);
        jTablePropertyColumnProperty.setWidth(370);
        jTablePropertyColumnProperty.setMinWidth(9);
        
        ((javax.swing.table.DefaultTableModel) jTableProperty.getModel()).setRowCount(8);
        jTableProperty.setValueAt("用户表(User tables)数", 0, 0);
        jTableProperty.setValueAt(String.valueOf(dmtnUserTableLabel.getChildCount()), 0, 1);
        jTableProperty.setValueAt("", 1, 0);
        jTableProperty.setValueAt("", 1, 1);
        jTableProperty.setValueAt("", 2, 0);
        jTableProperty.setValueAt("", 2, 1);
        jTableProperty.setValueAt("", 3, 0);
        jTableProperty.setValueAt("", 3, 1);
        jTableProperty.setValueAt("", 4, 0);
        jTableProperty.setValueAt("", 4, 1);
        jTableProperty.setValueAt("", 5, 0);
        jTableProperty.setValueAt("", 5, 1);
        jTableProperty.setValueAt("", 6, 0);
        jTableProperty.setValueAt("", 6, 1);
        jTableProperty.setValueAt("", 7, 0);
        jTableProperty.setValueAt("", 7, 1);
        
        jTabbedPaneRight.setEnabledAt(1, false);
        jTabbedPaneRight.setEnabledAt(2, true);
        
        if ((iShouldbeTabbedPaneRightIndex == iTabbedPaneRight) || (1 == iShouldbeTabbedPaneRightIndex)) {
            if ((0 != iTabbedPaneRight) && (2 != iTabbedPaneRight)) {
                jTabbedPaneRight.removeChangeListener(jTabbedPaneRightChangeListener);
                jTabbedPaneRight.setSelectedIndex(0);
                jTabbedPaneRight.addChangeListener(jTabbedPaneRightChangeListener);
            }
        } else {
            jTabbedPaneRight.removeChangeListener(jTabbedPaneRightChangeListener);
            jTabbedPaneRight.setSelectedIndex(iShouldbeTabbedPaneRightIndex);
            jTabbedPaneRight.addChangeListener(jTabbedPaneRightChangeListener);
        }
    }
    
    final void DefaultClicked() {
        
        ((javax.swing.table.DefaultTableModel) jTableProperty.getModel()).setColumnCount(2);
        jTablePropertyColumnModel = (javax.swing.table.DefaultTableColumnModel) jTableProperty.getColumnModel();
        jTablePropertyColumnName = jTablePropertyColumnModel.getColumn(0);
        jTablePropertyColumnName.setHeaderValue("名称");
        jTableProperty.setColumnEnable("名称", false);
        jTablePropertyColumnName.setMinWidth(300);
        jTablePropertyColumnName.setWidth(300);
        jTablePropertyColumnName.setMinWidth(9);
        jTablePropertyColumnProperty = jTablePropertyColumnModel.getColumn(1);
        jTablePropertyColumnProperty.setHeaderValue("值");
        jTableProperty.setColumnEnable("值", false);
        jTablePropertyColumnProperty.setMinWidth(370);
        jTablePropertyColumnProperty.setWidth(370);
        jTablePropertyColumnProperty.setMinWidth(9);
        
        ((javax.swing.table.DefaultTableModel) jTableProperty.getModel()).setRowCount(8);
        jTableProperty.setValueAt("", 0, 0);
        jTableProperty.setValueAt("", 0, 1);
        jTableProperty.setValueAt("", 1, 0);
        jTableProperty.setValueAt("", 1, 1);
        jTableProperty.setValueAt("", 2, 0);
        jTableProperty.setValueAt("", 2, 1);
        jTableProperty.setValueAt("", 3, 0);
        jTableProperty.setValueAt("", 3, 1);
        jTableProperty.setValueAt("", 4, 0);
        jTableProperty.setValueAt("", 4, 1);
        jTableProperty.setValueAt("", 5, 0);
        jTableProperty.setValueAt("", 5, 1);
        jTableProperty.setValueAt("", 6, 0);
        jTableProperty.setValueAt("", 6, 1);
        jTableProperty.setValueAt("", 7, 0);
        jTableProperty.setValueAt("", 7, 1);
        
    }
}
