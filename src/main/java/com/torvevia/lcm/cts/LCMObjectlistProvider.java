/*
 * Turns a Vector of Properties objects, each describing one business object, into objectlist
 * entities. getObjectlistEntities ignores its argument and wraps the stored elements, in order,
 * each read through the keys ID, Type and Name. A null vector yields an empty iterator. Every
 * entity reports English as its master language.
 */
package com.torvevia.lcm.cts;

import com.sap.tc.ts.es.epi.ObjectlistEntity;
import com.sap.tc.ts.es.epi.ObjectlistIteratorProvider;
import com.sap.tc.ts.es.epi.ObjectlistLanguagePart;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

public class LCMObjectlistProvider implements ObjectlistIteratorProvider {
	/**
	 * Starts empty; the constructor's argument replaces it by reference, so later changes to that
	 * Vector show up here.
	 */
	Vector objectSet = new Vector();	
	
	public LCMObjectlistProvider()
	{
	}
	
	public LCMObjectlistProvider(Vector object)
	{
		this.objectSet = object;
	}
	
	public Iterator getObjectlistEntities(Object object) {
		
		// A new list is built on each call and filled in the vector's iteration order.
		Collection simple = new ArrayList();
		
		if (objectSet != null)
		{
			Iterator iter = objectSet.iterator();
		
		  while(iter.hasNext())
			{
				// A non-Properties element fails at this cast. A null element passes the cast and
				// is rejected by the entity constructor with a ClassCastException.
				Properties resourceProperties = (Properties)iter.next();
				simple.add(new LCMObjectlistEntity(resourceProperties));			
			}		
		}
	return simple.iterator();
	}
	
	// each ObjectlistEntity represents a business object 
	class LCMObjectlistEntity extends ObjectlistEntity {
		private final Properties resourceProperty;
		
		LCMObjectlistEntity(Object obj) {
			if (obj instanceof Properties) {
				resourceProperty = (Properties) obj;
			} else {
				throw new ClassCastException("Properties object is expected, received: "
						+ ((obj == null) ? null : obj.getClass().getName()));
			}
		}
		
		// Unique ID of business object
		public String getObjectID() { return resourceProperty.getProperty("ID"); }
		// Object Type
		public String getObjectType() { return resourceProperty.getProperty("Type"); }
		
		/**
		 * Returns null when the key is missing, as do the ID and Type getters.
		 */
		public String getObjectName() { return resourceProperty.getProperty("Name"); }
		
		/**
		 * Always the language code "en".
		 */
		public String getMasterLanguage() { return Locale.ENGLISH.getLanguage(); }
	}
	
	// translatable attributes for one language
		class MasterLanguagePart extends ObjectlistLanguagePart {
		
			/**
			 * Both values are fixed at construction and returned unchanged by the getters.
			 */
			private final String language;
			private final String info;
			
			MasterLanguagePart(String _language , String _info){
				this.language = _language;
				this.info = _info;
			}
			
			public String getLanguage() { return language; }
			public String getAdditionalInfo() { return info; }
	}
}
