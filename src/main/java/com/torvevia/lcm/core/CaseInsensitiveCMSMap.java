package com.torvevia.lcm.core;

import com.crystaldecisions.celib.collections.CaseInsensitiveConcurrentMap;

/**
 * A case insensitive concurrent map of {@link CMSLocal} objects, so that users of the map do not have to specify the
 * type parameter for CaseInsensitiveConcurrentMap.
 */
public class CaseInsensitiveCMSMap extends CaseInsensitiveConcurrentMap<CMSLocal>
{
    public CaseInsensitiveCMSMap()
    {
        super();
    }

    /**
     * The capacity is passed unchanged to CaseInsensitiveConcurrentMap; CMSManager uses 2 for each
     * CMS.
     */
    public CaseInsensitiveCMSMap(int initialCapacity)
    {
        super(initialCapacity);
    }
}
