/*
 * Builds info objects as dynamic proxies that answer only getCUID, then checks three things about
 * Dependency and DependencyUtils. The first is the stored text form "dependent=dependee=type=flag"
 * and its reading back. The second is that equality and hashing depend on the two CUIDs alone. The
 * third is that an external dependee keeps its SAP connection through store and load. The last
 * test checks that createDependencyMaps builds one CUID-keyed grouping per requested key.
 */
package com.torvevia.lcm.dependencies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.torvevia.lcm.dependencies.Dependency.DependencyType;
import com.torvevia.lcm.dependencies.DependencyUtils.DependencyMapKey;
import com.torvevia.lcm.utilities.ExternalBIResource;
import com.torvevia.lcm.utilities.SAPConnectionInformation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

/** A dependency's stored form, its identity, and the maps the dependency manager groups them in. */
public class DependencyTest {

    /**
     * The proxy returns the given CUID for getCUID and null for every other method.
     */
    private static IInfoObject object(final String cuid) {
        return (IInfoObject) Proxy.newProxyInstance(IInfoObject.class.getClassLoader(), new Class<?>[] {IInfoObject.class},
            new InvocationHandler() {
                public Object invoke(Object proxy, Method method, Object[] args) {
                    return "getCUID".equals(method.getName()) ? cuid : null;
                }
            });
    }

    private static Dependency loaded(String stored) {
        Dependency dependency = new Dependency();
        dependency.load(stored);
        return dependency;
    }

    @Test
    public void storedFormLoadsBackAndIdentityIsTheTwoCuids() throws Exception {
        Dependency report = new Dependency(object("Report1"), object("Universe1"), DependencyType.REGULAR_DEPENDENCY, true);
        // REGULAR_DEPENDENCY is stored as 3, and the trailing "true" is the boolean passed to the
        // constructor.
        assertEquals("Report1=Universe1=3=true", report.store());
        Dependency back = loaded(report.store());
        assertEquals("Universe1", back.getDependeeCUID());
        assertTrue(back.isRegularRelation());
        // A dependency read back equals the original and has the same hash code.
        assertEquals(report, back);
        assertEquals(report.hashCode(), back.hashCode());

        Dependency security = new Dependency(object("Report1"), object("Universe1"), DependencyType.SECURITY_DEPENDENCY, false);
        // report and security share the same two CUIDs but differ in type and flag, so the set
        // keeps only one of them. The Folder1 dependency is the second member, giving a size of 2.
        Set<Dependency> set = new HashSet<Dependency>(Arrays.asList(report, security, loaded("Report1=Folder1=1=false")));
        assertEquals(2, set.size());

        // A type that is not a number and a missing flag leave no relation predicate true. Storing
        // such a dependency writes type 4 and flag "true", as in "Report1=Universe1=x" becoming
        // "Report1=Universe1=4=true".
        Dependency damaged = loaded("Report1=Universe1=x");
        assertFalse(damaged.isRegularRelation() || damaged.isSecurityRelation() || damaged.isParentFolderRelation());
        assertEquals("Report1=Universe1=4=true", damaged.store());
    }

    @Test
    public void anExternalDependeeKeepsItsSapConnectionInTheStoredForm() throws Exception {
        ExternalBIResource cube = new ExternalBIResource();
        cube.setResourceTitle("Sales cube");
        cube.setResourceTechnicalName("0SALES");
        cube.setResourceId(42);
        cube.setResourceKind("BW.Cube");
        cube.setDescription("sales by region");
        SAPConnectionInformation sap = new SAPConnectionInformation();
        sap.setClientID("800");
        sap.setHost("bw01");
        sap.setSysNumber("00");
        sap.setSysID("BWP");
        sap.setLanguage("EN");
        sap.setUser("lcm");
        sap.setPassword("secret");
        cube.setConnection(sap);
        // The dependee is given as a plain string, not an object, and getDependeeCUID returns that
        // string after the round trip.
        Dependency dependency = new Dependency(object("Report1"), "0SALES", DependencyType.EXTERNAL_DEPENDENCY, false);
        dependency.setExternalDependees(cube);

        Dependency back = loaded(dependency.store());
        assertTrue(back.isExternalRelation());
        assertEquals("0SALES", back.getDependeeCUID());
        ExternalBIResource read = back.getExternalDependees();
        assertEquals("Sales cube", read.getResourceTitle());
        assertEquals("0SALES", read.getResourceTechnicalName());
        assertEquals(42, read.getResourceId());
        assertEquals("BW.Cube", read.getResourceKind());
        assertEquals("sales by region", read.getDescription());
        // All seven SAP connection fields, the password included, must come back in the stored
        // form.
        assertEquals(Arrays.asList("800", "bw01", "00", "BWP", "EN", "lcm", "secret"), Arrays.asList(read.getConnection().getClientID(),
            read.getConnection().getHost(), read.getConnection().getSysNumber(), read.getConnection().getSysID(),
            read.getConnection().getLanguage(), read.getConnection().getUser(), read.getConnection().getPassword()));
    }

    @Test
    public void mapsGroupByTheAskedKeysSkippingNullsAndMappedObjectsWin() throws Exception {
        Dependency a = new Dependency(object("R1"), object("U1"), DependencyType.REGULAR_DEPENDENCY, false);
        Dependency b = new Dependency(object("R2"), object("U1"), DependencyType.REGULAR_DEPENDENCY, false);
        Dependency c = new Dependency(object("R1"), object("C1"), DependencyType.REGULAR_DEPENDENCY, false);
        // Only c has a mapped dependent object, which the resolved-dependent map is expected to
        // use instead of R1.
        c.setMappedDependentObj(object("R1-dest"));

        Map<DependencyMapKey, Map<Object, ? extends Collection<? extends Dependency>>> maps = DependencyUtils.createDependencyMaps(
            EnumSet.of(DependencyMapKey.DEPENDEE_CUID, DependencyMapKey.RESOLVED_DEPENDENT_CUID), Arrays.asList(a, null, b, c));
        assertEquals(2, maps.size());
        Map<Object, ? extends Collection<? extends Dependency>> byDependee = maps.get(DependencyMapKey.DEPENDEE_CUID);
        // Within a group the input order is kept, so U1 maps to [a, b].
        assertEquals(Arrays.asList(a, b), byDependee.get("U1"));
        assertEquals(Arrays.asList(c), byDependee.get("C1"));
        Map<Object, ? extends Collection<? extends Dependency>> byResolved = maps.get(DependencyMapKey.RESOLVED_DEPENDENT_CUID);
        // Under RESOLVED_DEPENDENT_CUID, c is filed under its mapped CUID R1-dest, so R1 holds
        // only a.
        assertEquals(Arrays.asList(a), byResolved.get("R1"));
        assertEquals(Arrays.asList(c), byResolved.get("R1-dest"));

        // An empty set of keys gives an empty result map.
        assertTrue(DependencyUtils.createDependencyMaps(EnumSet.noneOf(DependencyMapKey.class), Arrays.asList(a)).isEmpty());
    }
}
