/*
 * Part of the stand-in for the BI platform (no registry serves the platform): the connectivity
 * service that reads and writes the connection definitions the CMS keeps. A connection object
 * (such as a CCIS.DataConnection) keeps its definition in its parameters bag,
 * SI_CONNECTION_PARAMETERS: one nested bag a property (under 1, 2, 3...), with SI_NAME, SI_VALUE,
 * SI_CATEGORY and SI_TYPE. NETWORKLAYER and DBMS are properties like the others. A definition's connect string
 * holds its IDENTIFICATION and CREDENTIALS properties, its param string the others, each as
 * KEY=CATEGORY:TYPE:value (value URL-encoded), separated by ';'.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.properties.IProperties;
import com.sap.connectivity.cis.api.CISException;
import com.sap.connectivity.cis.api.ConnectionManager;
import com.sap.connectivity.foundation.api.AuthenticationMode;
import com.sap.connectivity.foundation.api.CSException;
import com.sap.connectivity.foundation.api.Connection;
import com.sap.connectivity.foundation.api.MutableConnection;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class Connectivity {
    private Connectivity() {
    }

    /** A connection definition: its properties by key, each with its category and type. */
    public static final class Definition implements MutableConnection, Connection.PropertySet {
        private final Map<String, String[]> properties = new LinkedHashMap<String, String[]>();

        /** The definition of the strings given, on the network layer and database given (when not null). */
        public Definition(String networkLayer, String database, String connectString, String paramString)
                throws CSException {
            parse(connectString);
            parse(paramString);
            if (networkLayer != null) {
                putProperty("NETWORKLAYER", "IDENTIFICATION", "String", networkLayer);
            }
            if (database != null) {
                putProperty("DBMS", "IDENTIFICATION", "String", database);
            }
        }

        private void parse(String text) throws CSException {
            if (text == null || text.length() == 0) {
                return;
            }
            try {
                for (String item : text.split(";")) {
                    int eq = item.indexOf('=');
                    String[] parts = item.substring(eq + 1).split(":", 3);
                    if (eq <= 0 || parts.length < 3) {
                        throw new CSException("Not a connection property: " + item);
                    }
                    putProperty(item.substring(0, eq), parts[0], parts[1], URLDecoder.decode(parts[2], "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        private String format(boolean connect) {
            StringBuilder s = new StringBuilder();
            try {
                for (Map.Entry<String, String[]> e : properties.entrySet()) {
                    String category = e.getValue()[0];
                    if (connect == ("IDENTIFICATION".equals(category) || "CREDENTIALS".equals(category))) {
                        s.append(s.length() == 0 ? "" : ";").append(e.getKey()).append('=').append(category).append(':')
                            .append(e.getValue()[1]).append(':').append(URLEncoder.encode(e.getValue()[2], "UTF-8"));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            return s.toString();
        }

        public String ConnectString() {
            return format(true);
        }

        public String ParamString() {
            return format(false);
        }

        public String DataBase() {
            return value("DBMS");
        }

        public String NetworkLayer() {
            return value("NETWORKLAYER");
        }

        private String value(String key) {
            String[] p = properties.get(key);
            return p == null ? null : p[2];
        }

        public Connection.PropertySet Properties() {
            return this;
        }

        public void putProperty(String key, String category, AuthenticationMode value) {
            putProperty(key, category, "AuthenticationMode", value.toString());
        }

        public void putProperty(String key, String category, String type, String value) {
            properties.put(key, new String[] {category, type, value == null ? "" : value});
        }

        public boolean containsKey(String key) {
            return properties.containsKey(key);
        }

        public Connection.PropertySet.Entry get(final String key) {
            final String value = value(key);
            if (value == null) {
                return null;
            }
            return new Connection.PropertySet.Entry() {
                public String Key() {
                    return key;
                }

                public Object ObjectValue() {
                    return value;
                }

                public String StringValue() {
                    return value;
                }
            };
        }

        public Set<String> keySet() {
            return properties.keySet();
        }

        /** The category of the property of that key. */
        public String category(String key) {
            return properties.get(key)[0];
        }

        /** The type of the property of that key. */
        public String type(String key) {
            return properties.get(key)[1];
        }

        /** The definition of a connection object, or null when it keeps none. */
        static Definition of(IInfoObject object) throws CSException {
            IProperties bag = object.properties().getProperties("SI_CONNECTION_PARAMETERS");
            if (bag == null) {
                return null;
            }
            Definition d = new Definition(null, null, null, null);
            for (IProperties p : Props.parameters(object.properties())) {
                String category = Props.string(p, "SI_CATEGORY");
                String type = Props.string(p, "SI_TYPE");
                d.putProperty(Props.string(p, "SI_NAME"), category == null ? "" : category, type == null ? "String" : type,
                    Props.string(p, "SI_VALUE"));
            }
            return d;
        }

        /** Writes the definition into the object's parameters bag. */
        void into(IInfoObject object) {
            object.properties().remove("SI_CONNECTION_PARAMETERS");
            IProperties bag = object.properties().getProperties("SI_CONNECTION_PARAMETERS", true);
            int n = 0;
            for (Map.Entry<String, String[]> e : properties.entrySet()) {
                IProperties p = bag.getProperties(Integer.valueOf(++n), true);
                p.setProperty("SI_NAME", e.getKey());
                p.setProperty("SI_VALUE", e.getValue()[2]);
                p.setProperty("SI_CATEGORY", e.getValue()[0]);
                p.setProperty("SI_TYPE", e.getValue()[1]);
            }
        }
    }

    /** A copy of a connection, as a definition. */
    public static Definition definition(Connection connection) throws CSException {
        Definition d = new Definition(null, null, null, null);
        if (connection instanceof Definition) {
            d.properties.putAll(((Definition) connection).properties);
            return d;
        }
        Connection.PropertySet set = connection.Properties();
        for (String key : set.keySet()) {
            d.putProperty(key, "", "String", set.get(key).StringValue());
        }
        return d;
    }

    /** The connection manager of the user of a serialized session or logon token. */
    public static ConnectionManager manager(String serializedSession) throws CISException {
        try {
            return new Manager(EnterpriseSession.restore(serializedSession));
        } catch (SDKException e) {
            throw new CISException(e.getMessage(), e);
        }
    }

    /** Reads and writes the definitions of the connection objects of one CMS, as one user. */
    private static final class Manager implements ConnectionManager {
        private final EnterpriseSession session;

        Manager(EnterpriseSession session) {
            this.session = session;
        }

        private IInfoObject object(int id) throws SDKException {
            IInfoObjects found = session.getInfoStore().query(
                "SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS WHERE SI_ID=" + id);
            return found.isEmpty() ? null : found.get(0);
        }

        public void close() {
        }

        public ConnectionManager.Entry find(int id) throws SDKException, CISException {
            final IInfoObject object = object(id);
            final Definition definition;
            try {
                definition = object == null ? null : Definition.of(object);
            } catch (CSException e) {
                throw new CISException(e.getMessage(), e);
            }
            if (definition == null) {
                return null;
            }
            return new ConnectionManager.Entry() {
                public Connection getConnection() {
                    return definition;
                }

                public String getName() throws SDKException {
                    return object.getTitle();
                }
            };
        }

        public void update(int id, String name, Connection connection) throws SDKException, CISException {
            IInfoObject object = object(id);
            if (object == null) {
                throw new CISException("No connection object " + id);
            }
            update(id, name, object.getDescription(), connection);
        }

        public boolean update(int id, String name, String description, Connection connection) throws CISException {
            try {
                IInfoObject object = object(id);
                if (object == null) {
                    throw new CISException("No connection object " + id);
                }
                object.setTitle(name);
                object.setDescription(description);
                definition(connection).into(object);
                object.save();
                return true;
            } catch (SDKException e) {
                throw new CISException(e.getMessage(), e);
            } catch (CSException e) {
                throw new CISException(e.getMessage(), e);
            }
        }
    }
}
