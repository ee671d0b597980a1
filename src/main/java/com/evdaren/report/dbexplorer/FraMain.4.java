package com.evdaren.report.dbexplorer;

import com.evdaren.base.module.DataSource;
import com.evdaren.base.tool.Tools;
import com.evdaren.report.dbexplorer.swing.JTableEx1;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import javax.swing.JFrame;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

public class FraMain extends JFrame {
    public int m_iRowNumber;
    public boolean m_bRowLimited;
    static int iCharWidth;
    private TreeNodeObjectEx jTreeNodeObjectExTable;
    private JTableEx1 jTableData;
    private DatabaseMetaData jDatabaseMetaDataCurrent;
    private Statement jStatementCurrent;
    private String strSql;
    private ResultSet jResultSetCurrent;

    DataSource jDataSourceCurrent = null;
    private String strCurrentTableWithOwner = null;

    private String strDBEncoding;

    private String strSchemaName;
    private String strCatalogName;

    private void SystemTableLabelWillExpand(DefaultMutableTreeNode prmParentNode, TreeNodeObjectEx prmTreeNodeObjectEx) {
        try {
            if (prmTreeNodeObjectEx.isReadFromDatabase()) {
                return;
            } else {
                prmParentNode.removeAllChildren();
            }
            strSchemaName = prmTreeNodeObjectEx.getProperty("TABLE_SCHEM");
            strCatalogName = prmTreeNodeObjectEx.getProperty("TABLE_CAT");
            jResultSetCurrent = jDatabaseMetaDataCurrent.getTables(strCatalogName, strSchemaName, null, new String[]{"SYSTEM TABLE"});

            DefaultMutableTreeNode dfmtnTableColumnLabel;
            DefaultMutableTreeNode dfmtnTableTriggerLabel;
            DefaultMutableTreeNode dfmtnTableConstraintLabel;
            DefaultMutableTreeNode dfmtnTableIndexLabel;
            TreeNodeObjectEx treeNodeObjectExIndexLabel;
            DefaultMutableTreeNode dfmtnTableCrossReferenceLabel;
            while (jResultSetCurrent.next()) {
                if (2 == jDataSourceCurrent.getDBType()) {
                    jTreeNodeObjectExTable = new TreeNodeObjectEx(jResultSetCurrent.getString(2) + "." + jResultSetCurrent.getString(3), jResultSetCurrent.getString(3), TreeNodeObjectEx.SYSTEMTABLE);
                } else if (3 == jDataSourceCurrent.getDBType()) {
                    jTreeNodeObjectExTable = new TreeNodeObjectEx(jResultSetCurrent.getString(1) + "." + jResultSetCurrent.getString(3), jResultSetCurrent.getString(3), TreeNodeObjectEx.USERTABLE);
                } else {
                    jTreeNodeObjectExTable = new TreeNodeObjectEx(strSchemaName + "." + jResultSetCurrent.getString(3), jResultSetCurrent.getString(3), TreeNodeObjectEx.SYSTEMTABLE);
                }

                if (null != jResultSetCurrent.getString(1))
                    jTreeNodeObjectExTable.putProperty("TABLE_CAT", jResultSetCurrent.getString(1));

                if (null != jResultSetCurrent.getString(2))
                    jTreeNodeObjectExTable.putProperty("TABLE_SCHEM", jResultSetCurrent.getString(2));

                if (null != jResultSetCurrent.getString(3))
                    jTreeNodeObjectExTable.putProperty("TABLE_NAME", jResultSetCurrent.getString(3));

                if (null != jResultSetCurrent.getString(4))
                    jTreeNodeObjectExTable.putProperty("TABLE_TYPE", jResultSetCurrent.getString(4));

                if (null != jResultSetCurrent.getString(5))
                    jTreeNodeObjectExTable.putProperty("REMARKS", jResultSetCurrent.getString(5));

                DefaultMutableTreeNode dfmtnTable = new DefaultMutableTreeNode(jTreeNodeObjectExTable);
                prmParentNode.add(dfmtnTable);

                dfmtnTableColumnLabel = new DefaultMutableTreeNode(new TreeNodeObjectEx("列(Columns)", TreeNodeObjectEx.SYSTEMTABLECOLUMNLABEL));
                dfmtnTable.add(dfmtnTableColumnLabel);

                treeNodeObjectExIndexLabel = new TreeNodeObjectEx("索引(Indexs)", TreeNodeObjectEx.SYSTEMTABLEINDEXLABEL);
                dfmtnTableIndexLabel = new DefaultMutableTreeNode(treeNodeObjectExIndexLabel);
                if (null != jResultSetCurrent.getString(1))
                    treeNodeObjectExIndexLabel.putProperty("TABLE_CAT", jResultSetCurrent.getString(1));
                if (null != jResultSetCurrent.getString(2))
                    treeNodeObjectExIndexLabel.putProperty("TABLE_SCHEM", jResultSetCurrent.getString(2));
                if (null != jResultSetCurrent.getString(3))
                    treeNodeObjectExIndexLabel.putProperty("TABLE_NAME", jResultSetCurrent.getString(3));
                dfmtnTable.add(dfmtnTableIndexLabel);

                dfmtnTableConstraintLabel = new DefaultMutableTreeNode(new TreeNodeObjectEx("约束(Constraints)", TreeNodeObjectEx.SYSTEMTABLECONSTRAINTLABEL));
                dfmtnTable.add(dfmtnTableConstraintLabel);

                dfmtnTableCrossReferenceLabel = new DefaultMutableTreeNode(new TreeNodeObjectEx("相关性", TreeNodeObjectEx.USERTABLECROSSREFERENCELABEL));
                dfmtnTable.add(dfmtnTableCrossReferenceLabel);

                dfmtnTableTriggerLabel = new DefaultMutableTreeNode(new TreeNodeObjectEx("触发器(Triggers)", TreeNodeObjectEx.SYSTEMTABLETRIGGERLABEL));
                dfmtnTable.add(dfmtnTableTriggerLabel);
            }
            jResultSetCurrent.close();

            prmTreeNodeObjectEx.setIsReadFromDatabase();

        } catch (Throwable t) {
            Tools.showException(t);
        }
    }

