/*
 * Stand-in for the BI platform SDK type com.torvevia.foundation.logging.LoggerManager (no registry serves the platform).
 */
package com.torvevia.foundation.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Hands out the loggers; the stand-in logs through java.util.logging. */
public class LoggerManager {
    private LoggerManager() {
    }

    /** The logger named after the class. */
    public static ILogger getLogger(Class<?> type) {
        return new JdkLogger(Logger.getLogger(type.getName()));
    }

    /** An ILogger that writes to a java.util.logging logger: debug is FINE, fatal is SEVERE. */
    private static final class JdkLogger implements ILogger {
        private final Logger logger;

        JdkLogger(Logger logger) {
            this.logger = logger;
        }

        private void log(Level level, Object message, Throwable error) {
            if (logger.isLoggable(level)) {
                logger.logp(level, logger.getName(), null, String.valueOf(message), error);
            }
        }

        public void debug(Object message) {
            log(Level.FINE, message, null);
        }

        public void debug(Object message, Throwable error) {
            log(Level.FINE, message, error);
        }

        public void error(Object message) {
            log(Level.SEVERE, message, null);
        }

        public void error(Object message, Throwable error) {
            log(Level.SEVERE, message, error);
        }

        public void fatal(Object message) {
            log(Level.SEVERE, message, null);
        }

        public void fatal(Object message, Throwable error) {
            log(Level.SEVERE, message, error);
        }

        public void info(Object message) {
            log(Level.INFO, message, null);
        }

        public void info(Object message, Throwable error) {
            log(Level.INFO, message, error);
        }

        public boolean isInfoEnabled() {
            return logger.isLoggable(Level.INFO);
        }

        public void warn(Object message) {
            log(Level.WARNING, message, null);
        }

        public void warn(Object message, Throwable error) {
            log(Level.WARNING, message, error);
        }
    }
}
