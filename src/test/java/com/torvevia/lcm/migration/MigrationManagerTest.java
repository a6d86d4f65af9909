/*
 * Checks which pairs of job version and server version make MigrationManager.migrate touch a job,
 * by giving it dynamic proxies in place of platform objects. The folder proxy logs the name of
 * every method called on it, and a getKind call is taken as the sign that migration looked at the
 * object.
 */
package com.torvevia.lcm.migration;

import static org.junit.Assert.assertEquals;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.junit.Test;

/** Which source and destination versions get a promotion job migrated on upgrade. */
public class MigrationManagerTest {

    /**
     * Every method of the proxy logs its name and returns the same answer unchanged, so the answer
     * must suit the return type of each method the code under test calls.
     */
    private static <T> T object(Class<T> type, final List<String> calls, final Object answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                calls.add(method.getName());
                return answer;
            }
        }));
    }

    /** Whether a migrator looked at the object when migrating from that version onto a session of that version. */
    private static boolean migrated(int sourceVersion, int sessionVersion) throws Exception {
        List<String> calls = new ArrayList<String>();
        IInfoObject folder = object(IInfoObject.class, calls, "Folder");
        // Every call on this session answers the session version, so whichever getter migrate uses
        // to learn the server version gets that number.
        IEnterpriseSession session = object(IEnterpriseSession.class, new ArrayList<String>(), sessionVersion);
        new MigrationManager(null).migrate(folder, session, sourceVersion, null, null, Locale.ENGLISH, null);
        return calls.contains("getKind");
    }

    @Test
    public void everyTwelveVersionMigratesOntoFourteenAndNothingElseDoes() throws Exception {
        assertEquals(true, migrated(MigrationConstants.TITAN, 1400));
        assertEquals(true, migrated(MigrationConstants.TITAN_SP9, 1400));
        assertEquals(false, migrated(130, 1400));
        assertEquals(false, migrated(MigrationConstants.TITAN_SP3, 1200));
    }
}
