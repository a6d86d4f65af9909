/*
 * Supplies one shared factory instance and builds LCMClearCaseServiceOCCA2Client objects for the
 * Axis2 service framework. getFactory creates the instance lazily under a lock, and makePOJO
 * builds each client.
 */
package com.torvevia.lcm.clearcaseservice.occa2.sdk;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.pojomgr.axis2.internal.AbstractAxis2ServiceFactory;
import com.crystaldecisions.sdk.pojomgr.axis2.internal.IAxis2ServiceFactory;

import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;

/**
 * This class is a Factory for LCMClearCaseServiceOCCA2Client
 *
 */
public class LCMClearCaseServiceOCCA2ClientFactory extends AbstractAxis2ServiceFactory 
implements IAxis2ServiceFactory
{
    private static IAxis2ServiceFactory singleton;

    private static final Object lock = new Object();

    /**
     * Gets the Factory
     * @return the factory
     */
    public static Object getFactory()
    {
        // Locking on a private monitor stops two first callers from each creating an instance, so
        // every caller gets the same object.
        synchronized (lock)
        {
            if (singleton == null)
                singleton = new LCMClearCaseServiceOCCA2ClientFactory();
            return singleton;
        }
    }

    /**
     * Makes the client
     */
    public Object makePOJO(String serviceName, String epr,
            ConfigurationContext configurationContext, String server,
            ISecuritySession session, ServiceClient svcClient) throws SDKException
    {
        // Only configurationContext, epr and session reach the client, and each call builds a new
        // one.
        return new LCMClearCaseServiceOCCA2Client(configurationContext, epr, session);
    } 
}
