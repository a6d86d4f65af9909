/*
 * Stand-in for the CTS+ transport system (no registry serves it, and the system itself can't be
 * had): its export web service EXPORT_CTS_WS (SOAP over HTTP, document/literal) at
 * http://localhost:<port>/export_cts_ws, its organizer pages, and its import, which hands each
 * entity of a request to the application's deployer. Requests and uploaded files are kept in a
 * folder, so the web service and an import run from the command line share them.
 */
package com.sap.tc.ts.standin;

import com.sap.tc.ts.es.TransmissionPackage;
import com.sap.tc.ts.es.epi.ObjectlistEntity;
import com.sap.tc.ts.es.epi.ObjectlistIteratorProvider;
import com.sap.tc.ts.es.epi.StreamEntityProvider;
import com.sap.tc.ts.es.epi.TransportEntityProvider;
import com.sap.tc.ts.is.api.Deployer;
import com.sap.tc.ts.is.spi.ConnectionSettings;
import com.sap.tc.ts.is.spi.Log;
import com.sap.tc.ts.is.spi.ServiceException;
import com.sap.tc.ts.is.spi.TransportEntity;
import com.sap.tc.ts.is.spi.TransportRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A transport system. A request (id SID + "K9" + number) is a properties file
 * requests/ID.properties: RequestId, Description, Owner, Sid, ApplicationType, Status (modifiable,
 * released, imported), Entities, and per entity n the file handle (Entity.n.File), attributes
 * (Entity.n.Attr.NAME) and objects (Entity.n.Object.m.Id, .Name, .Type). Uploaded files lie in
 * files/.
 */
public final class TransportSystem {
    static final String NS = "urn:sap-com:document:sap:soap:functions:mc-style";
    /** The deployer a request's application type is imported with, as the system is configured. */
    public static final String LCM_DEPLOYER = "com.torvevia.cts.LCMCtsTransportClientWrapper";

    private final File folder;
    private HttpServer server;
    private String base;

    public TransportSystem(File folder) {
        this.folder = folder;
        new File(folder, "requests").mkdirs();
        new File(folder, "files").mkdirs();
    }

    /**
     * serve PORT FOLDER: the web service at http://localhost:PORT/export_cts_ws until killed;
     * import FOLDER REQUEST CONNECTION USER PASSWORD: imports the request with the LCM's deployer
     * into the target its connection (the CTSServlet URL) names.
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 3 && "serve".equals(args[0])) {
            System.out.println(new TransportSystem(new File(args[2])).start(Integer.parseInt(args[1])));
        } else if (args.length == 6 && "import".equals(args[0])) {
            new TransportSystem(new File(args[1])).importRequest(args[2], args[3], args[4], args[5]);
            System.out.println("Imported " + args[2]);
        } else {
            System.err.println("usage: serve PORT FOLDER | import FOLDER REQUEST CONNECTION USER PASSWORD");
            System.exit(2);
        }
    }

    /** Starts the web service on the port (0: a free one); returns its URL. */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        base = "http://localhost:" + server.getAddress().getPort();
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return base + "/export_cts_ws";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    // ---------------------------------------------------------------- requests

    private File requestFile(String id) {
        if (id == null || !id.matches("[A-Za-z0-9_]+")) {
            return null;
        }
        return new File(new File(folder, "requests"), id + ".properties");
    }

