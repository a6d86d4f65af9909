/*
 * Stand-in for the BI platform OCA framework (no registry serves the platform): managed services
 * reached through the in-process ORB.
 */
package com.crystaldecisions.enterprise.ocaframework;

import java.lang.reflect.Method;

public class ProxyHelper {
    /** The method of a proxied interface, looked up once by the generated proxies. */
    public static Method method(Class<?> type, String name, Class<?>[] params) {
        try {
            return type.getMethod(name, params);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }
}
