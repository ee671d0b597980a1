package com.evdaren.query.ide;

import com.evdaren.base.module.DataSetConfig;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.XMLFile;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/* The query tool as QueryMain.main builds it, over an H2 database and a config file made here. */
class QueryFixture {
    static File home;
    static QueryMain main;
    static Connection keep;
    static String atStart;      // the query open after start and its steps

    /* EMP(ID,DEPT,AMT,D) 4 rows, DEPT(DEPT,DNAME) 3 rows; the data source h2, data sets emp, dept,
       empm (EMP of the dept in macro m) and dec (ID and AMT as a DECIMAL);
       last connection h2, last file last.rqy (emp, one filter step). */
    static synchronized QueryMain start() throws Exception {
        // Only one tool is built per JVM. Later calls return the same window, so all tests share
        // its state.
        if (main != null)
            return main;
        home = Files.createTempDirectory("qhome").toFile();
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getPath());     // AppConstants.CONFIG_FILE is made from it
        // keep holds the named in-memory database open. The tool's own connections to
        // jdbc:h2:mem:query then see these tables.
        keep = DriverManager.getConnection("jdbc:h2:mem:query;DB_CLOSE_DELAY=-1", "sa", "");
        Statement st = keep.createStatement();
        st.execute("create table EMP(ID int, DEPT varchar(10), AMT int, D date)");
        st.execute("insert into EMP values(1,'A',10,'2024-03-05'),(2,'B',20,'2024-03-06'),"
                + "(3,'A',30,'2024-04-01'),(4,'C',5,'2024-04-02')");
        st.execute("create table DEPT(DEPT varchar(10), DNAME varchar(10))");
        st.execute("insert into DEPT values('A','Sales'),('B','Dev'),('D','Ops')");

        XMLFile c = XMLFile.newConfigFile(AppConstants.CONFIG_FILE);
        String ds = "REPT/DATASOURCES/DS0/";
        c.setAttribute(ds + "name", "h2");
        c.setAttribute(ds + "dbtype", "0");
        c.setAttribute(ds + "drivername", "org.h2.Driver");
        c.setAttribute(ds + "urlpath", "jdbc:h2:mem:query");
        c.setAttribute(ds + "userid", "sa");
        c.setAttribute(ds + "dbencoding", "gb2312");
        // Each definition ends in ';', including the last.
        c.setAttribute("evdaren/DATASET_QUERY/define", dataSet("emp", "select * from EMP order by ID") + ";"
                + dataSet("dept", "select * from DEPT order by DEPT") + ";"
                + dataSet("empm", "select * from EMP where DEPT='${m}' order by ID") + ";"
                + dataSet("dec", "select ID, cast(AMT as decimal(10,2)) AMT from EMP order by ID") + ";");
        c.setAttribute("evdaren/RECENTCONN_QUERY/rq0/sourcename", "h2");
        File last = new File(home, "last.rqy");
        // The recent-file entry points at this query, so start opens it, and atStart records that.
        write(last, query("emp", step("name", "Filter", "Exp", "AMT>5")));
        c.setAttribute("evdaren/RECENTFILE_QUERY/rq0/filename", last.getPath());
        c.save();

