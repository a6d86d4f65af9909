/*
 * Stand-in for the BI platform SDK type com.torvevia.datafederator.nativeconnection.DfNativeSerializer (no registry serves the platform).
 */
package com.torvevia.datafederator.nativeconnection;

import com.torvevia.datafederator.sourcedefiner.SourceDefiner;
import com.torvevia.datafederator.sourcedefiner.connection.QueryServerConnectionFactory;
import java.io.InputStream;

/** Reads and writes the native connections of the data federator. */
public class DfNativeSerializer {
    private DfNativeSerializer() {
    }

    public static DfNativeSerializer create() {
        return new DfNativeSerializer();
    }

    /** Reads a native connection from its stream. */
    public void load(QueryServerConnectionFactory factory, InputStream content) {
        throw new UnsupportedOperationException("DfNativeSerializer.load");
    }

    /** The name of the loaded connection. */
    public String getName() {
        throw new UnsupportedOperationException("DfNativeSerializer.getName");
    }

    /** The source definer of the loaded connection. */
    public SourceDefiner getSourceDefiner() {
        throw new UnsupportedOperationException("DfNativeSerializer.getSourceDefiner");
    }
}
