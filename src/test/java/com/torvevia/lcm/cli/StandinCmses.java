package com.torvevia.lcm.cli;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.standin.NewCms;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.core.ILCM;
import com.torvevia.lcm.core.LCMInstaller;
import com.torvevia.lcm.job.IJob;
import com.torvevia.lcm.utilities.LCMUtilities;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Fresh stand-in CMSes for the command-line tests: a new lcm.standin.home, CMSes made by NewCms with
 * the LCM installed by its installer, a source folder of reports and a connection, and LCMCLI run as
 * its main runs it with its console output caught.
 */
public final class StandinCmses {
    public static final String PASSWORD = "Secret1";

    private StandinCmses() {
    }

    /** A new, empty lcm.standin.home. */
    public static File newHome() throws Exception {
        File home = Files.createTempDirectory("lcm-standin").toFile();
        System.setProperty("lcm.standin.home", home.getPath());
        return home;
    }

    /** Makes each CMS and installs the LCM into it with the installer's Repair verb. */
    public static void install(String... cmses) throws Exception {
        for (String cms : cmses) {
            NewCms.main(new String[] {cms, PASSWORD});
            LCMInstaller.main(new String[] {"Repair", cms, "Administrator", PASSWORD, "secEnterprise", "SVN", "", "",
                "", "", "", "", "", "false"});
        }
    }

    public static IEnterpriseSession logon(String cms) throws Exception {
        return LCMUtilities.loginToLCM(cms, "Administrator", PASSWORD, "secEnterprise");
    }

    /** The objects a query finds on the CMS. */
    public static IInfoObjects query(String cms, String query) throws Exception {
        IEnterpriseSession session = logon(cms);
        try {
            return ((IInfoStore) session.getService("InfoStore")).query(query);
        } finally {
            session.logoff();
        }
    }

    /** The object of that title on the CMS, or null. */
    public static IInfoObject find(String cms, String title) throws Exception {
        IInfoObjects found = query(cms, "SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS WHERE SI_NAME='"
            + title + "'");
        return found.isEmpty() ? null : found.get(0);
    }

    /** Makes a top-level folder holding two reports and a connection; returns the folder. */
    public static IInfoObject salesFolder(String cms, String title) throws Exception {
        IEnterpriseSession session = logon(cms);
        try {
            IInfoStore infoStore = (IInfoStore) session.getService("InfoStore");
            IInfoObjects objects = infoStore.newInfoObjectCollection();
            IInfoObject folder = objects.add(infoStore.getPluginMgr().getPluginInfo("CrystalEnterprise.Folder"));
            folder.setTitle(title);
            folder.setParentID(23);
            infoStore.commit(objects);
            objects = infoStore.newInfoObjectCollection();
            for (String report : new String[] {title + " by region", title + " by month"}) {
                IInfoObject o = objects.add(infoStore.getPluginMgr().getPluginInfo("CrystalEnterprise.CrystalReport"));
                o.setTitle(report);
                o.setParentID(folder.getID());
            }
            IInfoObject connection = objects.add(infoStore.getPluginMgr().getPluginInfo("CrystalEnterprise.CommonConnection"));
            connection.setTitle(title + " warehouse");
            connection.setParentID(infoStore.query("SELECT SI_ID FROM CI_APPOBJECTS WHERE SI_CUID='AZVXOgKIBEdOkiXzUuybja4'")
                .get(0).getID());
            infoStore.commit(objects);
            return folder;
        } finally {
            session.logoff();
        }
    }

    /** A connection's parameters bag: one nested bag (SI_NAME, SI_CATEGORY, SI_VALUE) a parameter. */
    public static void parameters(IInfoObject connection, String... parameters) {
        IProperties bag = connection.properties().getProperties("SI_CONNECTION_PARAMETERS", true);
        for (int i = 0; i < parameters.length / 3; i++) {
            IProperties p = bag.getProperties(Integer.valueOf(i + 1), true);
            p.setProperty("SI_NAME", parameters[3 * i]);
            p.setProperty("SI_CATEGORY", parameters[3 * i + 1]);
            p.setProperty("SI_VALUE", parameters[3 * i + 2]);
        }
    }

    /** Saves a promotion job of the folder and its reports in Promotion Jobs; returns its CUID. */
    public static String job(String cms, String title, IInfoObject folder) throws Exception {
        IEnterpriseSession session = logon(cms);
        try {
            ILCM lcm = new CMSLocal(session).getLCMAppObject();
            CMSLocal repo = (CMSLocal) lcm.loginToCMS(cms, "Administrator", PASSWORD, "secEnterprise", 0);
            IJob job = lcm.createJob(title, repo.getInfoObjectByCUID("AZfc1jCdhktKjrQ34x05nNY").getID());
            job.setSourceCMS(repo);
            Vector<IInfoObject> resources = new Vector<IInfoObject>();
            resources.add(repo.getInfoObjectByCUID(folder.getCUID()));
            resources.addAll(repo.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_PARENTID=" + folder.getID()));
            job.setIncludeDependencies(true);
            job.setPrimaryResources(resources, resources);
            job.save();
            return job.getCUID();
        } finally {
            session.logoff();
        }
    }

    /**
     * Runs a main class in a JVM of its own on this class path, in the folder given, with the
     * standard input given; returns its exit code and what it printed.
     */
    public static Object[] java(File folder, String stdin, Class<?> main, String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(
            new File(new File(System.getProperty("java.home"), "bin"), "java").getPath(),
            "-cp", System.getProperty("java.class.path"), "-Dlcm.standin.home=" + System.getProperty("lcm.standin.home"),
            "-Djava.util.logging.config.file=" + System.getProperty("java.util.logging.config.file", ""),
            main.getName()));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).directory(folder).redirectErrorStream(true).start();
        process.getOutputStream().write(stdin.getBytes("UTF-8"));
        process.getOutputStream().close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return new Object[] {Integer.valueOf(process.waitFor()), out.toString("UTF-8")};
    }

    /**
     * Runs LCMCLI as its main does, with the given standard input, and returns what it printed.
     * A failure is thrown as the LCMException the main would report.
     */
    public static String cli(String stdin, String... args) throws Exception {
        PrintStream out = System.out;
        InputStream in = System.in;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        System.setIn(new ByteArrayInputStream(stdin.getBytes("UTF-8")));
        try {
            LCMCLI.runCLI(args);
        } finally {
            System.setOut(out);
            System.setIn(in);
            out.print(printed.toString("UTF-8"));
        }
        return printed.toString("UTF-8");
    }
}
