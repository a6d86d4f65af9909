/*
 * Stand-in for the BI platform SDK type com.torvevia.foundation.logging.ILogger (no registry serves the platform).
 */
package com.torvevia.foundation.logging;

/** A logger of the platform's logging framework. */
public interface ILogger {
    void debug(Object message);
    void debug(Object message, Throwable error);
    void error(Object message);
    void error(Object message, Throwable error);
    /** Logs an error the application cannot recover from. */
    void fatal(Object message);
    void fatal(Object message, Throwable error);
    void info(Object message);
    void info(Object message, Throwable error);
    boolean isInfoEnabled();
    void warn(Object message);
    void warn(Object message, Throwable error);
}
