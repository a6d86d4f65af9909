package com.torvevia.lcm.utilities;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.sdk.biar.om.IObjectManager;

/**Reference to an open instance of IObjectManager, identified through the hashCode of that instance.
 * <p>The holder of a reference is responsible for disposing the referenced OM by invoking disposeOM().
 */
public abstract class OMReference
{

	/**Factory method for turning an IObjectManager instance into an OMReference.
	  * @param om the IObjectmanager instance to reference.
	  * @return an OMReference delegate for the argument IObjectManager.
	  */
	public static OMReference getInstance(IObjectManager om)
	{
		// Each call creates a new wrapper. Two wrappers around the same OM are equal and share a
		// hash code.
		return new OMReferenceImpl(om);
	}
	
	/** Factory method for returning a delegate reference that does not stand for any IObjectManager instance.
	 * <p>The returned reference does nothing when {@link #disposeOM() disposeOM} is invoked.
	 * @return a void OMReference placeholder.
	 */
	public static OMReference getVoidInstance()
	{
		// This is one shared instance whose disposeOM does nothing. It is never equal to an
		// OMReferenceImpl.
		return VOID_INSTANCE;
	}
	
	
	
	/**Method for disposing the referenced OM.
	 */
	public abstract void disposeOM();
	
	private static final OMReference VOID_INSTANCE = new OMReference(){

		public void disposeOM() 
		{

		}};
	 
	 private static class OMReferenceImpl extends OMReference
	{
		/**
		 * A null om is accepted here, but hashCode and equals then throw NullPointerException.
		 */
		public OMReferenceImpl(IObjectManager om)
		{
			this.om = om;
		}

		/**Method for disposing the OM that is referenced by this object.
		 */
		public void disposeOM()
		{
			CMSLocal.disposeOMSafely(om);
		}

			/**
			 * Returns the hash code of underlying IObjectManager
			 */
		public int hashCode() 
		{
			return om.hashCode();
		}

		/**
		 * Returns whether the object passed as argument is an instance of OMReferenceImpl and wraps
		 * the same IObjectManager as the current OMReference
		 * @param obj the object to compare to.
		 * @return whether obj is another OMReference that refers to the same IObjectManager instance as this OMReference.
		 * @see java.lang.Object#hashCode()
		 */
		public boolean equals(Object obj) 
		{
			if(!(obj instanceof OMReferenceImpl))
			{
				return false;
			}
			OMReferenceImpl other = (OMReferenceImpl)obj;
			// Equality delegates to the OM's equals, matching hashCode's use of om.hashCode.
			return om.equals(other.om);
		}

	private final IObjectManager om;
	}
}
