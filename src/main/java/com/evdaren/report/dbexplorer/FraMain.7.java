package com.evdaren.report.dbexplorer;

import com.evdaren.base.module.DBTypeEx;
import com.evdaren.base.module.DataSource;
import com.evdaren.base.module.DataSourceListModel;
import com.evdaren.base.tool.Tools;
import com.evdaren.report.dbexplorer.swing.JTableEx1;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

public class FraMain extends JFrame {

    public static DataSourceListModel dss;

    // Swing组件声明
    private JTabbedPane jTabbedPaneRight;
    private int iTabbedPaneRight = 0;
    private int iShouldbeTabbedPaneRightIndex = 0;
    private JTableEx1 jTableProperty;// 属性-属性
    private DefaultTableColumnModel jTablePropertyColumnModel;// 属性-属性
    private TableColumn jTablePropertyColumnName;// 属性-属性
    private TableColumn jTablePropertyColumnProperty;// 属性-属性

    private DatabaseMetaData jDatabaseMetaDataCurrent;// 用于显示底层数据库的属性一览当前所选的数据源所对应的DatabaseMetaData

    /**
     * 数据源列表-被点击时所触发事件
     *
     * @param node 被点击的数据源节点
     */
    final void DataSourceClicked(DefaultMutableTreeNode node) {
        try {
            String sDataSourceName = ((TreeNodeObjectEx) node.getUserObject()).getProperty();// 得到选中的数据源的名字
            DataSource jDataSource = dss.getDataSource(sDataSourceName);// 得到选中的数据源
            ((DefaultTableModel) jTableProperty.getModel()).setColumnCount(2) ;// 两列
            jTablePropertyColumnModel=(DefaultTableColumnModel) jTableProperty.getColumnModel() ;
            // --- 第一列
            jTablePropertyColumnName=jTablePropertyColumnModel.getColumn(0);
            jTablePropertyColumnName.setHeaderValue("名称");// 列标题
            jTableProperty.setColumnEnable("名称", false) ;// 列不可改变次序&编辑
            jTablePropertyColumnName.setMinWidth(300) ;
            jTablePropertyColumnName.setWidth(300) ;
            jTablePropertyColumnName.setMinWidth(9);
            // --- 第二列
            jTablePropertyColumnProperty=jTablePropertyColumnModel.getColumn(1);
            jTablePropertyColumnProperty.setHeaderValue("值");// 列标题
            jTableProperty.setColumnEnable("值", false) ;// 列不可改变次序&编辑
            jTablePropertyColumnProperty.setMinWidth(370) ;
            jTablePropertyColumnProperty.setWidth(370) ;
            jTablePropertyColumnProperty.setMinWidth(9);

            ((DefaultTableModel) jTableProperty.getModel()).setRowCount(175);// 175行
            int i=0 ;
            jTableProperty.setValueAt("数据源名称", i, 0) ;
            jTableProperty.setValueAt(sDataSourceName, i, 1) ;
            i++ ;
            jTableProperty.setValueAt("数据库类型", i, 0) ;
            jTableProperty.setValueAt(DBTypeEx.getDBName(jDataSource.getDBType()), i, 1) ;
            i++ ;
            jTableProperty.setValueAt("数据编码", i, 0) ;
            jTableProperty.setValueAt(jDataSource.getDBEncoding(), i, 1) ;
            i++ ;
            jTableProperty.setValueAt("驱动程序", i, 0) ;
            jTableProperty.setValueAt(jDataSource.getDriverName(), i, 1) ;
            i++ ;
            jTableProperty.setValueAt("数据源URL", i, 0) ;
            jTableProperty.setValueAt(jDataSource.getUrlPath(), i, 1) ;
            i++ ;
            jTableProperty.setValueAt("用户", i, 0) ;
            jTableProperty.setValueAt(jDataSource.getUserID(), i, 1) ;
            i++ ;
            jTableProperty.setValueAt("口令", i, 0) ;
            jTableProperty.setValueAt(jDataSource.getPassWord(), i, 1) ;
            i++ ;

            jTableProperty.setValueAt("是否连接", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("数据库驱动名", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("数据库驱动版本", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("最大连接数", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("列最长字节数", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("最大Statements数", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("SELECT语句中最多表数", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("Schema Term", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("用户名", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("是否只读", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("Catalog Term", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("Procedure Term", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("allProceduresAreCallable()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("allTablesAreSelectable()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("dataDefinitionCausesTransactionCommit()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("dataDefinitionIgnoredInTransactions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("deletesAreDetected( ResultSet.TYPE_FORWARD_ONLY )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("deletesAreDetected( ResultSet.TYPE_SCROLL_INSENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("deletesAreDetected( ResultSet.TYPE_SCROLL_SENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("doesMaxRowSizeIncludeBlobs()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getCatalogSeparator()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getDatabaseMajorVersion()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getDatabaseMinorVersion()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getDatabaseProductName()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getDatabaseProductVersion()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getDefaultTransactionIsolation()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getDriverMajorVersion()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getDriverMinorVersion()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getExtraNameCharacters()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getIdentifierQuoteString()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getJDBCMajorVersion()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getJDBCMinorVersion()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxBinaryLiteralLength()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxCatalogNameLength()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxCharLiteralLength()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxColumnNameLength()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxColumnsInGroupBy()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxColumnsInIndex()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxColumnsInOrderBy()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxColumnsInSelect()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxColumnsInTable()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxCursorNameLength()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxIndexLength()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxProcedureNameLength()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxRowSize()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxSchemaNameLength()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxStatements()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxTableNameLength()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxTablesInSelect()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getMaxUserNameLength()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getNumericFunctions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getResultSetHoldability()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getSearchStringEscape()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getSQLKeywords()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getSQLStateType()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getStringFunctions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getSystemFunctions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("getTimeDateFunctions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("insertsAreDetected( ResultSet.TYPE_FORWARD_ONLY )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("insertsAreDetected( ResultSet.TYPE_SCROLL_INSENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("insertsAreDetected( ResultSet.TYPE_SCROLL_SENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("isCatalogAtStart()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("locatorsUpdateCopy()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("nullPlusNonNullIsNull()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("nullsAreSortedAtEnd()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("nullsAreSortedAtStart()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("nullsAreSortedHigh()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("nullsAreSortedLow()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("othersDeletesAreVisible( ResultSet.TYPE_FORWARD_ONLY )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("othersDeletesAreVisible( ResultSet.TYPE_SCROLL_INSENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("othersDeletesAreVisible( ResultSet.TYPE_SCROLL_SENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("othersInsertsAreVisible( ResultSet.TYPE_FORWARD_ONLY )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("othersInsertsAreVisible( ResultSet.TYPE_SCROLL_INSENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("othersInsertsAreVisible( ResultSet.TYPE_SCROLL_SENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("othersUpdatesAreVisible( ResultSet.TYPE_FORWARD_ONLY )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("othersUpdatesAreVisible( ResultSet.TYPE_SCROLL_INSENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("othersUpdatesAreVisible( ResultSet.TYPE_SCROLL_SENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("ownDeletesAreVisible( ResultSet.TYPE_FORWARD_ONLY )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("ownDeletesAreVisible( ResultSet.TYPE_SCROLL_INSENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("ownDeletesAreVisible( ResultSet.TYPE_SCROLL_SENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("ownInsertsAreVisible( ResultSet.TYPE_FORWARD_ONLY )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("ownInsertsAreVisible( ResultSet.TYPE_SCROLL_INSENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("ownInsertsAreVisible( ResultSet.TYPE_SCROLL_SENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("ownUpdatesAreVisible( ResultSet.TYPE_FORWARD_ONLY )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("ownUpdatesAreVisible( ResultSet.TYPE_SCROLL_INSENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("ownUpdatesAreVisible( ResultSet.TYPE_SCROLL_SENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("storesLowerCaseIdentifiers()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("storesLowerCaseQuotedIdentifiers()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("storesMixedCaseIdentifiers()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("storesMixedCaseQuotedIdentifiers()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("storesUpperCaseIdentifiers()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("storesUpperCaseQuotedIdentifiers()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsAlterTableWithAddColumn()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsAlterTableWithDropColumn()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsANSI92EntryLevelSQL()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsANSI92FullSQL()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsANSI92IntermediateSQL()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsBatchUpdates()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsCatalogsInDataManipulation()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsCatalogsInIndexDefinitions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsCatalogsInPrivilegeDefinitions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsCatalogsInProcedureCalls()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsCatalogsInTableDefinitions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsColumnAliasing()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsConvert()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsCoreSQLGrammar()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsCorrelatedSubqueries()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsDataDefinitionAndDataManipulationTransactions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsDataManipulationTransactionsOnly()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsDifferentTableCorrelationNames()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsExpressionsInOrderBy()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsExtendedSQLGrammar()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsFullOuterJoins()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsGetGeneratedKeys()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsGroupBy()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsGroupByBeyondSelect()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsGroupByUnrelated()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsIntegrityEnhancementFacility()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsLikeEscapeClause()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsLimitedOuterJoins()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsMinimumSQLGrammar()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsMixedCaseIdentifiers()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsMixedCaseQuotedIdentifiers()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsMultipleOpenResults()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsMultipleResultSets()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsMultipleTransactions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsNamedParameters()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsNonNullableColumns()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsOpenCursorsAcrossCommit()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsOpenCursorsAcrossRollback()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsOpenStatementsAcrossCommit()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsOpenStatementsAcrossRollback()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsOrderByUnrelated()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsOuterJoins()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsPositionedDelete()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsPositionedUpdate()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsResultSetHoldability( ResultSet.HOLD_CURSORS_OVER_COMMIT )", i, 0) ;
            i++;
            jTableProperty.setValueAt("supportsResultSetHoldability( ResultSet.CLOSE_CURSORS_AT_COMMIT )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsResultSetType( ResultSet.TYPE_FORWARD_ONLY )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsResultSetType( ResultSet.TYPE_SCROLL_INSENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsResultSetType( ResultSet.TYPE_SCROLL_SENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsSavepoints()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsSchemasInDataManipulation()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsSchemasInIndexDefinitions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsSchemasInPrivilegeDefinitions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsSchemasInProcedureCalls()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsSchemasInTableDefinitions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsSelectForUpdate()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsStatementPooling()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsStoredProcedures()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsSubqueriesInComparisons()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsSubqueriesInExists()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsSubqueriesInIns()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsSubqueriesInQuantifieds()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsTableCorrelationNames()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsTransactionIsolationLevel( Connection.TRANSACTION_NONE )", i, 0) ;
            i++;
            jTableProperty.setValueAt("supportsTransactionIsolationLevel( Connection.TRANSACTION_READ_COMMITTED )", i, 0) ;
            i++;
            jTableProperty.setValueAt("supportsTransactionIsolationLevel( Connection.TRANSACTION_READ_UNCOMMITTED )", i, 0) ;
            i++;
            jTableProperty.setValueAt("supportsTransactionIsolationLevel( Connection.TRANSACTION_REPEATABLE_READ )", i, 0) ;
            i++;
            jTableProperty.setValueAt("supportsTransactionIsolationLevel( Connection.TRANSACTION_SERIALIZABLE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsTransactions()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsUnion()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("supportsUnionAll()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("updatesAreDetected( ResultSet.TYPE_FORWARD_ONLY )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("updatesAreDetected( ResultSet.TYPE_SCROLL_INSENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("updatesAreDetected( ResultSet.TYPE_SCROLL_SENSITIVE )", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("usesLocalFilePerTable()", i, 0) ;
            i++ ;
            jTableProperty.setValueAt("usesLocalFiles()", i, 0) ;

            if (jDataSource.isClosed()) {// 未连接
                jTableProperty.setValueAt("未连接", 7, 1) ;
                i=8 ;
                for (; i <=174;i++) {
                    jTableProperty.setValueAt("", i, 1) ;
                }
                jTabbedPaneRight.setEnabledAt(2, false) ;// -- Db Prop
                if (iTabbedPaneRight != 0) {
                    jTabbedPaneRight.removeChangeListener(jTabbedPaneRightChangeListener);
                    jTabbedPaneRight.setSelectedIndex(0);// -- Prop
                    jTabbedPaneRight.addChangeListener(jTabbedPaneRightChangeListener);
                }
            } else {// 已连接
                i=7 ;
                jTableProperty.setValueAt("已连接", i, 1) ;i++ ;
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getDriverName();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getDriverVersion();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxConnections());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxRowSize());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxStatements());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxTablesInSelect());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getSchemaTerm();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getUserName();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.isReadOnly());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getCatalogTerm();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getProcedureTerm());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.allProceduresAreCallable());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.allTablesAreSelectable());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.dataDefinitionCausesTransactionCommit());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.dataDefinitionIgnoredInTransactions());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.deletesAreDetected(ResultSet.TYPE_FORWARD_ONLY));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.deletesAreDetected(ResultSet.TYPE_SCROLL_INSENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.deletesAreDetected(ResultSet.TYPE_SCROLL_SENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.doesMaxRowSizeIncludeBlobs());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getCatalogSeparator();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getDatabaseMajorVersion());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getDatabaseMinorVersion());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getDatabaseProductName();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getDatabaseProductVersion();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getDefaultTransactionIsolation());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getDriverMajorVersion());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getDriverMinorVersion());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getExtraNameCharacters();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getIdentifierQuoteString();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getJDBCMajorVersion());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getJDBCMinorVersion());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxBinaryLiteralLength());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxCatalogNameLength());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxCharLiteralLength());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxColumnNameLength());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxColumnsInGroupBy());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxColumnsInIndex());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxColumnsInOrderBy());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxColumnsInSelect());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxColumnsInTable());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxCursorNameLength());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxIndexLength());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxProcedureNameLength());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxRowSize());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxSchemaNameLength());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxStatements());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxTableNameLength());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxTablesInSelect());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.getMaxUserNameLength());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getNumericFunctions();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    if (ResultSet.HOLD_CURSORS_OVER_COMMIT==jDatabaseMetaDataCurrent.getResultSetHoldability()) {
                        jTableProperty.setValueAt("ResultSet.HOLD_CURSORS_OVER_COMMIT", i, 1) ;i++ ;
                    } else if (ResultSet.CLOSE_CURSORS_AT_COMMIT==jDatabaseMetaDataCurrent.getResultSetHoldability()) {
                        jTableProperty.setValueAt("ResultSet.CLOSE_CURSORS_AT_COMMIT", i, 1) ;i++ ;
                    } else {
                        jTableProperty.setValueAt("未知", i, 1) ;i++ ;
                    }
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getSearchStringEscape();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getSQLKeywords();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    if (DatabaseMetaData.sqlStateXOpen==jDatabaseMetaDataCurrent.getSQLStateType()) {
                        jTableProperty.setValueAt("DatabaseMetaData.sqlStateXOpen", i, 1) ;i++ ;
                    } else if (DatabaseMetaData.sqlStateSQL99==jDatabaseMetaDataCurrent.getSQLStateType()) {
                        jTableProperty.setValueAt("DatabaseMetaData.sqlStateSQL99", i, 1) ;i++ ;
                    } else {
                        jTableProperty.setValueAt("未知", i, 1) ;i++ ;
                    }
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getStringFunctions();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getSystemFunctions();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=jDatabaseMetaDataCurrent.getTimeDateFunctions();
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.insertsAreDetected(ResultSet.TYPE_FORWARD_ONLY));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.insertsAreDetected(ResultSet.TYPE_SCROLL_INSENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.insertsAreDetected(ResultSet.TYPE_SCROLL_SENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.isCatalogAtStart());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.locatorsUpdateCopy());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.nullPlusNonNullIsNull());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.nullsAreSortedAtEnd());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.nullsAreSortedAtStart());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.nullsAreSortedHigh());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.nullsAreSortedLow());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.othersDeletesAreVisible(ResultSet.TYPE_FORWARD_ONLY));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.othersDeletesAreVisible(ResultSet.TYPE_SCROLL_INSENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.othersDeletesAreVisible(ResultSet.TYPE_SCROLL_SENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.othersInsertsAreVisible(ResultSet.TYPE_FORWARD_ONLY));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.othersInsertsAreVisible(ResultSet.TYPE_SCROLL_INSENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.othersInsertsAreVisible(ResultSet.TYPE_SCROLL_SENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.othersUpdatesAreVisible(ResultSet.TYPE_FORWARD_ONLY));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.othersUpdatesAreVisible(ResultSet.TYPE_SCROLL_INSENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.othersUpdatesAreVisible(ResultSet.TYPE_SCROLL_SENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.ownDeletesAreVisible(ResultSet.TYPE_FORWARD_ONLY));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.ownDeletesAreVisible(ResultSet.TYPE_SCROLL_INSENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.ownDeletesAreVisible(ResultSet.TYPE_SCROLL_SENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.ownInsertsAreVisible(ResultSet.TYPE_FORWARD_ONLY));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.ownInsertsAreVisible(ResultSet.TYPE_SCROLL_INSENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.ownInsertsAreVisible(ResultSet.TYPE_SCROLL_SENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.ownUpdatesAreVisible(ResultSet.TYPE_FORWARD_ONLY));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.ownUpdatesAreVisible(ResultSet.TYPE_SCROLL_INSENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.ownUpdatesAreVisible(ResultSet.TYPE_SCROLL_SENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.storesLowerCaseIdentifiers());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.storesLowerCaseQuotedIdentifiers());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.storesMixedCaseIdentifiers());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.storesMixedCaseQuotedIdentifiers());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.storesUpperCaseIdentifiers());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.storesUpperCaseQuotedIdentifiers());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsAlterTableWithAddColumn());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsAlterTableWithDropColumn());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsANSI92EntryLevelSQL());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsANSI92FullSQL());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsANSI92IntermediateSQL());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsBatchUpdates());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsCatalogsInDataManipulation());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsCatalogsInIndexDefinitions());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsCatalogsInPrivilegeDefinitions());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsCatalogsInProcedureCalls());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsCatalogsInTableDefinitions());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsColumnAliasing());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsConvert());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsCoreSQLGrammar());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsCorrelatedSubqueries());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsDataDefinitionAndDataManipulationTransactions());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsDataManipulationTransactionsOnly());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsDifferentTableCorrelationNames());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsExpressionsInOrderBy());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsExtendedSQLGrammar());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsFullOuterJoins());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsGetGeneratedKeys());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsGroupBy());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsGroupByBeyondSelect());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsGroupByUnrelated());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsIntegrityEnhancementFacility());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsLikeEscapeClause());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsLimitedOuterJoins());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsMinimumSQLGrammar());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsMixedCaseIdentifiers());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsMixedCaseQuotedIdentifiers());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsMultipleOpenResults());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsMultipleResultSets());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsMultipleTransactions());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsNamedParameters());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsNonNullableColumns());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsOpenCursorsAcrossCommit());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsOpenCursorsAcrossRollback());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsOpenStatementsAcrossCommit());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsOpenStatementsAcrossRollback());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsOrderByUnrelated());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsOuterJoins());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsPositionedDelete());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsPositionedUpdate());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsResultSetHoldability(ResultSet.HOLD_CURSORS_OVER_COMMIT));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsResultSetHoldability(ResultSet.CLOSE_CURSORS_AT_COMMIT));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsResultSetType(ResultSet.TYPE_FORWARD_ONLY));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsResultSetType(ResultSet.TYPE_SCROLL_INSENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsResultSetType(ResultSet.TYPE_SCROLL_SENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsSavepoints());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsSchemasInDataManipulation());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsSchemasInIndexDefinitions());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsSchemasInPrivilegeDefinitions());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsSchemasInProcedureCalls());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsSchemasInTableDefinitions());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsSelectForUpdate());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsStatementPooling());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsStoredProcedures());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsSubqueriesInComparisons());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsSubqueriesInExists());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsSubqueriesInIns());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsSubqueriesInQuantifieds());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsTableCorrelationNames());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsTransactionIsolationLevel(Connection.TRANSACTION_NONE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_COMMITTED));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsTransactionIsolationLevel(Connection.TRANSACTION_REPEATABLE_READ));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsTransactionIsolationLevel(Connection.TRANSACTION_SERIALIZABLE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsTransactions());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsUnion());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.supportsUnionAll());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.updatesAreDetected(ResultSet.TYPE_FORWARD_ONLY));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.updatesAreDetected(ResultSet.TYPE_SCROLL_INSENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.updatesAreDetected(ResultSet.TYPE_SCROLL_SENSITIVE));
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++ ;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.usesLocalFilePerTable());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                try {
                    String sTmp=String.valueOf(jDatabaseMetaDataCurrent.usesLocalFiles());
                    jTableProperty.setValueAt(sTmp, i, 1) ;i++;
                } catch (Throwable e) {
                    jTableProperty.setValueAt("当前jdbc驱动无法得到该值", i, 1) ;i++ ;
                }
                jTabbedPaneRight.setEnabledAt(2, true) ;// -- Db Prop
                if (iShouldbeTabbedPaneRightIndex!=iTabbedPaneRight && 1!=iShouldbeTabbedPaneRightIndex) {
                    jTabbedPaneRight.removeChangeListener(jTabbedPaneRightChangeListener);
                    jTabbedPaneRight.setSelectedIndex(iShouldbeTabbedPaneRightIndex);
                    jTabbedPaneRight.addChangeListener(jTabbedPaneRightChangeListener);
                } else if (iTabbedPaneRight != 0 && 2!= iTabbedPaneRight) {// 没有显示在属性Tab
                    jTabbedPaneRight.removeChangeListener(jTabbedPaneRightChangeListener);
                    jTabbedPaneRight.setSelectedIndex(0);// -- Prop
                    jTabbedPaneRight.addChangeListener(jTabbedPaneRightChangeListener);
                }
            }
            jTabbedPaneRight.setEnabledAt(1, false);
        } catch (Throwable e) {
            Tools.showException(e);
        }
    }
}
