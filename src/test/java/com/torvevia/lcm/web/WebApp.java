package com.torvevia.lcm.web;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.MetaInfConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.webapp.WebInfConfiguration;
import org.eclipse.jetty.webapp.WebXmlConfiguration;

/**
 * The web application in an embedded Jetty on a free port, and a browser's requests to it, for the
 * web tests (each test class starts it once its stand-in CMSes are made).
 */
final class WebApp {
    static Server server;
    static String base;

    private WebApp() {
    }

    static void start() throws Exception {
        // Mojarra takes its expression factory from the JSP engine: Jasper's EL, not the one the
        // provided javax.el-api names by default
        System.setProperty("javax.el.ExpressionFactory", "org.apache.el.ExpressionFactoryImpl");
        System.setProperty("org.eclipse.jetty.LEVEL", "WARN");
        server = new Server(0);
        WebAppContext app = new WebAppContext("src/main/webapp", "/");
        app.setParentLoaderPriority(true);
        // the JSF tag library's TLD lives in the Mojarra jar on the class path
        app.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/javax\\.faces-[^/]*\\.jar$");
        app.setThrowUnavailableOnStartupException(true);
        app.setConfigurations(new Configuration[] {new WebInfConfiguration(), new WebXmlConfiguration(),
            new MetaInfConfiguration(), new AnnotationConfiguration(), new JettyWebXmlConfiguration()});
        server.setHandler(app);
        server.start();
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    static void stop() throws Exception {
        server.stop();
    }

    static byte[] zip(Object... namesAndContents) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndContents.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) namesAndContents[i]));
                zip.write((byte[]) namesAndContents[i + 1]);
            }
        }
        return bytes.toByteArray();
    }

    static void assertPage(String page, String... parts) {
        for (String part : parts) {
            assertTrue("no \"" + part + "\" in:\n" + page, page.contains(part));
        }
    }

    static String get(String path) throws Exception {
        return read((HttpURLConnection) new URL(base + path).openConnection());
    }

    /** The page a form posted with these fields ("a=1&b=2", values with no reserved characters) answers. */
    static String post(String path, String fields) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(fields.replace(":", URLEncoder.encode(":", "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    static String read(HttpURLConnection c) throws Exception {
        int status = c.getResponseCode();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0;) {
                body.write(buffer, 0, n);
            }
        }
        return status + "\n" + body.toString("UTF-8");
    }

    static int status(String page) {
        return Integer.parseInt(page.substring(0, page.indexOf('\n')));
    }
}
