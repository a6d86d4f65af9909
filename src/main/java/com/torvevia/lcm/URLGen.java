package com.torvevia.lcm;

/**
 * Builds the URLs of the web application's resources.
 */
public class URLGen
{
	/**
	 * Joins a context path and a resource path with one "/" between them. An empty or null
	 * context path gives the resource path unchanged, so a relative path stays relative.
	 */
	public static String getURL(String contextPath, String path)
	{
		if (path == null)
			path = "";
		if (contextPath == null || contextPath.length() == 0)
			return path;
		if (path.length() == 0)
			return contextPath;
		final boolean contextEndsWithSlash = contextPath.endsWith("/");
		final boolean pathStartsWithSlash = path.startsWith("/");
		if (contextEndsWithSlash && pathStartsWithSlash)
			return contextPath + path.substring(1);
		if (contextEndsWithSlash || pathStartsWithSlash)
			return contextPath + path;
		return contextPath + "/" + path;
	}
}