        QueryMain.main(new String[0]);
        System.setProperty("user.home", userHome);
        // The main window is consumer 1 of MessageDispatcher, the same id that send addresses.
        main = (QueryMain) MessageDispatcher.getObject(1);
        QueryBrowser b = main.getActiveBrowser();
        // Records the file name and column 1 of the first step, or null when no query was opened.
        atStart = b == null ? null : b.fileName + ":" + main.actionTable.getValueAt(0, 1);
        return main;
    }

    /**
     * Returns the definition string as DataSetConfig writes it.
     */
    static String dataSet(String name, String sql) {
        DataSetConfig d = new DataSetConfig();
        d.setName(name);
        d.setSQL(sql);
        d.setSQLType(DataSetConfig.TYPE_NORMAL);
        return d.toString();
    }

    /* A Segment of key, value pairs. */
    static String step(String... kv) {
        Segment s = new Segment();
        // Keys sit at even positions and values at odd ones. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2)
            s.put(kv[i], kv[i + 1]);
        return s.toString();
    }

    /* A query on the data sets (the first is the base) with the given steps. */
    static String query(String dataSets, String... steps) {
        Segment a = new Segment();
        // Steps are keyed 0, 1, 2... in the given order.
        for (int i = 0; i < steps.length; i++)
            a.put(Integer.toString(i), steps[i]);
        // The first name in the comma list becomes MainDataSet.
        return step("DataSet", dataSets, "MainDataSet", dataSets.split(",")[0], "Action", a.toString());
    }

    static void write(File f, String text) throws Exception {
        // FileWriter uses the platform default charset.
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
    }

    /* Sends a command to the main window on the event thread, as the menu and tool bar do. */
    static void send(int name, Object argument) throws Throwable {
        final Message m = new Message();
        m.setConsumer((short) 1);
        m.setName(name);
        m.setArgument(argument);
        // Errors thrown on the event thread are carried back and rethrown here, so a failing
        // command fails the test.
        final Throwable[] error = new Throwable[1];
        // invokeAndWait blocks until the command is done, including any modal dialog it opens.
        // Asserts after send therefore see its effects.
        SwingUtilities.invokeAndWait(() -> {
            try {
                MessageDispatcher.send(m);
            } catch (Throwable t) {
                error[0] = t;
            }
        });
        if (error[0] != null)
            throw error[0];
    }

    /* A new browser holding the given query segment, active in the main window. */
    static QueryBrowser browser(String query) throws Throwable {
        // 110 opens an untitled query, which becomes the active browser.
        send(110, null);
        QueryBrowser b = main.getActiveBrowser();
        Segment s = new Segment(query);
        for (String k : new String[] {"DataSet", "MainDataSet", "Action"})
            b.set(k, s.get(k));
        // Cleared so that closing this browser does not ask to save.
        b.need2Save = false;
        // loadAction fills the step table from the Action segment just set.
        main.loadAction(b.get("Action"));
        return b;
    }

    /* Runs action on the EDT once a window of the type shows that the test accepts. */
    static <W extends Window> void whenShown(final Class<W> type, final Consumer<W> action) {
        // This must be called before the send that opens the window, because send blocks while the
        // window is modal. The watcher polls every 50 ms and gives up after 200 tries (about 10 s)
        // without running the action.
        new Thread(() -> {
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows()) {
                    if (type.isInstance(w) && w.isShowing() && accepts(type, w)) {
                        try {
                            // Only the first accepted window is handled, and then the watcher
                            // stops.
                            SwingUtilities.invokeAndWait(() -> action.accept(type.cast(w)));
                        } catch (Exception e) {
                            // A failure here ends only this watcher thread, not the test.
                            throw new RuntimeException(e);
                        }
                        return;
                    }
                }
                // An interrupt ends the wait silently.
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        }).start();
    }

    private static boolean accepts(Class type, Window w) {
        // a plain JDialog is taken only when it holds an option pane or a file chooser
        return type != JDialog.class || find(w, JOptionPane.class) != null || find(w, JFileChooser.class) != null;
    }

    /* Answers the next option pane (value = option or input value). */
    static void answer(final Object value) {
        whenShown(JDialog.class, d -> {
            JOptionPane p = find(d, JOptionPane.class);
            // An Integer is taken as the chosen option, such as CANCEL_OPTION or NO_OPTION.
            // Anything else is entered as input and confirmed with OK_OPTION.
            if (value instanceof Integer) {
                p.setValue(value);
            } else {
                p.setInputValue(value);
                p.setValue(JOptionPane.OK_OPTION);
            }
        });
    }

    /* Picks the file in the next file chooser. */
    static void choose(final File f) {
        whenShown(JDialog.class, d -> {
            JFileChooser c = find(d, JFileChooser.class);
            c.setSelectedFile(f);
            // approveSelection closes the chooser as its approve button would.
            c.approveSelection();
        });
    }

    /**
     * Depth-first search. Returns the first component of the type, or null.
     */
    static <T> T find(Container c, Class<T> type) {
        for (Component x : c.getComponents()) {
            if (type.isInstance(x))
                return type.cast(x);
            if (x instanceof Container) {
                T t = find((Container) x, type);
                if (t != null)
                    return t;
            }
        }
        return null;
    }

    static void click(Container c, String text) {
        for (Component x : c.getComponents()) {
            // Every button with exactly this text is clicked, and the search goes on after a hit.
            if (x instanceof AbstractButton && text.equals(((AbstractButton) x).getText()))
                ((AbstractButton) x).doClick();
            else if (x instanceof Container)
                click((Container) x, text);
        }
    }
}
