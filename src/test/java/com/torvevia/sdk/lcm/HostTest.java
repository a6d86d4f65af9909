package com.torvevia.sdk.lcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.torvevia.lcm.cli.StandinCmses;
import org.junit.Test;

/** The SDK's start, HostFactory.newInstance, on a fresh CMS with the LCM installed and no licence key. */
public class HostTest {

    @Test
    public void aCentralSystemWithoutALicenceIsRefused() throws Exception {
        StandinCmses.newHome();
        StandinCmses.install("central:6400");
        try {
            HostFactory.newInstance(StandinCmses.logon("central:6400"));
            fail("a host on a system without a licence");
        } catch (LCMSDKException e) {
            assertEquals("The system central:6400 has no valid licence for promotion.", e.getMessage());
        }
    }
}
