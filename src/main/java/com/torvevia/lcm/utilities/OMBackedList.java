package com.torvevia.lcm.utilities;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * A list of objects read from archive object managers (OMs), which keeps a reference to each OM
 * its objects come from, so the OMs are known as long as the list holds their objects. The
 * list does not dispose the OMs: the job imported with them shares the same references and
 * disposes them.
 */
public class OMBackedList<T> extends Vector<T>
{
	private static final long serialVersionUID = 1L;

	/**
	 * A reference added twice is held once, since two references to the same OM are equal.
	 */
	private final Set<OMReference> backingOMs = new HashSet<OMReference>(4);

	public void addBackingOM(final OMReference backingOM)
	{
		backingOMs.add(backingOM);
	}
}
