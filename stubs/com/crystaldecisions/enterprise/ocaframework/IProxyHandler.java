/*
 * Stand-in for the BI platform OCA framework (no registry serves the platform): managed services
 * reached through the in-process ORB.
 */
package com.crystaldecisions.enterprise.ocaframework;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

/** Carries a call made on a client proxy to the object behind it. */
public interface IProxyHandler {
    Map NO_CONTEXT = Collections.EMPTY_MAP;

    Object invoke(Method method, Object[] params, Map context) throws Exception;
}
