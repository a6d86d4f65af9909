package com.torvevia.lcm.admin;

/**
 * Helpers for building and parsing admin system keys.
 */
public class AdminManagerUtilities {

    /**
     * opening square bracket used a token for hostname-port system key.
     */
    private static final String OPENING_SQAURE_BRACKET = "[";

    /**
     * closing square bracket with :(colon) used a token for hostname-port
     * system key.
     */
    private static final String CLOSING_SQUARE_BRACKET_COLON = "]:"; //$NON-NLS-1$

    /**
     * Creates an admin system key from the hostname and port.
     * 
     * @param hostname
     *            hostname.
     * @param port
     *            port.
     * @return HostName and port key representing an admin system. The key is in
     *         the following format [hostname]:port
     */
    public static String createAdminSystemKey(String hostname, String port) {
        // A blank hostname gives the empty key. A blank port gives the bare hostname without
        // brackets.
        if (hostname == null || hostname.trim().length() == 0) {
            return "";
        }
        if (port == null || port.trim().length() == 0) {
            return hostname;
        }
        // Example: ("cms01", "6400") gives "[cms01]:6400". The "]:" separator lets
        // parseAdminSystemKey split correctly even when the hostname contains colons.
        return OPENING_SQAURE_BRACKET + hostname + CLOSING_SQUARE_BRACKET_COLON
                + port;
    }

    /**
     * Creates an admin system key from the hostname and port.
     * 
     * @param hostName
     *            host name.
     * @param port
     *            port.
     * @return HostName and port key representing an admin system. The key is in
     *         the following format [hostname]:port
     */
    public static String createAdminSystemKey(String hostName, int port) {
        // An int port is never blank, so the result is always bracketed unless the hostname is
        // blank.
        return AdminManagerUtilities.createAdminSystemKey(hostName, Integer.toString(port));
    }

    /**
     * Parses an admin system key and decomposes it into hostname and port.
     * 
     * @param systemKey
     *            hostname and port key representing an admin system.
     * @return array with hostname and port as its elements or just with the
     *         hostname as the only element.
     */
    public static String[] parseAdminSystemKey(String systemKey) {

        // A null or blank key returns null, not an empty array.
        if (systemKey == null || systemKey.trim().length() == 0) {
            return null;
        }

        // Get the index of separator between hostname and port.
        int index = systemKey.indexOf(CLOSING_SQUARE_BRACKET_COLON);

        // Key contains only hostname.
        if (index == -1) {
            String[] hostnamewithport={systemKey};
            return hostnamewithport;
        } else {
            String[] hostnamewithport = new String[2];
            // Assumes the key starts with "[" as createAdminSystemKey builds it. "[cms01]:6400"
            // gives {"cms01", "6400"}.
            hostnamewithport[0] = systemKey.substring(1, index);
            hostnamewithport[1] = systemKey.substring(index +
                    CLOSING_SQUARE_BRACKET_COLON.length());
            return hostnamewithport;
        }
    }

}
