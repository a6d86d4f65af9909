/*
 * Integer version codes that MigrationManager uses as map keys to pick a migrator, with TITAN
 * through TITAN_SP9 as sources.
 */
package com.torvevia.lcm.migration;

public class MigrationConstants 
{
	public static final int TITAN  = 120;
	public static final int TITAN_SP1 = 121;
	public static final int TITAN_SP2  = 122;
	public static final int TITAN_SP3  = 123;
	public static final int TITAN_SP4  = 124;
	public static final int TITAN_SP5  = 125;
	public static final int TITAN_SP6  = 126;
	public static final int TITAN_SP7  = 127;
	public static final int TITAN_SP8  = 128;
	public static final int TITAN_SP9  = 129;
	
	/**
	 * Destination key, matched against the session version after its service packs are stripped.
	 */
	public static final int AURORA = 14;
}
