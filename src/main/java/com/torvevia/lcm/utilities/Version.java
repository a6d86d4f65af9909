package com.torvevia.lcm.utilities;

/**
 * A platform release, as major and minor version numbers. For example, the platform version
 * 1410 is major 14, minor 10.
 */
public class Version
{
	/** The 4.0 release (major version 14), the oldest release LCM works with. */
	public static final Version V4_0 = new Version(14, 0);

	private final int major;
	private final int minor;

	public Version(final int major, final int minor)
	{
		this.major = major;
		this.minor = minor;
	}

	/**
	 * Returns whether this release is the same as, or later than, the other one.
	 */
	public boolean isHigher(final Version other)
	{
		if (major != other.major)
			return major > other.major;
		return minor >= other.minor;
	}
}
