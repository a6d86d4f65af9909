/*
 * Applies options to a proxy job that records every call as its name followed by its argument
 * list, so a test sees exactly which setters reach the job and in what order.
 */
package com.torvevia.sdk.lcm;

import static org.junit.Assert.assertEquals;

import com.torvevia.lcm.job.IJob;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Which of a scenario's options reach the job. */
public class ScenarioOptionsTest {

    /**
     * A call is recorded like "setRollbackEnabled[false]"; every call answers null.
     */
    private static List<String> applied(ScenarioOptions options) throws Exception {
        final List<String> calls = new ArrayList<String>();
        IJob job = (IJob) Proxy.newProxyInstance(IJob.class.getClassLoader(), new Class<?>[] {IJob.class}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                calls.add(method.getName() + Arrays.asList(args));
                return null;
            }
        });
        options.apply(job);
        return calls;
    }

    @Test
    public void onlySetOptionsReachTheJob() throws Exception {
        // Defaults make no call at all.
        assertEquals(new ArrayList<String>(), applied(ScenarioOptions.defaults()));
        // The recorded order is apply's own (rollback, rename, comments), not the order the
        // options were set.
        assertEquals(Arrays.asList("setRollbackEnabled[false]", "setRenamePattern[%s copy]", "setIncludeComments[true]"),
            applied(ScenarioOptions.defaults().includeComments(true).setRenamePattern("%s copy").enableRollback(false)));
        // Setting the pattern back to null leaves no call, as if it had never been set.
        assertEquals(new ArrayList<String>(), applied(ScenarioOptions.defaults().setRenamePattern("x").setRenamePattern(null)));
    }

    @Test
    public void securityDetailsApplyOnlyWhenSecurityIsIncluded() throws Exception {
        ScenarioOptions details = ScenarioOptions.defaults().includeUserSecurity(true).includeTopLevelSecurity(false)
            .includeApplicationSecurity(true);
        // Security details alone make no call while includeSecurity is unset.
        assertEquals(new ArrayList<String>(), applied(details));
        // With security excluded only that flag is sent, and the details are dropped.
        assertEquals(Arrays.asList("setIncludeSecurity[false]"), applied(details.includeSecurity(false)));
        // With security included the flag comes first and each detail follows; application
        // security reaches the job as setIncludeAppRights.
        assertEquals(Arrays.asList("setIncludeSecurity[true]", "setIncludeUserSecurity[true]", "setIncludeTopLevelSecurity[false]",
            "setIncludeAppRights[true]"), applied(details.includeSecurity(true)));
    }
}
