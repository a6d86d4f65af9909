/*
 * Holds the path and optional password of an archive to import. Construction checks only the
 * extension; ImportScenario.setSource checks existence and password.
 */
package com.torvevia.sdk.lcm;

import com.torvevia.lcm.utilities.LCMException;

import java.io.File;

/**
 * Group of .lcmbiar file to import during a scenario.
 * 
 */
public class LcmArchive {
	private static final String EXT = "lcmbiar";
	private final String password;
	private final File file;

	LcmArchive(final String path, String password) throws LCMException {
		this.file = new File(path);
		this.password = password;

		// Checks file extension
		String name = file.getName();
		// The extension is the text after the last dot, compared case-insensitively, so
		// "Backup.LCMBIAR" passes; a name without a dot is compared as a whole.
		String ext = name.substring(name.lastIndexOf(".") + 1);
		if (!EXT.equalsIgnoreCase(ext)) {
			throw new LCMSDKException("lcm.sdk.invalid.lcm.archive.extension", file);
		}

	
	}

	public File getFile() {
		return file;
	}
	
	public String getPassword() {
		return password;
	}
}
