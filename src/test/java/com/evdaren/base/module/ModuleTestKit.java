package com.evdaren.base.module;

import com.evdaren.base.tool.AppTools;
import com.evdaren.base.tool.DialogInputText;
import com.evdaren.base.tool.Segment;
import com.evdaren.base.tool.XMLFile;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

/**
 * Support for the base/module dialog tests: a temporary rptconfig.xml, H2 and
 * Essbase stand-in data sources, and a watcher that fills modal dialogs as they
 * are shown (and takes down error boxes, keeping their text).
 */
final class ModuleTestKit {
    /**
     * The nanoTime suffix gives each JVM run its own directory, so files from earlier runs are
     * never read back.
     */
    static final File DIR = new File(System.getProperty("java.io.tmpdir"), "module-test-" + System.nanoTime());
    static final List errors = java.util.Collections.synchronizedList(new ArrayList());
    static final Map actions = java.util.Collections.synchronizedMap(new HashMap());
    static volatile boolean armed;
    static Window current;

    static {
        DIR.mkdirs();
        // This must run before anything loads AppTools. The static block runs when a test class's
        // watcher field calls rule(), which is before any test body.
        System.setProperty("user.home", DIR.getPath()); // AppTools.CONFIG_FILE, when first loaded here
        Thread t = new Thread() {
            public void run() {
                while (true) {
                    Window[] ws = Window.getWindows();
                    for (int i = 0; i < ws.length; i++) {
                        final Window w = ws[i];
                        // Windows seen while disarmed are not handled. If one is still showing
                        // once a test arms the watcher, it is handled then.
                        if (!armed || !w.isShowing())
                            continue;
                        // remove makes each action one-shot and matches the exact class only. A
                        // second window of the same class needs a new whenShown after the first
                        // has been used.
                        Runnable r = (Runnable) actions.remove(w.getClass());
                        // A DialogInputText with no action counts as an error box. Its text is
                        // kept so after() fails the test, and it is disposed on the event thread.
                        if (r == null && w instanceof DialogInputText) {
                            errors.add(((DialogInputText) w).getText());
                            SwingUtilities.invokeLater(new Runnable() { public void run() { w.dispose(); } });
                        } else if (r != null) {
                            current = w;
                            try {
                                // This blocks polling until the action ends, so only one window is
                                // handled at a time and current is not overwritten meanwhile. If
                                // the action fails, its cause is kept and the window is disposed,
                                // so the modal doClick that showed it returns.
                                SwingUtilities.invokeAndWait(r);
                            } catch (Exception e) {
                                errors.add(e.getCause());
                                w.dispose();
                            }
                        }
                    }
                    // Polls every 50 ms. An interrupt ends the thread.
                    try { Thread.sleep(50); } catch (InterruptedException e) { return; }
                }
            }
        };
        // Daemon, so the endless loop never keeps the JVM alive after the tests.
        t.setDaemon(true);
        t.start();
    }

    /** Runs r on the event thread once a window of class c shows; current is that window. */
    static void whenShown(Class c, Runnable r) {
        actions.put(c, r);
    }

    /** A fresh config file holding REPT/DATASOURCES, made the data source list's file; the user's config if none. */
    static String config() throws Exception {
        // Each call gets its own data-source file. The shared title config is only created when
        // missing, so titles saved by one test stay for later tests in the run.
        String f = new File(DIR, "ds" + System.nanoTime() + ".xml").getPath();
        XMLFile.newConfigFile(f);
        if (!new File(AppTools.CONFIG_FILE).exists())
            XMLFile.newConfigFile(AppTools.CONFIG_FILE); // table and field titles
        DataSourceListModel.sFile = f;
        DataSourceListModel.sPath = "REPT/DATASOURCES";
        return f;
    }

    static DataSource h2(String db) {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database after its last connection closes. Tables
        // created here are then still there when a dialog opens its own connection.
        return new DataSource(db, 0, "org.h2.Driver", "jdbc:h2:mem:" + db + ";DB_CLOSE_DELAY=-1", "sa", "");
    }

    /** The stand-in Essbase server's description file: Sample/Basic with Year and Market. */
    static String essbaseServer() throws Exception {
        File f = new File(DIR, "essbase.xml");
        String xml = "<olapserver><application name='Sample'><cube name='Basic'>"
            + "<dimension name='Year'><member name='Qtr1'><member name='Jan'/><member name='Feb'/></member></dimension>"
            + "<dimension name='Market'><member name='East'/><member name='West'/></dimension>"
            + "<cell Year='Jan' Market='East' value='1.5'/><cell Year='Feb' Market='East' value='2'/>"
            + "<cell Year='Jan' Market='West' value='4'/></cube></application></olapserver>";
        FileOutputStream out = new FileOutputStream(f);
        out.write(xml.getBytes("UTF-8"));
        out.close();
        return f.getPath();
    }

    /** Arms the watcher for one test, then fails with the text of any error box it took down. */
    static TestRule rule() {
        return new ExternalResource() {
            protected void before() {
                errors.clear();
                armed = true;
            }

            protected void after() {
                armed = false;
                actions.clear();
                // Comparing with "[]" makes a failure show every kept error text.
                org.junit.Assert.assertEquals("[]", errors.toString());
            }
        };
    }

    /** An Essbase source on the stand-in server (as DialogOlapDsPara stores it). */
    static DataSource essbase() throws Exception {
        Segment para = new Segment();
        // Every key known for type 101 is put with an empty value first, so the string has the
        // full key set. Then three of them are overwritten.
        String[] keys = OLAPSessionFactory.getParaKeys(101);
        for (int i = 0; i < keys.length; i++)
            para.put(keys[i], "");
        para.put("OlapSvr", essbaseServer());
        para.put("PluginType", "TCPIP");
        para.put("Port", "5001");
        return new DataSource("ess", 101, para.toString(), null, null, null);
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Depth-first. The first button with exactly this text wins, and null is returned if there is
     * none.
     */
    static AbstractButton button(Container c, String text) {
        Component[] cs = c.getComponents();
        for (int i = 0; i < cs.length; i++) {
            if (cs[i] instanceof AbstractButton && text.equals(((AbstractButton) cs[i]).getText()))
                return (AbstractButton) cs[i];
            if (cs[i] instanceof Container) {
                AbstractButton b = button((Container) cs[i], text);
                if (b != null)
                    return b;
            }
        }
        return null;
    }
}
