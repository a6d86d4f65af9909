/*
 * Checks DataConnectionResolver and CrystalReportResolver against proxies that record every setter
 * call with its arguments and answer getters from a map. The report case chains proxies, report to
 * processing info to logon list to iterator, so the resolver finds two logon proxies, and each
 * override index must land on its own logon. Passing the wrong object or override type must raise
 * LCMException.
 */
package com.torvevia.lcm.overrides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportLogon;
import com.crystaldecisions.sdk.plugin.desktop.common.IReportProcessingInfo;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;
import com.crystaldecisions.sdk.properties.ISDKList;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.sdk.plugin.desktop.DataConnection.IDataConnection;
import com.torvevia.vms.VMSUtilities;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

/** How the resolvers write an override onto the destination object. */
public class ResolverTest {

    /** An object of the interface that records the setters called on it and answers given getters. */
    @SuppressWarnings("unchecked")
    private static <T> T recorder(Class<T> type, final List<String> calls, final Map<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Setters are recorded as name plus argument list, for example "setTitle[Sales
                // DB]"; any method with an entry in answers returns that entry.
                if (method.getName().startsWith("set"))
                    calls.add(method.getName() + Arrays.asList(args));
                Object answer = answers.get(method.getName());
                // A proxy method with a primitive return type that returns null throws
                // NullPointerException, so unanswered boolean and int methods return false and 0,
                // while other unanswered methods return null.
                if (answer == null && method.getReturnType() == boolean.class)
                    return false;
                if (answer == null && method.getReturnType() == int.class)
                    return 0;
                return answer;
            }
        });
    }

    @Test
    public void dataConnectionGetsTitleDriverAndConnectionOnlyWhenAUserIsGiven() throws Exception {
        List<String> calls = new ArrayList<String>();
        IDataConnection connection = recorder(IDataConnection.class, calls, new HashMap<String, Object>());
        DataConnectionCRD crd = new DataConnectionCRD();
        crd.setTitle("Sales DB");
        crd.setRdbms("Oracle 11");
        crd.setUsername("scott");
        crd.setPassword("tiger");
        crd.setServer("db01");
        new DataConnectionResolver(null).resolve(connection, crd);
        // With a user given, the connection gets the title, the RDBMS name and one connection-info
        // call carrying user, password, a null and the server.
        assertEquals(Arrays.asList("setTitle[Sales DB]", "setUVRdmsName[Oracle 11]",
            "setUVConnectionInfo[scott, tiger, null, db01]"), calls);

        calls.clear();
        // A fresh override with a password and a server but no user must leave the connection
        // untouched.
        crd = new DataConnectionCRD();
        crd.setPassword("tiger");
        crd.setServer("db01");
        new DataConnectionResolver(null).resolve(connection, crd);
        assertEquals(new ArrayList<String>(), calls);

        try {
            // An IInfoObject proxy that is not an IDataConnection must be refused.
            new DataConnectionResolver(null).resolve(recorder(IInfoObject.class, calls, new HashMap<String, Object>()), crd);
            fail();
        } catch (LCMException expected) {
        }
    }

    @Test
    public void reportLogonNGetsTheOverridesOfIndexNAndTheDecryptedPassword() throws Exception {
        List<String> first = new ArrayList<String>();
        List<String> second = new ArrayList<String>();
        final List<IReportLogon> logons = new ArrayList<IReportLogon>();
        logons.add(recorder(IReportLogon.class, first, new HashMap<String, Object>()));
        logons.add(recorder(IReportLogon.class, second, new HashMap<String, Object>()));
        Map<String, Object> info = new HashMap<String, Object>();
        // One iterator, made once here: a second iterator() call on the list proxy would get this
        // same iterator, already advanced.
        info.put("iterator", logons.iterator());
        Map<String, Object> processing = new HashMap<String, Object>();
        processing.put("getReportLogons", recorder(ISDKList.class, new ArrayList<String>(), info));
        Map<String, Object> reportAnswers = new HashMap<String, Object>();
        reportAnswers.put("getPluginProcessingInterface", recorder(IReportProcessingInfo.class, new ArrayList<String>(), processing));
        List<String> reportCalls = new ArrayList<String>();
        IReport report = recorder(IReport.class, reportCalls, reportAnswers);

        CrystalReportCRD crd = new CrystalReportCRD();
        crd.setDatabaseName("SALES", 0);
        crd.setServerName("db01", 0);
        crd.setUserName("scott", 1);
        // The override holds the password encrypted; the second logon is expected to receive it
        // decrypted.
        crd.setPassword(VMSUtilities.encryptMessage("tiger"), 1);
        new CrystalReportResolver(null).resolve(report, crd);

        // The report proxy itself gets no setter call; every change goes to the logons.
        assertEquals(new ArrayList<String>(), reportCalls);
        // Fields set at index 0 land on the first logon and fields set at index 1 on the second.
        assertEquals(Arrays.asList("setCustomDatabaseName[SALES]", "setCustomServerName[db01]"), first);
        assertEquals(Arrays.asList("setCustomUserName[scott]", "setCustomPassword[tiger]"), second);

        try {
            // A DataConnectionCRD is the wrong override type for a report.
            new CrystalReportResolver(null).resolve(report, new DataConnectionCRD());
            fail();
        } catch (LCMException expected) {
        }
    }
}
