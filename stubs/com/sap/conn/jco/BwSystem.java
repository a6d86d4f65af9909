/*
 * Stand-in for the SAP BW system that JCo calls (no registry serves JCo, and a BW system can't be
 * had): the destination's repository holds the one function the LCM calls,
 * RSO_CTO_COLL_WRITE_TO_REQUEST, which collects the BW objects named in I_T_TLOGO into the
 * non-BW transport request I_REQUEST_NON_BW. I_ONLY_CHECK 'X' only checks (the objects are
 * described, no request is written) and ' ' collects.
 */
package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Answers RSO_CTO_COLL_WRITE_TO_REQUEST in memory. The repository gives a fresh CollectToRequest
 * for that name and null for any other. Its execute turns each I_T_TLOGO row into one
 * object-details row and one message row, with package $TMP and the destination file's user. The
 * request goes only into LOCK_REQUEST, which is left empty when I_ONLY_CHECK is the Character 'X'.
 * Table reads and writes its current row, which appendRows moves to the last row, and unset cells
 * read as an empty string.
 */
final class BwSystem {
    /** The columns of the object details the function answers, in order. */
    static final String[] OBJECT_DETAILS = {"TLOGO", "OBJNM", "PACKAGE", "LOCAL", "LOCK_REQUEST", "REQUEST_USER",
        "STATUS", "SECOND_LEVEL", "NOT_IN_REPOSITORY", "DESCRIPTION"};
    static final String[] MESSAGES = {"MESSAGE_V1", "MESSAGE"};

    private BwSystem() {
    }

    static final class Destination implements JCoDestination {
        final Properties settings;

        Destination(Properties settings) {
            this.settings = settings;
        }

        public JCoRepository getRepository() {
            return new JCoRepository() {
                public JCoFunction getFunction(String name) {
                    return "RSO_CTO_COLL_WRITE_TO_REQUEST".equals(name) ? new CollectToRequest() : null;
                }
            };
        }
    }

    static final class Parameters implements JCoParameterList {
        private final Map<String, Object> values = new HashMap<String, Object>();

        public JCoTable getTable(String name) {
            return (JCoTable) values.get(name);
        }

        public Object getValue(String name) {
            return values.get(name);
        }

        public void setValue(String name, Object value) {
            values.put(name, value);
        }
    }

    static final class Table implements JCoTable {
        private final List<String> columns;
        private final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        private int row;

        Table(String... columns) {
            this.columns = Arrays.asList(columns);
        }

        public void appendRows(int count) {
            for (int i = 0; i < count; i++) {
                rows.add(new HashMap<String, Object>());
            }
            row = rows.size() - 1;
        }

        public int getNumColumns() {
            return columns.size();
        }

        public int getNumRows() {
            return rows.size();
        }

        public Object getValue(int column) {
            return getValue(columns.get(column));
        }

        public Object getValue(String column) {
            Object value = rows.get(row).get(column);
            return value == null ? "" : value;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public void setValue(String column, String value) {
            rows.get(row).put(column, value);
        }
    }

    /** The function that collects BW objects into a transport request. */
    static final class CollectToRequest implements JCoFunction {
        private final Parameters imports = new Parameters();
        private final Parameters exports = new Parameters();

        CollectToRequest() {
            imports.setValue("I_T_TLOGO", new Table("TLOGO", "OBJNM"));
        }

        public JCoParameterList getImportParameterList() {
            return imports;
        }

        public JCoParameterList getExportParameterList() {
            return exports;
        }

        public void execute(JCoDestination destination) {
            Properties settings = ((Destination) destination).settings;
            boolean onlyCheck = Character.valueOf('X').equals(imports.getValue("I_ONLY_CHECK"));
            String request = String.valueOf(imports.getValue("I_REQUEST_NON_BW"));
            JCoTable objects = imports.getTable("I_T_TLOGO");
            Table details = new Table(OBJECT_DETAILS);
            Table messages = new Table(MESSAGES);
            for (int i = 0; i < objects.getNumRows(); i++) {
                objects.setRow(i);
                String name = (String) objects.getValue("OBJNM");
                details.appendRows(1);
                details.setValue("TLOGO", (String) objects.getValue("TLOGO"));
                details.setValue("OBJNM", name);
                details.setValue("PACKAGE", "$TMP");
                details.setValue("LOCK_REQUEST", onlyCheck ? "" : request);
                details.setValue("REQUEST_USER", settings.getProperty("jco.client.user", ""));
                details.setValue("DESCRIPTION", name);
                messages.appendRows(1);
                messages.setValue("MESSAGE_V1", name);
                messages.setValue("MESSAGE", onlyCheck ? "Object " + name + " checked"
                    : "Object " + name + " collected into request " + request);
            }
            exports.setValue("E_ERROR", "");
            exports.setValue("E_T_OBJECT_DETAILS", details);
            exports.setValue("E_T_BAPI_MSG", messages);
        }
    }
}
