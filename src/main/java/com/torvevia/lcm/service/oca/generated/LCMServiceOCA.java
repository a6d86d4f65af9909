/*
 * Combines the executeRequest operation with the CORBA object contract into one reference type.
 */
package com.torvevia.lcm.service.oca.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public interface LCMServiceOCA
	extends LCMServiceOCAOperations, com.crystaldecisions.thirdparty.org.omg.CORBA.Object, IDLEntity
{
}
