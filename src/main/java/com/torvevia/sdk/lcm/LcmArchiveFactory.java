package com.torvevia.sdk.lcm;

import com.torvevia.lcm.utilities.LCMException;

/**
 * Utility class to create LCM archives to be imported by a {@link Host} scenario.
 */
public final class LcmArchiveFactory {

	/**
	 * Groups the specified LCM file to import during a scenario.
	 * 
	 * @param filePath
	 *            Path of .lcmbiar file to import.
	 * @throws LCMException
	 */
	public static LcmArchive newInstance(final String filePath) throws LCMException {
		// No password is stored. The path is only checked for its extension; existence is checked
		// when the archive is set as an import source.
		return new LcmArchive(filePath, null);
	}
	
	/**
	 * Groups the specified LCM file and its password to import during a scenario.
	 *
	 * @param filePath
	 *            Path of .lcmbiar file to import.
	 * @param password
	 *            A password to import the .lcmbiar file
	 * @throws LCMException
	 */
	public static LcmArchive newInstance(final String filePath, String password) throws LCMException {
		// The password is kept as given and is used both to validate and to load the archive.
		return new LcmArchive(filePath, password);
	}

	private LcmArchiveFactory() {
	}
}
