package com.torvevia.lcm.utilities;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The idea with this class is to allow for quick checks for absence / presence of items when 
 * adding to a collection (e.g. a Queue) when uniqueness is a constraint, and it is expensive to 
 * make an unique-key list from the queue.
 *
 * @param <T>
 */
public abstract class FastUniqueAddWrapper<T>
{
	/**
	 * For a Set input this is the caller's own set. Otherwise it is a private HashSet filled at
	 * wrap time.
	 */
	protected final Set<? super T>	baseSet;
	
	@SuppressWarnings("unchecked")
	public static <T> FastUniqueAddWrapper<T> wrap(Collection<T> baseColl)
	{
		if (baseColl instanceof Set)
		{
			// Uniqueness comes from the set itself, so put adds to it directly.
			return new FastUniqueAddWrapper<T>((Set)baseColl)
			{
				@Override
				public boolean put(T e)
				{
					return this.baseSet.add(e);
				}
			};
		}
		else
		{
			// This is a snapshot. Later changes made directly to baseColl are not seen by
			// contains.
			Set<T> cacheSet = new HashSet<T>(baseColl);
			return new FastUniqueAddWrapper<T>(cacheSet)
			{
				@Override
				public boolean put(T e)
				{
					// The cache is updated first. If baseColl.add then returns false or throws,
					// e is taken out of the cache again.
					if (this.baseSet.add(e))
					{
						boolean added = false;
						try
						{
							added = baseColl.add(e);
							return added;
						}
						finally
						{
							if (!added) this.baseSet.remove(e);
						}
					}
					return false;
				}
			};
		}
	}
	
	private FastUniqueAddWrapper(Set<? super T> baseSet)
	{
		this.baseSet = baseSet;
	}
	
	/**
	 * This method can be used to check for the existence of an item
	 * @param o
	 */
	public boolean contains(Object o)
	{
		return this.baseSet.contains(o);
	}
	
	/**
	 * A single put operation (used in {@link #addIfAbsent(Object)} and {@link #addAllAbsentees(Iterable)})
	 * @param e
	 * @return true iff the value isn't already present and it was successfully added.
	 */
	public abstract boolean put(T e);
	
	/**
	 * @param e
	 * @throws UnsupportedOperationException if the implementation doesn't support additions in any form
	 */
	public boolean addIfAbsent(T e)
	{
		if (this.contains(e)) return false;
		return this.put(e);
	}
	
	/**
	 * @param others
	 * @throws UnsupportedOperationException if the implementation doesn't support additions in any form
	 */
	public boolean addAllAbsentees(Iterable<? extends T> others)
	{
		boolean isAdded = false;
		for (T curElement : others)
		{
			// With |= every element is tried, and the result is true if any one was added.
			isAdded |= this.addIfAbsent(curElement);
		}
		return isAdded;
	}
	
}
