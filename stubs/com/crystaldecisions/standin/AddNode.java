/*
 * Part of the stand-in for the BI platform (no registry serves the platform): the platform's
 * add-node program. NewCms writes it into the CMS's DefaultWorkingDir as addnode.sh (and as
 * scripts/AddNode.bat for a Windows platform), where a program that runs it finds it; the script
 * runs this class on the stand-in's class path.
 */
package com.crystaldecisions.standin;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Adds an enterprise node to a CMS, as the platform's add-node program does when asked for a node
 * without servers: it logs on as the given user, refuses a node name already taken, and writes the
 * node with the CMS's install and placeholders and the SIA port. Errors go to standard error with
 * exit code 1.
 *
 * <pre>
 * addnode.sh -name NODE -siaport PORT -cms host:port -user USER -password PASSWORD
 *            -authentication secEnterprise -noservers true
 * </pre>
 */
public final class AddNode {
    private AddNode() {
    }

    public static void main(String[] args) {
        Map<String, String> options = new HashMap<String, String>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i].toLowerCase(Locale.ENGLISH), args[i + 1]);
        }
        String name = options.get("-name");
        String cms = options.get("-cms");
        if (name == null || cms == null || options.get("-siaport") == null
                || !"true".equalsIgnoreCase(options.get("-noservers"))) {
            fail("usage: addnode -name NODE -siaport PORT -cms host:port -user USER -password PASSWORD"
                + " -authentication secEnterprise -noservers true");
        }
        try {
            CmsStore store = CmsStore.open(cms);
            String user = options.containsKey("-user") ? options.get("-user") : "Administrator";
            String password = options.containsKey("-password") ? options.get("-password") : "";
            if (!"secEnterprise".equalsIgnoreCase(options.get("-authentication"))
                    || Accounts.verify(store, user, password) == null) {
                fail("Logon to " + store.getName() + " as " + user + " failed");
            }
            CmsObject first = null;
            for (CmsObject node : store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_KIND='EnterpriseNode'")
                    .getObjects()) {
                if (node.getName().equalsIgnoreCase(name)) {
                    fail("The node " + name + " exists already in " + store.getName());
                }
                first = first == null ? node : first;
            }
            CmsObject node = new CmsObject(CmsObject.SYSTEMOBJECTS);
            node.put("SI_NAME", name);
            node.put("SI_KIND", "EnterpriseNode");
            node.put("SI_PROGID", "CrystalEnterprise.EnterpriseNode");
            node.put("SI_PARENTID", Integer.valueOf(4));
            node.put("SI_OWNERID", Integer.valueOf(12));
            node.put("SI_NODE_USERNAME", System.getProperty("user.name"));
            node.put("SI_SIA_PORT", Integer.valueOf(Integer.parseInt(options.get("-siaport"))));
            node.put("SI_SERVERS", CmsObject.idBag(new java.util.ArrayList<Integer>()));
            if (first != null) {
                node.put("SI_INSTALL_ID", first.get("SI_INSTALL_ID"));
                node.put("SI_PLACEHOLDERS", first.getBag("SI_PLACEHOLDERS").copy());
            }
            store.write(node);
            System.out.println("Node " + name + " added to " + store.getName());
        } catch (IOException e) {
            fail(e.getMessage());
        } catch (NumberFormatException e) {
            fail("The SIA port is not a number: " + options.get("-siaport"));
        }
    }

    private static void fail(String message) {
        System.err.println(message);
        System.exit(1);
    }
}
