/*
 * Holds one process-wide static setting, filled by setFromContextParams and read by the static
 * getter.
 */
package com.torvevia.lcm.core;

import com.torvevia.lcm.utilities.LCMUtilities;

import java.util.Properties;

public class LCMConfig {
	
	private static boolean isPromotingDFSTableStatistics = true;

	/**
	 * @return the isPromotingDFSTableStatistics
	 */
	public static boolean isPromotingDFSTableStatistics() {
		return isPromotingDFSTableStatistics;
	}
	
	public static void setFromContextParams(Properties contextParams) {
		
		// A missing key is read as the string "true" before conversion.
		isPromotingDFSTableStatistics = LCMUtilities.toBoolPreferringTrue( contextParams.getProperty( "promote.DFSTableStatistics", "true" ) );
	}

}
