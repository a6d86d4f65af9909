/*
 * Applies stored override values from federation connection resolution data onto a remote cluster
 * object. resolve runs the base resolution, casts the object and data, then copies each non-null
 * override field onto the cluster, decrypting the password first. Any failure is logged with the
 * object's title and kind and rethrown as an LCMException; commit has nothing to do.
 */
package com.torvevia.lcm.overrides;

import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.plugin.desktop.remotecluster.IRemoteCluster;
import com.torvevia.vms.VMSUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/**
 * Defines the resolver for the infoobject remote cluster
 */
public class FederationConnectionResolver extends ConflictResolver
{
    /**
     * Nothing to commit for this resolver
     */
    void commit()
    {
    }

    FederationConnectionResolver(ConflictManager cm)
    {
        super(cm);
    }

    /**
     * Resolves the input infoObjects
     *
     * @param resource IInfoObject object
     * @param data     Input data
     * @throws SDKException SDK exception
     * @throws XSDException XSD exception
     * @throws LCMException LCM exception
     */
    @Override
    public void resolve(IInfoObject resource, ConflictResolutionData data) throws SDKException, XSDException, LCMException
    {
        // Base resolution runs before the casts, so its effects stand even when a cast below
        // fails.
        super.resolve(resource, data);

        // Catching Throwable also turns a ClassCastException, from an object that is not a remote
        // cluster or data of another resolution type, into an LCMException.
        try
        {
            // Get the remote cluster and its override data
            IRemoteCluster cluster = (IRemoteCluster) resource;
            FederationConnectionCRD fcrd = (FederationConnectionCRD) data;

            String overrideServiceURL = fcrd.getServiceURL();
            String overrideRemoteCMS = fcrd.getRemoteSystemCMS();
            String overrideUserName = fcrd.getUserName();
            String overridePassword = fcrd.getPassword();
            String overrideAuthtype = fcrd.getAuthType();

            // A null field keeps the cluster's current value, while an empty string is still
            // applied.
            if (overrideServiceURL != null)
            {
                cluster.setClusterURI(overrideServiceURL);
            }

            if (overrideRemoteCMS != null)
            {
                cluster.setCMS(overrideRemoteCMS);
            }

            if (overrideUserName != null)
            {
                cluster.setUserName(overrideUserName);
            }

            if (overridePassword != null)
            {
                // The password is stored encrypted and is decrypted before it is set; a decryption
                // failure goes to the catch below.
                cluster.setPassword(VMSUtilities.decryptMessage(overridePassword));
            }

            if (overrideAuthtype != null)
            {
                cluster.setAuthType(overrideAuthtype);
            }
        }
        catch (Throwable t)
        {
            LCMLogger.log(2, "Failed to update the Override content for the Object :" + resource.getTitle()
                + " kind :" + resource.getKind());
            // The new exception carries only the message text of the caught failure.
            throw new LCMException(t.getMessage());
        }
    }
}
