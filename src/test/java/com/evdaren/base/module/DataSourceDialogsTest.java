package com.evdaren.base.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.essbase.api.datasource.IEssOlapServer;
import com.evdaren.base.tool.Segment;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

public class DataSourceDialogsTest {

    @Rule
    public TestRule watcher = ModuleTestKit.rule();

    static void fillJdbc(String name, String url) {
        try {
            Object w = ModuleTestKit.current;
            ((JTextField) ModuleTestKit.field(w, "jTextName")).setText(name);
            ((JComboBox) ModuleTestKit.field(w, "jComboBoxDriver")).setSelectedItem("org.h2.Driver");
            ((JComboBox) ModuleTestKit.field(w, "jComboBoxURL")).setSelectedItem(url);
            ((JTextField) ModuleTestKit.field(w, "jTextUser")).setText("sa");
            ((JButton) ModuleTestKit.field(w, "jButtonOK")).doClick();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // job 1: add (kind, then JDBC properties), edit, connect, disconnect; saved under REPT/DATASOURCES
    @Test
    public void manageDataSources() throws Throwable {
        String cfg = ModuleTestKit.config();
        DataSourceListModel model = new DataSourceListModel(cfg, "REPT/DATASOURCES");
        DialogDefineDataSource dlg = new DialogDefineDataSource(null, "数据库源配置", model);

        ModuleTestKit.whenShown(DialogDsType.class, () -> ((DialogDsType) ModuleTestKit.current).jButtonOK.doClick());
        ModuleTestKit.whenShown(DialogDefineDataSourcePara.class, () -> fillJdbc("h2", "jdbc:h2:mem:job1"));
        ModuleTestKit.button(dlg, "添加(A)").doClick();
        ModuleTestKit.whenShown(DialogDefineDataSourcePara.class, () -> fillJdbc("db1", "jdbc:h2:mem:job1"));
        ModuleTestKit.button(dlg, "设置(S)").doClick();
        assertEquals(1, model.getSize());

        ModuleTestKit.button(dlg, "连接(O)").doClick();
        DataSource ds = DataSourceListModel.getActiveDS();
        assertEquals("db1", ds.getSourceName());
        assertFalse(ds.isClosed());
        ModuleTestKit.button(dlg, "断开(K)").doClick();
        assertNull(DataSourceListModel.getActiveDS());
        assertTrue(ds.isClosed());

        ModuleTestKit.button(dlg, "关闭(C)").doClick();
        DataSource back = new DataSourceListModel(cfg, "REPT/DATASOURCES").getDataSource("db1");
        assertEquals("org.h2.Driver", back.getDriverName());
        assertEquals("jdbc:h2:mem:job1", back.getUrlPath());
        assertEquals("sa", back.getUserID());
    }

    // a pooled connection that was closed is opened again on the next request
    @Test
    public void closedPooledConnectionIsReopened() throws Throwable {
        DataSourceListModel model = new DataSourceListModel(ModuleTestKit.config(), "REPT/DATASOURCES");
        model.addElement(ModuleTestKit.h2("pool"));
        model.getRQConnection("pool").close();
        RQConnection rq = model.getRQConnection("pool");
        assertFalse(rq.isClosed());
        assertTrue(rq.getConnection().createStatement().executeQuery("select 1").next());
        rq.close();
    }

    // job 2: the kind of a new source; a JDBC source's extended properties; an Essbase source
    @Test
    public void chooseKindAndEditSources() throws Exception {
        DialogDsType type = new DialogDsType(null);
        type.jRBOlap.doClick();
        type.jButtonOK.doClick();
        assertEquals(0, type.getOption());
        assertEquals(101, type.getDBType());

        DataSource h2 = ModuleTestKit.h2("job2");
        h2.setExtendProperties("MODE=Oracle");
        DialogDefineDataSourcePara jdbc = new DialogDefineDataSourcePara(null, h2);
        ((JTabbedPane) ModuleTestKit.field(jdbc, "jTabbedPaneAttr")).setSelectedIndex(1);
        assertEquals("Oracle", jdbc.jTable1.data.getValueAt(0, 1));
        jdbc.jTable1.data.setValueAt("TRUE", jdbc.jTable1.addRow(), 1);
        jdbc.jTable1.data.setValueAt("IFEXISTS", jdbc.jTable1.getRowCount() - 1, 0);
        ((JButton) ModuleTestKit.field(jdbc, "jButtonOK")).doClick();
        assertEquals(0, jdbc.getOption());
        assertEquals("MODE=Oracle;IFEXISTS=TRUE", jdbc.getDataSource().getExtendProperties());

        DialogOlapDsPara olap = new DialogOlapDsPara(null, null);
        olap.jTextName.setText("ess");
        olap.jTextOlapSvr.setText(ModuleTestKit.essbaseServer());
        olap.jTextUser.setText("admin");
        olap.jButtonOK.doClick();
        assertEquals(0, olap.getOption());
        DataSource ess = olap.getDataSource();
        assertEquals(101, ess.getDBType());
        Segment para = new Segment(ess.getDriverName());
        assertEquals("TCPIP", para.get("PluginType"));
        assertEquals("5001", para.get("Port"));
        IEssOlapServer svr = (IEssOlapServer) ess.connect().getOlapServer().getSession();
        assertEquals(1, svr.getApplications().getCount());
    }
}
