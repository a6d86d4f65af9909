/*
 * Supplies one shared factory instance through getFactory; each makeOCCA call then builds a new
 * promotion-service client bound to the given server name and security session.
 */
package com.torvevia.lcm.service.promotionocca2.sdk;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.security.internal.ISecuritySession;
import com.crystaldecisions.sdk.occamgr.internal.IOCCAFactory;

public class LCMPromotionServiceOCCA2ClientFactory implements IOCCAFactory
{
    /**
     * Created eagerly when the class loads, so getFactory never returns null.
     */
    private static IOCCAFactory s_singleton = new LCMPromotionServiceOCCA2ClientFactory();

    public static Object getFactory()
    {
        return s_singleton;
    }

    @Override
    public Object makeOCCA(String svr, ISecuritySession session) throws SDKException
    {
        return new LCMPromotionServiceOCCA2ClientImpl(svr, session);
    }
}
