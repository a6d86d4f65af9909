/*
 * Stand-in for the relocated OMG CORBA API that the BI platform bundles (no registry serves the
 * platform). An in-process ORB: calls reach the servant in the same JVM.
 */
package com.crystaldecisions.thirdparty.org.omg.CORBA;

public interface Object {
    boolean _is_a(String repositoryId);
    boolean _is_equivalent(Object other);
    boolean _non_existent();
    int _hash(int maximum);
    Object _duplicate();
    void _release();
    Object _get_interface_def();
    Request _request(String operation);
    Request _create_request(Context ctx, String operation, NVList args, NamedValue result);
    Request _create_request(Context ctx, String operation, NVList args, NamedValue result,
            ExceptionList exceptions, ContextList contexts);
    Policy _get_policy(int policyType);
    DomainManager[] _get_domain_managers();
    Object _set_policy_override(Policy[] policies, SetOverrideType setAdd);
}
