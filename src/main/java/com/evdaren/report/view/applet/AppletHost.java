package com.evdaren.report.view.applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * 示例: 代替浏览器的Java插件运行报表applet(PrintReport、HtmlPrintApplet、DirectPrintApplet、AppletReport)
 * 用法: java com.evdaren.report.view.applet.AppletHost 类名 [width=600] [height=480] 参数名=参数值 ...
 * 如: AppletHost com.evdaren.report.view.applet.PrintReport appRoot=http://localhost:8089
 *       dataServlet=/servlet/com.evdaren.report.view.DataServlet postServlet=/servlet/com.evdaren.report.control.PostAppletDataServlet
 *       excelServlet=/servlet/com.evdaren.report.control.SaveAsExcelServlet fileName=emp.raq srcType=file
 * showDocument所给的地址交给系统浏览器打开, 不能时打印出来
 */
public class AppletHost implements AppletStub, AppletContext {
    private Map params;
    private Applet applet;

    public AppletHost(Applet applet, Map params) {
        this.applet = applet;
        this.params = params;
    }

    public static void main(String[] args) throws Exception {
        Map params = new HashMap();
        for (int i = 1; i < args.length; i++) {
            int pos = args[i].indexOf('=');
            params.put(args[i].substring(0, pos), args[i].substring(pos + 1));
        }
        Applet applet = (Applet) Class.forName(args[0]).newInstance();
        applet.setStub(new AppletHost(applet, params));
        JFrame frame = new JFrame(args[0]);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(applet);
        frame.setSize(getInt(params, "width", 600), getInt(params, "height", 480));
        applet.init();
        frame.setVisible(true);
        applet.start();
    }

    private static int getInt(Map params, String name, int def) {
        String s = (String) params.get(name);
        return s == null ? def : Integer.parseInt(s);
    }

    // AppletStub
    public boolean isActive() {
        return true;
    }

    public URL getDocumentBase() {
        return getCodeBase();
    }

    public URL getCodeBase() {
        try {
            return new URL((String) params.get("appRoot") + "/");
        } catch (Exception e) {
            return null;
        }
    }

    public String getParameter(String name) {
        return (String) params.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
        applet.setSize(width, height);
    }

    // AppletContext
    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        return name != null && name.equals(params.get("name")) ? applet : null;
    }

    public Enumeration getApplets() {
        Vector v = new Vector();
        v.add(applet);
        return v.elements();
    }

    public void showDocument(URL url) {
        showDocument(url, "_self");
    }

    public void showDocument(URL url, String target) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(url.toURI());
                return;
            }
        } catch (Exception e) {
        }
        System.out.println("showDocument(" + target + "): " + url);
    }

    public void showStatus(String status) {
        System.out.println(status);
    }

    private Map streams = new HashMap();

    public void setStream(String key, InputStream stream) {
        streams.put(key, stream);
    }

    public InputStream getStream(String key) {
        return (InputStream) streams.get(key);
    }

    public Iterator getStreamKeys() {
        return Collections.unmodifiableSet(streams.keySet()).iterator();
    }
}
