package com.torvevia.lcm.web;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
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

    /** The fields the page's form of that action posts as it shows them: each named input's value, each select's chosen option. */
    static String shown(String page, String action) throws Exception {
        String form = page.substring(page.indexOf("action=\"" + action + "\""));
        StringBuilder fields = new StringBuilder();
        for (Matcher m = Pattern.compile("<input[^>]* name=\"(\\w+)\"(?: value=\"([^\"]*)\")?|<select name=\"(\\w+)\">(.*?)</select>",
                Pattern.DOTALL).matcher(form.substring(0, form.indexOf("</form>"))); m.find();) {
            String value = m.group(2) == null ? "" : m.group(2);
            if (m.group(3) != null) { // the option selected, else the first
                Matcher chosen = Pattern.compile("<option value=\"([^\"]*)\" selected").matcher(m.group(4));
                Matcher first = Pattern.compile("<option value=\"([^\"]*)\"").matcher(m.group(4));
                value = chosen.find() ? chosen.group(1) : first.find() ? first.group(1) : "";
            }
            fields.append(fields.length() == 0 ? "" : "&").append(m.group(1) != null ? m.group(1) : m.group(3)).append('=')
                .append(URLEncoder.encode(value.replace("&amp;", "&"), "UTF-8"));
        }
        return fields.toString();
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