    /** The request of that id, or null. */
    public synchronized Properties request(String id) throws IOException {
        File file = requestFile(id);
        if (file == null || !file.isFile()) {
            return null;
        }
        Properties request = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            request.load(in);
        }
        return request;
    }

    private void save(Properties request) throws IOException {
        try (OutputStream out = new FileOutputStream(requestFile(request.getProperty("RequestId")))) {
            request.store(out, "transport request");
        }
    }

    private List<String> requestIds() {
        TreeSet<String> ids = new TreeSet<String>();
        String[] names = new File(folder, "requests").list();
        for (String name : names == null ? new String[0] : names) {
            if (name.endsWith(".properties")) {
                ids.add(name.substring(0, name.length() - ".properties".length()));
            }
        }
        return new ArrayList<String>(ids);
    }

    /** The user's open request for the system and application, or a new one when none or asked. */
    private synchronized Properties defaultRequest(String sid, String user, String type, String description,
            boolean createNew) throws IOException {
        List<String> ids = requestIds();
        if (!createNew) {
            for (int i = ids.size() - 1; i >= 0; i--) {
                Properties r = request(ids.get(i));
                if ("modifiable".equals(r.getProperty("Status")) && sid.equals(r.getProperty("Sid"))
                        && user.equals(r.getProperty("Owner")) && type.equals(r.getProperty("ApplicationType"))) {
                    return r;
                }
            }
        }
        Properties r = new Properties();
        r.setProperty("RequestId", String.format("%sK9%05d", sid.length() == 0 ? "CTS" : sid, ids.size() + 1));
        r.setProperty("Description", description);
        r.setProperty("Owner", user);
        r.setProperty("Sid", sid);
        r.setProperty("ApplicationType", type);
        r.setProperty("Status", "modifiable");
        r.setProperty("Entities", "0");
        save(r);
        return r;
    }

    // ---------------------------------------------------------------- web service

    private void serve(HttpExchange exchange) throws IOException {
        String answer;
        int status = 200;
        String contentType = "text/xml; charset=utf-8";
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                contentType = "text/html; charset=utf-8";
                answer = organizer(exchange.getRequestURI().getRawQuery());
            } else {
                answer = envelope(call(read(exchange.getRequestBody())));
            }
        } catch (Exception e) {
            status = 500;
            answer = envelope("<soapenv:Fault><faultcode>soapenv:Server</faultcode><faultstring>" + x(String.valueOf(e))
                + "</faultstring></soapenv:Fault>");
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer element of one operation of the web service. */
    private String call(byte[] soap) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setExpandEntityReferences(false);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Element envelope = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(soap)).getDocumentElement();
        Element operation = first(child(envelope, "Body"));
        String name = operation.getLocalName();
        String result;
        if ("CtsGetOrganizerUrl".equals(name)) {
            Element r = child(operation, "OrganizerRequest");
            result = "<Reply>" + reply("I", "Organizer") + "</Reply><Url>" + x(organizerUrl(text(r, "RequestId"))) + "</Url>";
        } else if ("CtsGetDefaultRequest".equals(name)) {
            Element filter = child(operation, "Filter");
            Properties r = defaultRequest(text(filter, "Sid"), text(filter, "UserName"), text(filter, "ApplicationType"),
                text(operation, "Name"), "T".equals(text(operation, "CreateNew")));
            result = "<Request><RequestId>" + x(r.getProperty("RequestId")) + "</RequestId><Description>"
                + x(r.getProperty("Description")) + "</Description><Owner>" + x(r.getProperty("Owner"))
                + "</Owner></Request><TraResponse><Url>" + x(organizerUrl(r.getProperty("RequestId")))
                + "</Url></TraResponse>";
        } else if ("CtsUploadBytesIntoFile".equals(name) || "CtsAppendBytesIntoFile".equals(name)) {
            boolean append = name.startsWith("CtsAppend");
            String handle = text(operation, append ? "FileHandle" : "FileName").replaceAll("[^A-Za-z0-9._-]", "_");
            try (OutputStream out = new FileOutputStream(new File(new File(folder, "files"), handle), append)) {
                out.write(Base64.getMimeDecoder().decode(text(operation, "ContentBinary")));
            }
            result = "<FileHandle>" + x(handle) + "</FileHandle>";
        } else if ("CtsAttachToRequest".equals(name)) {
            result = "<Reply>" + attach(text(operation, "RequestId"), child(operation, "TransportEntity")) + "</Reply>";
        } else if ("CtsSubmitRequest".equals(name)) {
            result = "<Reply>" + submit(text(operation, "RequestId")) + "</Reply>";
        } else {
            throw new IllegalArgumentException("No operation " + name);
        }
        return "<n0:" + name + "Response xmlns:n0=\"" + NS + "\"><Response>" + result + "</Response></n0:" + name
            + "Response>";
    }

    private synchronized String attach(String id, Element entity) throws IOException {
        Properties r = request(id);
        if (r == null || !"modifiable".equals(r.getProperty("Status"))) {
            return reply("E", "Request " + id + " does not exist or is not modifiable");
        }
        String handle = text(entity, "FileHandle");
        if (!new File(new File(folder, "files"), handle).isFile()) {
            return reply("E", "No file " + handle + " was uploaded");
        }
        int n = Integer.parseInt(r.getProperty("Entities")) + 1;
        String key = "Entity." + n + ".";
        r.setProperty(key + "File", handle);
        r.setProperty(key + "Description", text(entity, "Description"));
        r.setProperty(key + "AttachUser", text(entity, "AttachUser"));
        for (Element attribute : items(child(entity, "FileAttributes"))) {
            r.setProperty(key + "Attr." + text(attribute, "AttributeName"), text(attribute, "AttributeValue"));
        }
        int m = 0;
        for (Element object : items(child(entity, "ObjectList"))) {
            m++;
            r.setProperty(key + "Object." + m + ".Id", text(object, "Id"));
            r.setProperty(key + "Object." + m + ".Name", text(object, "Name"));
            r.setProperty(key + "Object." + m + ".Type", text(object, "Type"));
        }
        r.setProperty(key + "Objects", String.valueOf(m));
        r.setProperty("Entities", String.valueOf(n));
        save(r);
        return reply("I", "Attached " + handle + " with " + m + " objects to request " + id);
    }

    /** The export side's package of a modifiable request: each entity added to it is attached to the request. */
    public TransmissionPackage transmissionPackage(final String id) {
        return new TransmissionPackage() {
            public void addEntity(File file, TransportEntityProvider provider, ObjectlistIteratorProvider objectList) {
                try {
                    add(id, file, provider, objectList);
                } catch (IOException e) {
                    throw new IllegalStateException(e.getMessage(), e);
                }
            }
        };
    }

    /** Stores the provider's content, attributes and object list of the object as an entity of the request. */
    private synchronized void add(String id, Object object, TransportEntityProvider provider,
            ObjectlistIteratorProvider objectList) throws IOException {
        Properties r = request(id);
        if (r == null || !"modifiable".equals(r.getProperty("Status"))) {
            throw new IllegalStateException("Request " + id + " does not exist or is not modifiable");
        }
        String handle = provider.getEntityId(object).toString().replaceAll("[^A-Za-z0-9._-]", "_");
        try (OutputStream out = new FileOutputStream(new File(new File(folder, "files"), handle))) {
            ((StreamEntityProvider) provider).writeContent(object, out);
        }
        int n = Integer.parseInt(r.getProperty("Entities")) + 1;
        String key = "Entity." + n + ".";
        r.setProperty(key + "File", handle);
        for (Iterator<?> a = provider.getAttributes(object); a.hasNext();) {
            Map.Entry<?, ?> attribute = (Map.Entry<?, ?>) a.next();
            r.setProperty(key + "Attr." + attribute.getKey(), String.valueOf(attribute.getValue()));
        }
        int m = 0;
        for (Iterator<?> o = objectList.getObjectlistEntities(object); o.hasNext();) {
            ObjectlistEntity entry = (ObjectlistEntity) o.next();
            m++;
            r.setProperty(key + "Object." + m + ".Id", entry.getObjectID());
            r.setProperty(key + "Object." + m + ".Name", entry.getObjectName());
            r.setProperty(key + "Object." + m + ".Type", entry.getObjectType());
        }
        r.setProperty(key + "Objects", String.valueOf(m));
        r.setProperty("Entities", String.valueOf(n));
        save(r);
        provider.objectPersisted(object);
    }

    private synchronized String submit(String id) throws IOException {
        Properties r = request(id);
        if (r == null || !"modifiable".equals(r.getProperty("Status"))) {
            return reply("E", "Request " + id + " does not exist or is not modifiable");
        }
        // Releasing here only sets the status in the request file, unlike the real transport
        // system, which on release also exports the request's content to its transport directory
        // and adds the request to the import queues of the target systems.
        r.setProperty("Status", "released");
        save(r);
        return reply("I", "Request " + id + " released");
    }

    private static String reply(String severity, String message) {
        return "<ReturnCode>" + ("E".equals(severity) ? "8" : "0") + "</ReturnCode><LogItems><item><Severity>" + severity
            + "</Severity><Classification>CTS</Classification><Message>" + x(message) + "</Message></item></LogItems>";
    }

    private String organizerUrl(String requestId) {
        return base + "/organizer" + (requestId == null || requestId.length() == 0 ? "" : "?request=" + requestId);
    }

    /** The organizer page: the requests (or the one asked for) with their entities and objects. */
    private synchronized String organizer(String query) throws IOException {
        String only = null;
        if (query != null && query.startsWith("request=")) {
            only = URLDecoder.decode(query.substring("request=".length()), "UTF-8");
        }
        StringBuilder page = new StringBuilder("<html><head><title>Transport Organizer</title></head><body><h1>Transport requests</h1>");
        for (String id : requestIds()) {
            if (only != null && !only.equals(id)) {
                continue;
            }
            Properties r = request(id);
            page.append("<h2>").append(x(id)).append(" ").append(x(r.getProperty("Description"))).append("</h2><p>Owner ")
                .append(x(r.getProperty("Owner"))).append(", status ").append(x(r.getProperty("Status"))).append("</p>");
            for (int n = 1; n <= Integer.parseInt(r.getProperty("Entities")); n++) {
                String key = "Entity." + n + ".";
                page.append("<p>File ").append(x(r.getProperty(key + "File"))).append("</p><ul>");
                for (int m = 1; m <= Integer.parseInt(r.getProperty(key + "Objects")); m++) {
                    page.append("<li>").append(x(r.getProperty(key + "Object." + m + ".Type"))).append(" ")
                        .append(x(r.getProperty(key + "Object." + m + ".Name"))).append(" ")
                        .append(x(r.getProperty(key + "Object." + m + ".Id"))).append("</li>");
                }
                page.append("</ul>");
            }
        }
        return page.append("</body></html>").toString();
    }

    // ---------------------------------------------------------------- import

    /** Imports a released request with the LCM's deployer into the target its connection names. */
    public void importRequest(String id, String connection, String user, String password) throws Exception {
        // Every request is imported with this one deployer class, whatever its application type,
        // unlike the real transport system, which uses the deploy method configured for the
        // application type.
        importRequest(id, (Deployer) Class.forName(LCM_DEPLOYER).newInstance(), connection, user, password);
    }

    /** Imports a released request: the deployer, connected to the target, deploys its entities. */
    public void importRequest(final String id, Deployer deployer, final String connection, final String user,
            final String password) throws IOException, ServiceException {
        final Properties r = request(id);
        if (r == null || !"released".equals(r.getProperty("Status")) && !"imported".equals(r.getProperty("Status"))) {
            throw new ServiceException("Request " + id + " does not exist or is not released");
        }
        deployer.setConnectionData(new ConnectionSettings() {
            public String getConnection() {
                return connection;
            }

            public String getUser() {
                return user;
            }

            public String getPassword() {
                return password;
            }
        });
        deployer.connect(new Log() {
            public void info(String message) {
                System.out.println(id + ": " + message);
            }
        });
        final List<TransportEntity> entities = new ArrayList<TransportEntity>();
        for (int n = 1; n <= Integer.parseInt(r.getProperty("Entities")); n++) {
            final File file = new File(new File(folder, "files"), r.getProperty("Entity." + n + ".File"));
            entities.add(new TransportEntity() {
                public InputStream getContent() throws ServiceException {
                    try {
                        return new FileInputStream(file);
                    } catch (IOException e) {
                        throw new ServiceException(e.getMessage(), e);
                    }
                }
            });
        }
        deployer.deploy(new TransportRequest[] {new TransportRequest() {
            public Iterator<?> getEntities() {
                return entities.iterator();
            }

            public String getRequestId() {
                return id;
            }
        }}, new Properties());
        synchronized (this) {
            r.setProperty("Status", "imported");
            save(r);
        }
    }

    // ---------------------------------------------------------------- XML

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope xmlns:soapenv="
            + "\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>";
    }

    private static Element first(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IllegalArgumentException("No element in " + parent.getLocalName());
    }

    /** The child element of that local name, or null. */
    private static Element child(Element parent, String name) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && name.equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String text(Element parent, String name) {
        Element e = child(parent, name);
        return e == null ? "" : e.getTextContent();
    }

    /** The entries of a table: the element's child elements. */
    private static List<Element> items(Element table) {
        List<Element> items = new ArrayList<Element>();
        for (Node n = table == null ? null : table.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                items.add((Element) n);
            }
        }
        return items;
    }

    private static String x(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
