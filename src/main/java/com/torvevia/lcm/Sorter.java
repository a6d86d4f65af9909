/*
 * Provides comparators that order repository objects by title or by kind, ignoring case, in either
 * direction, plus static helpers that sort a Vector with one of them. The name and type
 * comparators also accept BIResource pairs, while the NameComparator pair handles only
 * IInfoObject. Each helper sorts the given Vector in place and returns that same Vector.
 */
package com.torvevia.lcm;

import com.torvevia.lcm.utilities.BIResource;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class Sorter implements Comparable {
	
    String name;

    public String getName() {
        return name;
    }

    public int compareTo(Object o) {
        return -1;
    }

    /**
     * Returns an empty kind when the SDK call fails, so such objects sort before every non-empty
     * kind in ascending order.
     */
    private static String kindOf(IInfoObject obj) {
        try {
            return obj.getKind();
        } catch (SDKException e) {
            e.printStackTrace();
            return "";
        }
    }

    static class NameComparatorAscend implements Comparator {
       public int compare (Object o1, Object o2)
       {
    	   IInfoObject iobj=(IInfoObject)o1;
    	   IInfoObject jobj=(IInfoObject)o2;
           // compareToIgnoreCase puts "apple" before "Banana", which a plain compareTo would not.
           return iobj.getTitle().compareToIgnoreCase(jobj.getTitle());
       }
    }
    
    static class NameComparatorDescend implements Comparator {
        public int compare (Object o1, Object o2)
        {
     	   IInfoObject iobj=(IInfoObject)o1;
     	   IInfoObject jobj=(IInfoObject)o2;
            // Descending order comes from swapping the operands, not from negating the ascending
            // result.
            return jobj.getTitle().compareToIgnoreCase(iobj.getTitle());
        }
     }
    
   static class NameAscend implements Comparator {
	   public int compare (Object o1, Object o2)
       {
		   // The BIResource branch is taken only when both arguments are BIResource; otherwise
		   // both are cast to IInfoObject.
		   if (o1 instanceof BIResource && o2 instanceof BIResource){
			   BIResource iobj=(BIResource)o1;
			   BIResource jobj=(BIResource)o2;
			   return iobj.getTitle().compareToIgnoreCase(jobj.getTitle());
		   }
		   else
		   {
			   IInfoObject iobj=(IInfoObject)o1;
			   IInfoObject jobj=(IInfoObject)o2;
			   return iobj.getTitle().compareToIgnoreCase(jobj.getTitle());
		   }
	   }
   }
   
   static class NameDescend implements Comparator {
	   public int compare (Object o1, Object o2)
       {
		   if (o1 instanceof BIResource && o2 instanceof BIResource){
			   BIResource iobj=(BIResource)o1;
			   BIResource jobj=(BIResource)o2;
			   return jobj.getTitle().compareToIgnoreCase(iobj.getTitle());
		   }
		   else
		   {
			   IInfoObject iobj=(IInfoObject)o1;
			   IInfoObject jobj=(IInfoObject)o2;
			   return jobj.getTitle().compareToIgnoreCase(iobj.getTitle());
		   }
	   }
   }
      
   static class TypeAscend implements Comparator {
	   public int compare (Object o1, Object o2)
       {
		   if (o1 instanceof BIResource && o2 instanceof BIResource){
			   BIResource iobj=(BIResource)o1;
			   BIResource jobj=(BIResource)o2;
			   return iobj.getKind().compareToIgnoreCase(jobj.getKind());
		   }
		   else
		   {
			   IInfoObject iobj=(IInfoObject)o1;
			   IInfoObject jobj=(IInfoObject)o2;
			   // Kinds are read through kindOf, so an SDK failure becomes an empty kind instead of
			   // ending the sort.
			   return kindOf(iobj).compareToIgnoreCase(kindOf(jobj));
		   }
	   }
   }
   
   static class TypeDescend implements Comparator {
	   public int compare (Object o1, Object o2)
       {
		   if (o1 instanceof BIResource && o2 instanceof BIResource){
			   BIResource iobj=(BIResource)o1;
			   BIResource jobj=(BIResource)o2;
			   return jobj.getKind().compareToIgnoreCase(iobj.getKind());
		   }
		   else
		   {
			   IInfoObject iobj=(IInfoObject)o1;
			   IInfoObject jobj=(IInfoObject)o2;
			   return kindOf(jobj).compareToIgnoreCase(kindOf(iobj));
		   }
	   }  
   }
   
   public static Vector sort(Vector vec){
	   // Collections.sort is stable, so objects with equal titles keep their existing relative
	   // order.
	   Collections.sort(vec,new NameComparatorAscend());
	   return vec;
   }
   
   public static Vector sortReverse(Vector vec){
	   Collections.sort(vec,new NameComparatorDescend());
	   return vec;
   }   
   
   /**
    * Unlike sort, this also orders Vectors of BIResource.
    */
   public static Vector sortbyName(Vector vec){
	   Collections.sort(vec,new NameAscend());
	   return vec;
   }   
   
   public static Vector sortReversebyName(Vector vec){
	   Collections.sort(vec,new NameDescend());
	   return vec;
   }
   
   public static Vector sortbyType(Vector vec){
	   Collections.sort(vec,new TypeAscend());
	   return vec;
   }
   
   public static Vector sortReversebyType(Vector vec){
	   Collections.sort(vec,new TypeDescend());
	   return vec;
   }
}
