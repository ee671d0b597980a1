package com.evdaren.report.dbexplorer;

import com.evdaren.base.module.DataSource;
import com.evdaren.base.module.DataSourceListModel;
import com.evdaren.base.module.DialogDefineDataSourcePara;
import com.evdaren.base.tool.Tools;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class FraMain extends JFrame {

    JTree jTreeDB;
    private DefaultMutableTreeNode jDefaultMutableTreeNodeRoot;

    private TreeNodeObjectEx jTreeNodeObjectExTable;


    static public DataSourceListModel dss;
    private int iDataSourceOpenedIndex = -1;
    private DatabaseMetaData jDatabaseMetaDataCurrent;
    private Connection jConnectionnCurrent;
    private Statement jStatementCurrent;


    private ResultSet jResultSetCurrent;

    DataSource jDataSourceCurrent = null;
    boolean ifDispose = false;

    private String strDBEncoding;
    private String strSchemaName;
    private String strCatalogName;

    public static Font jFontDefault;


    public void jMenuFileExit_actionPerformed(ActionEvent e) {
        try {
            dss.save();
            if (ifDispose) {
                this.dispose();
            } else {
                System.exit(0);
            }
        } catch (Throwable ex) {
            Tools.showException(ex);
        }
    }

    public void jPopupMenuDisconnDB_actionPerformed(ActionEvent e) {
        DefaultMutableTreeNode jDefaultMutableTreeNode;
        TreeNodeObjectEx jTreeNodeObjectEx;
        try {
            jDefaultMutableTreeNode = (DefaultMutableTreeNode) jTreeDB.getLastSelectedPathComponent();
            if (jDefaultMutableTreeNode == null)
                return;

            jTreeNodeObjectEx = (TreeNodeObjectEx) jDefaultMutableTreeNode.getUserObject();
            if (TreeNodeObjectEx.DATASOURCE != jTreeNodeObjectEx.getType())
                return;
            if (DataSourceListModel.getActiveDS() != null) {
                DataSourceListModel.getActiveDS().close();
                if (-1 != iDataSourceOpenedIndex) {
                    DefaultMutableTreeNode dm =
                            (DefaultMutableTreeNode) jDefaultMutableTreeNodeRoot.
                            getChildAt(iDataSourceOpenedIndex);
                    TreeNodeObjectEx to = (TreeNodeObjectEx) dm.getUserObject();
                    to.resetName();
                }
            }
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            TreePath tp =
                    new TreePath(jDefaultMutableTreeNode.getPath());
            jTreeDB.collapsePath(tp);
            jDefaultMutableTreeNode.removeAllChildren();
            jDefaultMutableTreeNode.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("公用对象", TreeNodeObjectEx.PUBLICOBJECTLABEL)));
            iDataSourceOpenedIndex = -1;
            jTreeDB.updateUI();
            jTreeDB.setRowHeight(jFontDefault.getSize() + 2);
        } catch (Exception ex) {
            Tools.showException(ex);
        } finally {
            this.setCursor(Cursor.getDefaultCursor());
        }
    }

    public void jPopupMenuDataSourceProperty_actionPerformed(ActionEvent e) {
        DefaultMutableTreeNode jDefaultMutableTreeNode;
        TreeNodeObjectEx jTreeNodeObjectEx;
        DataSource jDataSource;
        int i, j;
        DialogDefineDataSourcePara jDialogDefineDataSourcePara;
        jDefaultMutableTreeNode = (DefaultMutableTreeNode) jTreeDB.getLastSelectedPathComponent();
        if (jDefaultMutableTreeNode == null)
            return;
        jTreeNodeObjectEx = (TreeNodeObjectEx) jDefaultMutableTreeNode.getUserObject();
        if (TreeNodeObjectEx.DATASOURCE != jTreeNodeObjectEx.getType())
            return;
        i = jDefaultMutableTreeNodeRoot.getIndex(jDefaultMutableTreeNode);
        j = dss.getSize();
        if (i > -1 && i < j) {
            jDataSource = (DataSource)dss.getElementAt(i);
            jDialogDefineDataSourcePara =
                    new DialogDefineDataSourcePara(this, jDataSource);
            jDialogDefineDataSourcePara.show();
            if (0 == jDialogDefineDataSourcePara.getOption()) {
                jDataSource = jDialogDefineDataSourcePara.getDataSource();
                //判断修改后的数据源名称是否重复
                boolean b = this.dss.sameName(jDataSource.getID(),
                        jDataSource.getSourceName());
                if (b) {
                    JOptionPane.showMessageDialog(this,
                            "重复的数据源："+jDataSource.getSourceName());
                    return;
                }
                dss.setElementAt(jDataSource, i);
            }
        }
    }


    public void jPopupMenuConnDB_actionPerformed(ActionEvent e) {
        DefaultMutableTreeNode jDefaultMutableTreeNode;
        TreeNodeObjectEx jTreeNodeObjectEx;
        try {
            jDefaultMutableTreeNode = (DefaultMutableTreeNode) jTreeDB.getLastSelectedPathComponent();
            if (jDefaultMutableTreeNode == null)
                return;

            jTreeNodeObjectEx = (TreeNodeObjectEx) jDefaultMutableTreeNode.getUserObject();
            if (TreeNodeObjectEx.DATASOURCE == jTreeNodeObjectEx.getType()) {
                DataSourceWillExpand(jDefaultMutableTreeNode, jTreeNodeObjectEx);
                DataSourceClicked(jDefaultMutableTreeNode);
                jTreeDB.updateUI();
                jTreeDB.setRowHeight(jFontDefault.getSize() + 2);

            }
            return;
        } catch (Exception ex) {
            Tools.showException(ex);
        } finally {
            this.setCursor(Cursor.getDefaultCursor());
        }
    }

    private void DataSourceWillExpand(DefaultMutableTreeNode jDefaultMutableTreeNode, TreeNodeObjectEx jTreeNodeObjectEx) {
        int i;
        DefaultMutableTreeNode dm;

        try {
            i = jDefaultMutableTreeNodeRoot.getIndex(jDefaultMutableTreeNode);
            if (null != DataSourceListModel.getActiveDS() &&
                i == iDataSourceOpenedIndex) {
                return;
            }

            for (int j = 0; j < jDefaultMutableTreeNodeRoot.getChildCount(); j++) {
                if (j != i) {
                    dm = (DefaultMutableTreeNode) jDefaultMutableTreeNodeRoot.getChildAt(j);
                    TreePath tp =
                        new TreePath(dm.getPath());
                    jTreeDB.collapsePath(tp);
                    // remove every child except the last one, going backwards so no child is skipped
                    for (int k = dm.getChildCount() - 2; k >= 0; k--) {
                        DefaultMutableTreeNode dm1 = (DefaultMutableTreeNode) dm.getChildAt(k);
                        dm.remove(dm1);
                    }
                }
            }
            if (DataSourceListModel.getActiveDS() != null) {
                DataSourceListModel.getActiveDS().close();
                if (-1 != iDataSourceOpenedIndex) {
                    dm =
                        (DefaultMutableTreeNode) jDefaultMutableTreeNodeRoot.
                        getChildAt(iDataSourceOpenedIndex);
                    TreeNodeObjectEx to = (TreeNodeObjectEx) dm.getUserObject();
                    to.resetName();
                }
            }

            jDataSourceCurrent = (DataSource) dss.
                           getDataSource(
                           jTreeNodeObjectEx.getProperty());
            jDataSourceCurrent.connect();

            strDBEncoding = jDataSourceCurrent.getDBEncoding();

            DataSourceListModel.setActiveDS2(jDataSourceCurrent);
            jTreeNodeObjectEx.addName("(已连接)");
            iDataSourceOpenedIndex = i;
            jConnectionnCurrent = jDataSourceCurrent.getRQConnection().getConnection();
            jDatabaseMetaDataCurrent = jConnectionnCurrent.getMetaData();
            jStatementCurrent = jConnectionnCurrent.createStatement(
                                     ResultSet.TYPE_SCROLL_SENSITIVE,
                                     ResultSet.CONCUR_UPDATABLE);

            if (1 == jDataSourceCurrent.getDBType()) {
                ReadOracleSchemas(jDefaultMutableTreeNode);
            } else if (2 == jDataSourceCurrent.getDBType()) {
                ReadSqlServerCatalogs(jDefaultMutableTreeNode);
            } else if (3 == jDataSourceCurrent.getDBType()) {
            	ReadSybaseSchemas(jDefaultMutableTreeNode);
            } else {
                ReadOracleSchemas(jDefaultMutableTreeNode);
            }
        } catch (Throwable ex) {
            jDefaultMutableTreeNode.removeAllChildren();
            jDefaultMutableTreeNode.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("公用对象", TreeNodeObjectEx.PUBLICOBJECTLABEL)));
            Tools.showException(ex);
        }
    }

    private void UserTableLabelWillExpand(DefaultMutableTreeNode jDefaultMutableTreeNode, TreeNodeObjectEx jTreeNodeObjectEx) {
        DefaultMutableTreeNode jDefaultMutableTreeNodeColumn;
        TreeNodeObjectEx jTreeNodeObjectExIndex;
        try {
            if (!jTreeNodeObjectEx.isReadFromDatabase()) {
                jDefaultMutableTreeNode.removeAllChildren();
                strSchemaName = jTreeNodeObjectEx.getProperty("TABLE_SCHEM");
                strCatalogName = jTreeNodeObjectEx.getProperty("TABLE_CAT");
                jResultSetCurrent = jDatabaseMetaDataCurrent.getTables(strCatalogName, strSchemaName, null,
                                                        new String[] {
                                                        "TABLE"});
                while (jResultSetCurrent.next()) {
                    if (2 == jDataSourceCurrent.getDBType()) {
                    jTreeNodeObjectExTable =
                            new TreeNodeObjectEx(jResultSetCurrent.getString(2)+
                                "."+jResultSetCurrent.getString(3), jResultSetCurrent.getString(3), TreeNodeObjectEx.USERTABLE);
                    } else if (3 == jDataSourceCurrent.getDBType()) {
                    	jTreeNodeObjectExTable = new TreeNodeObjectEx(jResultSetCurrent.getString(1) +
                                "." + jResultSetCurrent.getString(3),
                                jResultSetCurrent.getString(3),
                                TreeNodeObjectEx.USERTABLE);
                    } else {
                        jTreeNodeObjectExTable =
                                new TreeNodeObjectEx(strSchemaName+
                            "."+jResultSetCurrent.getString(3), jResultSetCurrent.getString(3), TreeNodeObjectEx.USERTABLE);
                    }
                    if (null != jResultSetCurrent.getString(1)) {
                        jTreeNodeObjectExTable.putProperty("TABLE_CAT", jResultSetCurrent.getString(1));
                    }
                    if (null != jResultSetCurrent.getString(2)) {
                        jTreeNodeObjectExTable.putProperty("TABLE_SCHEM", jResultSetCurrent.getString(2));
                    }
                    if (null != jResultSetCurrent.getString(3)) {
                        jTreeNodeObjectExTable.putProperty("TABLE_NAME", jResultSetCurrent.getString(3));
                    }
                    if (null != jResultSetCurrent.getString(4)) {
                        jTreeNodeObjectExTable.putProperty("TABLE_TYPE", jResultSetCurrent.getString(4));
                    }
                    if (null != jResultSetCurrent.getString(5)) {
                        jTreeNodeObjectExTable.putProperty("REMARKS", jResultSetCurrent.getString(5));
                    }

                    DefaultMutableTreeNode dm = new DefaultMutableTreeNode(jTreeNodeObjectExTable);
                    jDefaultMutableTreeNode.add(dm);

                    jDefaultMutableTreeNodeColumn =
                            new DefaultMutableTreeNode(new TreeNodeObjectEx("列(Columns)",TreeNodeObjectEx.USERTABLECOLUMNLABEL));
                    dm.add(jDefaultMutableTreeNodeColumn);

                    jTreeNodeObjectExIndex = new TreeNodeObjectEx(
                            "索引(Indexs)", TreeNodeObjectEx.
                            USERTABLEINDEXLABEL);
                    DefaultMutableTreeNode index = new
                            DefaultMutableTreeNode(jTreeNodeObjectExIndex);
                    if (null != jResultSetCurrent.getString(1)) {
                        jTreeNodeObjectExIndex.putProperty("TABLE_CAT",
                                jResultSetCurrent.getString(1));
                    }
                    if (null != jResultSetCurrent.getString(2)) {
                        jTreeNodeObjectExIndex.putProperty("TABLE_SCHEM",
                                jResultSetCurrent.getString(2));
                    }
                    if (null != jResultSetCurrent.getString(3)) {
                        jTreeNodeObjectExIndex.putProperty("TABLE_NAME",
                                jResultSetCurrent.getString(3));
                    }
                    dm.add(index);
                    dm.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("约束(Constraints)", TreeNodeObjectEx.USERTABLECONSTRAINTLABEL)));
                    dm.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("相关性", TreeNodeObjectEx.USERTABLECROSSREFERENCELABEL)));
                    dm.add(new DefaultMutableTreeNode(new TreeNodeObjectEx("触发器(Triggers)", TreeNodeObjectEx.USERTABLETRIGGERLABEL)));


                }
                jResultSetCurrent.close();
                jTreeNodeObjectEx.setIsReadFromDatabase();

                return;
            }
            return;
        } catch (Throwable ex) {
            Tools.showException(ex);
        }
    }



}