    private void ViewLabelWillExpand(DefaultMutableTreeNode prmParentNode, TreeNodeObjectEx prmTreeNodeObjectEx) {
        try {
            if (prmTreeNodeObjectEx.isReadFromDatabase()) {
                return;
            } else {
                prmParentNode.removeAllChildren();
            }
            strSchemaName = prmTreeNodeObjectEx.getProperty("TABLE_SCHEM");
            strCatalogName = prmTreeNodeObjectEx.getProperty("TABLE_CAT");
            jResultSetCurrent = jDatabaseMetaDataCurrent.getTables(strCatalogName, strSchemaName, null, new String[]{"VIEW"});
            while (jResultSetCurrent.next()) {
                if (2 == jDataSourceCurrent.getDBType()) {
                    jTreeNodeObjectExTable = new TreeNodeObjectEx(jResultSetCurrent.getString(2) + "." + jResultSetCurrent.getString(3), jResultSetCurrent.getString(3), TreeNodeObjectEx.SYSTEMTABLE);
                } else {
                    jTreeNodeObjectExTable = new TreeNodeObjectEx(strSchemaName + "." + jResultSetCurrent.getString(3), jResultSetCurrent.getString(3), TreeNodeObjectEx.SYSTEMTABLE);
                }

                if (null != jResultSetCurrent.getString(1))
                    jTreeNodeObjectExTable.putProperty("TABLE_CAT", jResultSetCurrent.getString(1));

                if (null != jResultSetCurrent.getString(2))
                    jTreeNodeObjectExTable.putProperty("TABLE_SCHEM", jResultSetCurrent.getString(2));

                if (null != jResultSetCurrent.getString(3))
                    jTreeNodeObjectExTable.putProperty("TABLE_NAME", jResultSetCurrent.getString(3));

                if (null != jResultSetCurrent.getString(4))
                    jTreeNodeObjectExTable.putProperty("TABLE_TYPE", jResultSetCurrent.getString(4));

                if (null != jResultSetCurrent.getString(5))
                    jTreeNodeObjectExTable.putProperty("REMARKS", jResultSetCurrent.getString(5));

                DefaultMutableTreeNode dfmtnTable = new DefaultMutableTreeNode(jTreeNodeObjectExTable);
                prmParentNode.add(dfmtnTable);

                dfmtnTable.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("列(Columns)", TreeNodeObjectEx.SYSTEMTABLECOLUMNLABEL)));
                dfmtnTable.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("相关性", TreeNodeObjectEx.SYSTEMTABLECROSSREFERENCELABEL)));
            }
            jResultSetCurrent.close();

            prmTreeNodeObjectEx.setIsReadFromDatabase();

        } catch (Throwable t) {
            Tools.showException(t);
        }
    }

    private void ProcedureLabelWillExpand(DefaultMutableTreeNode prmParentNode, TreeNodeObjectEx prmTreeNodeObjectEx) {
        try {
            if (prmTreeNodeObjectEx.isReadFromDatabase()) {
                return;
            } else {
                prmParentNode.removeAllChildren();
            }
            strSchemaName = prmTreeNodeObjectEx.getProperty("TABLE_SCHEM");
            strCatalogName = prmTreeNodeObjectEx.getProperty("TABLE_CAT");
            jResultSetCurrent = jDatabaseMetaDataCurrent.getProcedures(strCatalogName, strSchemaName, null);
            while (jResultSetCurrent.next()) {
                if (2 == jDataSourceCurrent.getDBType()) {
                    jTreeNodeObjectExTable = new TreeNodeObjectEx(jResultSetCurrent.getString(2) + "." + jResultSetCurrent.getString(3), jResultSetCurrent.getString(3), TreeNodeObjectEx.PROCEDURE);
                } else {
                    jTreeNodeObjectExTable = new TreeNodeObjectEx(strSchemaName + "." + jResultSetCurrent.getString(3), jResultSetCurrent.getString(3), TreeNodeObjectEx.SYSTEMTABLE);
                }
                if (null != jResultSetCurrent.getString(1))
                    jTreeNodeObjectExTable.putProperty("PROCEDURE_CAT", jResultSetCurrent.getString(1));

                if (null != jResultSetCurrent.getString(2))
                    jTreeNodeObjectExTable.putProperty("PROCEDURE_SCHEM", jResultSetCurrent.getString(2));

                if (null != jResultSetCurrent.getString(3))
                    jTreeNodeObjectExTable.putProperty("PROCEDURE_NAME", jResultSetCurrent.getString(3));

                if (null != jResultSetCurrent.getString(7))
                    jTreeNodeObjectExTable.putProperty("REMARKS", jResultSetCurrent.getString(7));

                jTreeNodeObjectExTable.putProperty("PROCEDURE_TYPE", String.valueOf(jResultSetCurrent.getShort(8)));

                DefaultMutableTreeNode dfmtnTable = new DefaultMutableTreeNode(jTreeNodeObjectExTable);
                prmParentNode.add(dfmtnTable);

                dfmtnTable.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("参数", TreeNodeObjectEx.PROCEDUREPARAMETERLABEL)));
                dfmtnTable.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("相关性", TreeNodeObjectEx.PROCEDURECROSSREFERENCELABEL)));
            }
            jResultSetCurrent.close();

            prmTreeNodeObjectEx.setIsReadFromDatabase();

        } catch (Throwable t) {
            Tools.showException(t);
        }
    }

    private void ReadDataFromTable(DefaultMutableTreeNode node, TreeNodeObjectEx prmTreeNodeObjectEx) {
        try {
            if (TreeNodeObjectEx.USERTABLECOLUMNLABEL == prmTreeNodeObjectEx.getType() || TreeNodeObjectEx.SYSTEMTABLECOLUMNLABEL == prmTreeNodeObjectEx.getType()) {
                node = (DefaultMutableTreeNode) node.getParent();
                prmTreeNodeObjectEx = (TreeNodeObjectEx) node.getUserObject();
            }

            int iCount = 0;
            int iColumns = 0;

            String strTable = "";
            String strTableWithOwner = "";

            strTable = prmTreeNodeObjectEx.getName();
            strTableWithOwner = prmTreeNodeObjectEx.getProperty();

            if (strTable.equals(strCurrentTableWithOwner))
                return;

            ResultSet rst;
            if (3 == jDataSourceCurrent.getDBType()) {
                strSql = "SELECT COUNT(*) FROM ".concat(String.valueOf(String.valueOf(strTableWithOwner)));
            } else {
                strSql = "SELECT COUNT(*) FROM ".concat(String.valueOf(String.valueOf(strTable)));
            }
            rst = jStatementCurrent.executeQuery(strSql);
            rst.next();
            iCount = rst.getInt(1);
            rst.close();
            rst = null;
            if (m_bRowLimited) {
                iCount = Math.min(iCount, m_iRowNumber);
            }
            DefaultTableModel dm = (DefaultTableModel) jTableData.getModel();
            dm.setRowCount(iCount);

            if (3 == jDataSourceCurrent.getDBType()) {
                strSql = "SELECT * FROM ".concat(String.valueOf(String.valueOf(strTableWithOwner)));
            } else {
                strSql = "SELECT * FROM ".concat(String.valueOf(String.valueOf(strTable)));
            }
            rst = jStatementCurrent.executeQuery(strSql);
            ResultSetMetaData rsmd = rst.getMetaData();
            iColumns = rsmd.getColumnCount();
            dm.setColumnCount(iColumns + 1);
            DefaultTableColumnModel tcm = (DefaultTableColumnModel) jTableData.getColumnModel();
            TableColumn tcol = tcm.getColumn(0);
            tcol.setHeaderValue("序号");
            tcol.setWidth(20);
            tcol.setMinWidth(9);
            jTableData.setColumnEnable("序号", false);
            int[] iTypes = new int[iColumns];
            for (int j2 = 1; j2 <= iColumns; j2++) {
                tcol = tcm.getColumn(j2);
                String strColumnName = rsmd.getColumnName(j2);
                tcol.setHeaderValue(strColumnName);
                tcol.setMinWidth(iCharWidth * Math.min(Math.max(rsmd.getColumnDisplaySize(j2), strColumnName.getBytes("GBK").length), 20));
                iTypes[j2 - 1] = rsmd.getColumnType(j2);
                tcol.setMinWidth(10);
                jTableData.setColumnEnable(strColumnName, false);
            }
            rst.first();
            boolean bConvert = !"GBK".equalsIgnoreCase(strDBEncoding);
            for (int j3 = 0; !rst.isAfterLast() && j3 < iCount; j3++) {
                jTableData.setValueAt(String.valueOf(j3 + 1), j3, 0);
                for (int k = 1; k <= iColumns; k++) {
                    Object o = rst.getObject(k);
                    if (bConvert) {
                        if (o instanceof String) {
                            if (null != o) {
                                jTableData.setValueAt(new String(o.toString().getBytes(strDBEncoding)), j3, k);
                            } else {
                                jTableData.setValueAt("", j3, k);
                            }
                        } else {
                            jTableData.setValueAt(o, j3, k);
                        }
                    } else {
                        jTableData.setValueAt(o, j3, k);
                    }
                }
                rst.next();
            }
            rst.close();
            rst = null;

            strCurrentTableWithOwner = strTable;
        } catch (Throwable t) {
            Tools.showException(t);
        }
    }

    private void ReadOracleSchemas(DefaultMutableTreeNode prmParentNode) {
        try {
            DefaultMutableTreeNode dfmtnTemp = null;
            jResultSetCurrent = jDatabaseMetaDataCurrent.getSchemas();
            int j = 0;
            while (jResultSetCurrent.next()) {
                strSchemaName = jResultSetCurrent.getString(1);
                strCatalogName = null;

                dfmtnTemp = new DefaultMutableTreeNode(new TreeNodeObjectEx(strSchemaName, TreeNodeObjectEx.SCHEMA));
                prmParentNode.insert(dfmtnTemp, j);
                AddUserTableLabel(dfmtnTemp);
                AddSystemTableLabel(dfmtnTemp);
                AddViewLabel(dfmtnTemp);
                AddProcedureLabel(dfmtnTemp);

                j++;
            }
            jResultSetCurrent.close();
        } catch (Throwable t) {
            Tools.showException(t);
        }
    }

    private void ReadSqlServerCatalogs(DefaultMutableTreeNode prmParentNode) {
        try {
            DefaultMutableTreeNode dfmtnTemp = null;
            jResultSetCurrent = jDatabaseMetaDataCurrent.getCatalogs();
            int j = 0;
            String strUrl = jDatabaseMetaDataCurrent.getURL();
            strUrl = strUrl.substring(strUrl.lastIndexOf('/') + 1);
            while (jResultSetCurrent.next()) {
                strCatalogName = jResultSetCurrent.getString(1);//列名为"TABLE_CAT"
                strSchemaName = null;
                dfmtnTemp = new DefaultMutableTreeNode(new TreeNodeObjectEx(strCatalogName, TreeNodeObjectEx.CATALOG));
                prmParentNode.insert(dfmtnTemp, j);
                if (strUrl.equals(strCatalogName)) {
                    AddUserTableLabel(dfmtnTemp);
                    AddSystemTableLabel(dfmtnTemp);
                    AddViewLabel(dfmtnTemp);
                    AddProcedureLabel(dfmtnTemp);

                    j++;
                }
            }
            jResultSetCurrent.close();
        } catch (Throwable t) {
            Tools.showException(t);
        }
    }
}
