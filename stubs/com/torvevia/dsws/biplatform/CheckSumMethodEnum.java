/*
 * Stand-in for the BI platform SDK type com.torvevia.dsws.biplatform.CheckSumMethodEnum (no registry serves the platform).
 */
package com.torvevia.dsws.biplatform;

/** The checksum methods of the chunks of a download or an upload. */
public final class CheckSumMethodEnum {
    public static final Enum MD_5 = new Enum("MD5");

    private CheckSumMethodEnum() {
    }

    /** One checksum method; its string is the name of the digest algorithm. */
    public static final class Enum {
        private final String value;

        private Enum(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
