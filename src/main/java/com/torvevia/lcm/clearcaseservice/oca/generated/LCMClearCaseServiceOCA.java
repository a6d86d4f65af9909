/*
 * Joins the executeRequest operation with the CORBA object contract so references can be
 * marshalled as IDL entities.
 */
package com.torvevia.lcm.clearcaseservice.oca.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public interface LCMClearCaseServiceOCA extends LCMClearCaseServiceOCAOperations, com.crystaldecisions.thirdparty.org.omg.CORBA.Object, IDLEntity
{
}
