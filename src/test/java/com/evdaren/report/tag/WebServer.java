package com.evdaren.report.tag;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test support: the web application of src/main/webapp (web.xml, TLD, JSPs) in an in-process Jetty 9.4 on loopback,
 * with the classes of the test class path; and plain HTTP calls that answer status, Location, content type and body.
 */
public class WebServer {
    private static String root;

    public static synchronized String root() throws Exception {
        if (root == null) {
            Server server = new Server();
            ServerConnector c = new ServerConnector(server);
            c.setHost("127.0.0.1");
            server.addConnector(c);
            final WebAppContext ctx = new WebAppContext("src/main/webapp", "/");
            ctx.setParentLoaderPriority(true);
            ctx.addEventListener(new ServletContextListener() {
                public void contextInitialized(ServletContextEvent e) {
                    try {
                        new JettyJasperInitializer().onStartup(null, e.getServletContext());
                    } catch (Exception ex) {
                        throw new RuntimeException(ex);
                    }
                }
                public void contextDestroyed(ServletContextEvent e) {
                }
            });
            server.setHandler(ctx);
            server.start();
            root = "http://127.0.0.1:" + c.getLocalPort();
        }
        return root;
    }

    /** [status, Location, content type, body decoded as GBK]; body is posted when not null */
    public static String[] call(String path, String contentType, byte[] body) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(root() + path).openConnection();
        con.setInstanceFollowRedirects(false);
        con.setRequestProperty("User-Agent", "Mozilla/5.0");
        if (body != null) {
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", contentType);
            OutputStream out = con.getOutputStream();
            out.write(body);
            out.close();
        }
        InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; in != null && (n = in.read(buf)) > 0;) {
            b.write(buf, 0, n);
        }
        return new String[] {String.valueOf(con.getResponseCode()), con.getHeaderField("Location"), con.getContentType(),
                new String(b.toByteArray(), "GBK")};
    }

    public static String[] get(String path) throws Exception {
        return call(path, null, null);
    }

    public static String[] post(String path, String form) throws Exception {
        return call(path, "application/x-www-form-urlencoded", form.getBytes("GBK"));
    }
}
