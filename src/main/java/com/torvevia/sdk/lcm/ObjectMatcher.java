package com.torvevia.sdk.lcm;

import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMUtilities;

/**
 * Let you make queries on objects using their properties. Throws
 * {@link LCMException} when invalid arguments are provided.
 */
public class ObjectMatcher {
	/**
	 * A WHERE-clause fragment, without the WHERE keyword.
	 */
	private final String sql;

	private ObjectMatcher(String sql) {
		this.sql = sql;
	}

	String buildFilter() {
		return this.sql;
	}

	/**
	 * Create the negation of the given matcher.
	 * 
	 * @param m
	 * @return
	 * 
	 */
	public static ObjectMatcher not(ObjectMatcher m) {
		// Operands are wrapped in parentheses so their own AND/OR grouping survives combination.
		// For example, and(or(a, b), c) gives "((a) OR (b)) AND (c)".
		return new ObjectMatcher("NOT (" + m.sql + ")");
	}

	/**
	 * Create an option matching between two builders.
	 * 
	 * @param m1
	 * @param m2
	 * @return
	 * 
	 */
	public static ObjectMatcher or(ObjectMatcher m1, ObjectMatcher m2) {
		return new ObjectMatcher("(" + m1.sql + ") OR (" + m2.sql + ")");
	}

	/**
	 * Create a required matching between two builders.
	 * 
	 * @param m1
	 * @param m2
	 * @return
	 * 
	 */
	public static ObjectMatcher and(ObjectMatcher m1, ObjectMatcher m2) {
		return new ObjectMatcher("(" + m1.sql + ") AND (" + m2.sql + ")");
	}

	/**
	 * Create a name matcher.
	 * 
	 * @param names
	 * @return
	 * @throws LCMException
	 * 
	 */
	public static ObjectMatcher nameIs(String... names) throws LCMException {
		return new ObjectMatcher(buildIs("SI_NAME", names));
	}

	/**
	 * Create a kind matcher.
	 * 
	 * @param kinds
	 * @return
	 * @throws LCMException
	 * 
	 */
	public static ObjectMatcher kindIs(String... kinds) throws LCMException {
		return new ObjectMatcher(buildIs("SI_KIND", kinds));
	}

	/**
	 * Create a CUID matcher.
	 * 
	 * @param cuids
	 * @return
	 * @throws LCMException
	 * 
	 */
	public static ObjectMatcher cuidIs(String... cuids) throws LCMException {
		return new ObjectMatcher(buildIs("SI_CUID", cuids));
	}

	/**
	 * Create an SI_ID matcher.
	 * 
	 * @param ids
	 * @return
	 * @throws LCMException
	 * 
	 */
	public static ObjectMatcher idIs(Integer... ids) throws LCMException {
		return new ObjectMatcher(buildIs("SI_ID", ids));
	}

	/**
	 * Create a matcher on objects instances or not.
	 * 
	 * @param state
	 * @return
	 * @throws LCMException
	 * 
	 */
	public static ObjectMatcher isInstance(boolean state) throws LCMException {
		// Boolean flags are matched as 1 or 0.
		return new ObjectMatcher(buildIs("SI_INSTANCE", new Integer[] { state ? 1 : 0 }));
	}

	/**
	 * Create a matcher on objects instances object or not.
	 * 
	 * @param state
	 * @return
	 * @throws LCMException
	 * 
	 */
	public static ObjectMatcher isInstanceObject(boolean state) throws LCMException {
		return new ObjectMatcher(buildIs("SI_INSTANCE_OBJECT", new Integer[] { state ? 1 : 0 }));
	}

	/**
	 * Create a parent CUID matcher.
	 * 
	 * @param cuids
	 * @return
	 * @throws LCMException
	 * 
	 */
	public static ObjectMatcher parentCuidIs(String... cuids) throws LCMException {
		return new ObjectMatcher(buildIs("SI_PARENT_CUID", cuids));
	}

	/**
	 * Create a parent ID matcher.
	 * 
	 * @param ids
	 * @return
	 * @throws LCMException
	 * 
	 */
	public static ObjectMatcher parentIdIs(Integer... ids) throws LCMException {
		return new ObjectMatcher(buildIs("SI_PARENTID", ids));
	}

	private static <T> String buildIs(String ppty, T[] values) throws LCMSDKException {
		// Empty value lists are rejected, so no matcher ever produces an empty filter or "IN ()".
		if (values.length == 0) {
			throw new LCMSDKException("lcm.sdk.invalid.empty.matcher.arguments");
		}
		// empty array has been checked above
		if (values.length == 1) {
			// A single value becomes an equality with the value in quotes, numbers included. For
			// example, idIs(42) gives "SI_ID = '42'". Two or more values use an IN list.
			return ppty + " = " + CMSLocal.quoteQueryComparisonValue(String.valueOf(values[0]));
		}
		else {
			return ppty + " IN " + LCMUtilities.buildInList(values);
		}
	}
}
