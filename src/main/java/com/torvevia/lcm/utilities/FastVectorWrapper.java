/*
 * Wraps a Vector as a Collection and mirrors its distinct elements in a HashSet, so contains and
 * containsAll are hash lookups while order, duplicates, size, iteration and toArray come from the
 * vector. The removal paths drop a value from the set only when its last copy leaves the vector.
 * The set stays accurate only while every change goes through the wrapper, because direct edits to
 * the passed vector do not reach it.
 */
package com.torvevia.lcm.utilities;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Set;
import java.util.Vector;

/**
 * A Vector wrapper that keeps a HashSet of the elements alongside the
 * {@link Vector}, so that contains lookups are fast.
 *
 * @param <T>
 */
public class FastVectorWrapper<T> implements Collection<T>
{
  private final Vector<T>   baseVector;
  
  private final Set<T>      internalSet;
  
  public static <T> Collection<T> wrap(Vector<T> vector)
  {
    return new FastVectorWrapper<T>(vector);
  }
  
  public static <T> Collection<T> wrap(Vector<T> vector, int initialCapacity)
  {
    return new FastVectorWrapper<T>(vector,initialCapacity);
  }
  
  private FastVectorWrapper(Vector<T> vector)
  {
    this(vector,vector.size());
  }
  
  private FastVectorWrapper(Vector<T> vector, int initialCapacity)
  {
    this.baseVector = vector;
    // Sized to the larger of the hint and the current element count; a hint of 10 on a 50-element
    // vector gives 50.
    this.internalSet = new HashSet<T>(Math.max(initialCapacity,vector.size()));
    this.internalSet.addAll(vector);
  }

  /* (non-Javadoc)
   * @see java.util.Collection#iterator()
   */
  @Override
  public Iterator<T> iterator()
  {
    final ListIterator<T> baseIter = baseVector.listIterator();
    
    return new Iterator<T>()
    {
      private T lastReturnedValue = null;
      
      @Override
      public boolean hasNext()
      {
        return baseIter.hasNext();
      }

      @Override
      public T next()
      {
        lastReturnedValue  = baseIter.next();
        return lastReturnedValue;
      }

      @Override
      public void remove()
      {
        // After next(), the returned element sits at nextIndex - 1; it is the only copy when its
        // first occurrence is there and no copy follows. For [a, b, a], removing the first a gives
        // nextIndex 1 and indexOf(a, 1) = 2, so a stays in the set. The check must precede
        // baseIter.remove, which shifts later indices.
        int nextIndex = baseIter.nextIndex();
        // the set entry stays while another copy remains before or after the removed one
        boolean noOtherDuplicates = -1 == FastVectorWrapper.this.baseVector.indexOf(this.lastReturnedValue,nextIndex)
            && FastVectorWrapper.this.baseVector.indexOf(this.lastReturnedValue) == nextIndex - 1;
        
        baseIter.remove();
        
        if (noOtherDuplicates) FastVectorWrapper.this.internalSet.remove(this.lastReturnedValue);
      }
    };
  }

  /* (non-Javadoc)
   * @see java.util.Collection#size()
   */
  @Override
  public int size()
  {
    return this.baseVector.size();
  }

  /* (non-Javadoc)
   * @see java.util.Collection#add(java.lang.Object)
   */
  @Override
  public boolean add(T e)
  {
    // Duplicates are appended to the vector while the set keeps one entry, so this always reports
    // a change.
    this.baseVector.add(e);
    this.internalSet.add(e);
    return true; // this is a vector...
  }

  /* (non-Javadoc)
   * @see java.util.Collection#contains(java.lang.Object)
   */
  @Override
  public boolean contains(Object o)
  {
    return this.internalSet.contains(o);
  }

  /* (non-Javadoc)
   * @see java.util.Collection#toArray()
   */
  @Override
  public Object[] toArray()
  {
    return this.baseVector.toArray();
  }

  /* (non-Javadoc)
   * @see java.util.Collection#toArray(T[])
   */
  @SuppressWarnings("hiding")
  @Override
  public <S> S[] toArray(S[] a)
  {
    return this.baseVector.toArray(a);
  }

  /* (non-Javadoc)
   * @see java.util.Collection#remove(java.lang.Object)
   */
  @Override
  public boolean remove(Object o)
  {
    // The set check skips a linear scan for absent values; the later-copy search starts at index +
    // 1 and runs before removal shifts positions. For [a, b, a], index 0 and a later copy at 2
    // keep a in the set.
    if (!this.internalSet.contains(o)) return false;
    
    int index =  this.baseVector.indexOf(o);
    if (-1 == this.baseVector.indexOf(o, index+1)) this.internalSet.remove(o); 
    
    this.baseVector.remove(index);

    return true;
  }
  
  
///////////////// default implementation using outer functions /////////////////

  /* (non-Javadoc)
   * @see java.util.Collection#isEmpty()
   */
  @Override
  public boolean isEmpty()
  {
    return this.baseVector.isEmpty();
  }

  /* (non-Javadoc)
   * @see java.util.Collection#containsAll(java.util.Collection)
   */
  @Override
  public boolean containsAll(Collection<?> c)
  {
    return this.internalSet.containsAll(c);
  }

  /* (non-Javadoc)
   * @see java.util.Collection#addAll(java.util.Collection)
   */
  @Override
  public boolean addAll(Collection<? extends T> c)
  {
    boolean result = this.baseVector.addAll(c);
    this.internalSet.addAll(c);
    return result;
  }

  /* (non-Javadoc)
   * @see java.util.Collection#removeAll(java.util.Collection)
   */
  @Override
  public boolean removeAll(Collection<?> c)
  {
    // The set decides the result; the vector's removeAll then drops every copy, so values leaving
    // the set also leave the vector completely.
    boolean result = this.internalSet.removeAll(c);
    if (result) this.baseVector.removeAll(c);
    
    return result;
  }

  /* (non-Javadoc)
   * @see java.util.Collection#retainAll(java.util.Collection)
   */
  @Override
  public boolean retainAll(Collection<?> c)
  {
    Set<?> retainSet;
    if (c instanceof Set)
    {
      retainSet = (Set<?>)c;
    }
    else
    {
      // A non-Set argument is copied into a HashSet so each membership test in the loop is a hash
      // lookup.
      retainSet = new HashSet<Object>(c);
    }
    boolean result = false;
    Iterator<T> iter = this.baseVector.iterator();
    while (iter.hasNext())
    {
      T curValue = iter.next();
      if (!retainSet.contains(curValue))
      {
        iter.remove();
        // Retained values are never touched, and every copy of a rejected value is removed, so
        // dropping it from the set at its first copy leaves the set matching the vector.
        this.internalSet.remove(curValue);
        result = true;
      }
    }
    
    return result;
  }

  /* (non-Javadoc)
   * @see java.util.Collection#clear()
   */
  @Override
  public void clear()
  {
    this.baseVector.clear();
    this.internalSet.clear();
  }
}
