/*
 * Plain value struct holding the request string of an executeRequest call; executeRequestHelper
 * marshals it.
 */
package com.torvevia.lcm.clearcaseservice.oca.generated;

import com.crystaldecisions.thirdparty.org.omg.CORBA.portable.IDLEntity;

public final class executeRequest implements IDLEntity
{
    public String request;

    public executeRequest()
    {
    }

    public executeRequest( String request )
    {
        this.request = request;
    }
}
