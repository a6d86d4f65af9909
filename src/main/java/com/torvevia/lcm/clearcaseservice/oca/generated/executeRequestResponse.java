/*
 * Plain value struct carrying the string result of executeRequest; executeRequestResponseHelper
 * marshals it.
 */
package com.torvevia.lcm.clearcaseservice.oca.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class executeRequestResponse implements IDLEntity
{
    public String executeRequestReturn;

    public executeRequestResponse()
    {
    }

    public executeRequestResponse( String executeRequestReturn )
    {
        this.executeRequestReturn = executeRequestReturn;
    }
}
