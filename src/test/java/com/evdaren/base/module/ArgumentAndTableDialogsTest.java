package com.evdaren.base.module;

import static org.junit.Assert.assertEquals;

import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.Tools;
import com.evdaren.base.tool.XMLFile;
import com.evdaren.base.util.Arguments;
import com.evdaren.base.util.Macros;

import java.io.File;
import java.nio.file.Files;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

public class ArgumentAndTableDialogsTest {

    @Rule
    public TestRule watcher = ModuleTestKit.rule();

    // job 5: argument and macro definitions
    @Test
    public void argumentsAndMacros() throws Exception {
        DialogDefineArguments args = new DialogDefineArguments(null);
        // One argument exists before jBAdd adds a second one.
        args.setArguments("en=day,ch=日期,tp=2,w=10,fmt=,val=");
        args.jBAdd.doClick();
        args.jButtonOK.doClick();
        assertEquals(0, args.getOption());
        Arguments back = new Arguments(args.getArguments());
        // Index 1 is the row jBAdd added. Its default name and type are checked.
        assertEquals("arg1", back.get(1).enName);
        assertEquals("6", back.get(1).type);

        DialogMacro macro = new DialogMacro("", null);
        ModuleTestKit.button(macro, "添加(A)").doClick();
        JTable t = (JTable) ModuleTestKit.field(macro, "macroTable");
        t.setValueAt("year", 0, 0);
        t.setValueAt("年份", 0, 1);
        t.setValueAt("2024", 0, 2);
        ModuleTestKit.button(macro, "确定(O)").doClick();
        assertEquals(0, macro.getOption());
        Macros ms = new Macros(macro.getMacroString());
        assertEquals("year", ms.getName(0));
        assertEquals("2024", ms.getValue(0));
    }

    // job 5: register a table with its column remarks, then give titles; AppTools reads them back
    @Test
    public void tableDictionary() throws Exception {
        ModuleTestKit.config();
        DataSource src = ModuleTestKit.h2("job5");
        Statement st = src.connect().getConnection().createStatement();
        st.execute("create table if not exists DEPT(ID int, NAME varchar(20))");
        st.execute("comment on column DEPT.NAME is '部门名称'");
        // The register dialog lists schemas and tables of the active source, so this must come
        // before it is built.
        DataSourceListModel.setActiveDS2(src);

        DialogTableRegister reg = new DialogTableRegister(null, true);
        reg.jCBSchema.setSelectedItem("PUBLIC");
        reg.jList1.setSelectedValue("DEPT", false);
        // Registered before the click, because the click shows a modal message and does not return
        // until it is closed.
        ModuleTestKit.whenShown(JDialog.class, () -> ModuleTestKit.current.dispose()); // 登记表完成。
        reg.jBRegist.doClick();
        // The column comment became the field title.
        assertEquals("部门名称", AppTools.getFieldTitle("DEPT", "NAME"));

        DialogTableCols cols = new DialogTableCols(null);
        int row = Tools.findValueInTable(cols.jTableTable, "DEPT", 0);
        cols.jTableTable.setRowSelectionInterval(row, row);
        cols.refreshColumns(row);
        // Column 2 of the table list holds the table title. Column 1 of the field list holds the
        // field title, and row 0 is ID.
        cols.jTableTable.data.setValueAt("部门", row, 2);
        cols.jTableField.data.setValueAt("编号", 0, 1);
        cols.jButtonOK.doClick();
        Vector dept = new Vector();
        dept.add("DEPT");
        assertEquals("部门", AppTools.getTableTitle(null, dept).get(0));
        assertEquals("编号", AppTools.getFieldTitle("DEPT", "ID"));
        assertEquals("部门名称", AppTools.getFieldTitle("DEPT", "NAME"));

        // 导入表 of a copy of that file into a config without DEPT brings its columns back
        File copy = new File(ModuleTestKit.DIR, "tables.xml");
        // Copied while DEPT is still registered, so the copy holds its titles after DEPT is
        // deleted below.
        Files.copy(new File(AppTools.CONFIG_FILE).toPath(), copy.toPath());
        XMLFile conf = new XMLFile(AppTools.CONFIG_FILE);
        conf.deleteElement("REPT/TABLES/DEPT");
        conf.save();
        DialogTableImport imp = new DialogTableImport(null);
        ModuleTestKit.whenShown(JDialog.class, () -> {
            // The file chooser is taken as the first component of the dialog's content pane.
            JFileChooser fc = (JFileChooser) ((JDialog) ModuleTestKit.current).getContentPane().getComponent(0);
            fc.setSelectedFile(copy);
            fc.approveSelection();
        });
        imp.jBsfile.doClick();
        imp.jList1.setSelectedValue("DEPT", false);
        ModuleTestKit.whenShown(JDialog.class, () -> ModuleTestKit.current.dispose()); // 导入数据表完成。
        imp.jBImport.doClick();
        assertEquals("编号", AppTools.getFieldTitle("DEPT", "ID"));
        // opened again, it shows the first table's columns: a title typed there is kept without a click on the table
        cols = new DialogTableCols(null);
        cols.jTableField.data.setValueAt("Dept", 0, 1);
        cols.jButtonOK.doClick();
        // Names are read from cell (0,0) of each list, so the check holds whichever table is
        // listed first.
        assertEquals("Dept", AppTools.getFieldTitle((String) cols.jTableTable.data.getValueAt(0, 0), (String) cols.jTableField.data.getValueAt(0, 0)));
    }
}
