package com.torvevia.lcm.utilities;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

/**
 * The class <code>LCMLogger</code> provides methods for writing
 * LCM specific messages to the log file.
 * Debug levels: 0 debug, 1 info, 2 warn, 3 fatal, anything else error.
 */
public class LCMLogger
{
    /**
     * Behavioral Logger for reporting LCM activity.
     */
    public final static ILogger log = LoggerManager.getLogger(LCMLogger.class);

    private static void warn(Object message)
    {
        log.warn(message);
    }

    private static void warn(String message, Throwable error)
    {
        // When error is null nothing is logged, not even the message. The same holds for every
        // two-argument level method below.
        if (error != null)
        {
            if (error.getCause() != null)
            {
                // The cause line goes to info level, not warn. Only fatal() logs it at its own
                // level.
                log.info("Cause of the Exception:" + error.getCause());
                log.warn(message, error);
            }
            else
            {
                // With no cause, the error's own message is logged under the same "Cause" prefix.
                log.info("Cause of the Exception:" + error.getMessage());
                log.warn(message, error);
            }
        }
    }

    private static void debug(Object message)
    {
        log.debug(message);
    }

    private static void debug(String message, Throwable error)
    {
        if (error != null)
        {
            if (error.getCause() != null)
            {
                log.info("Cause of the Exception:" + error.getCause());
                log.debug(message, error);
            }
            else
            {
                log.info("Cause of the Exception:" + error.getMessage());
                log.debug(message, error);
            }
        }
    }

    private static void info(Object message)
    {
        log.info(message);
    }

    private static void info(String message, Throwable error)
    {
        if (error != null)
        {
            if (error.getCause() != null)
            {
                log.info("Cause of the Exception:" + error.getCause());
                log.info(message, error);
            }
            else
            {
                log.info("Cause of the Exception:" + error.getMessage());
                log.info(message, error);
            }
        }
    }

    private static void fatal(Object message)
    {
        log.fatal(message);
    }

    private static void fatal(String message, Throwable error)
    {
        if (error != null)
        {
            if (error.getCause() != null)
            {
                // Unlike the other levels, the cause line here is logged at fatal.
                log.fatal("Cause of the Exception:" + error.getCause());
                log.fatal(message, error);
            }
            else
            {
                log.fatal("Cause of the Exception:" + error.getMessage());
                log.fatal(message, error);
            }
        }
    }

    private static void error(Object message)
    {
        log.error(message);
    }

    private static void error(String message, Throwable error)
    {
        if (error != null)
        {
            if (error.getCause() != null)
            {
                log.info("Cause of the Exception:" + error.getCause());
                log.error(message, error);
            }
            else
            {
                log.info("Cause of the Exception:" + error.getMessage());
                log.error(message, error);
            }
        }
    }

    
    /**
     * Handle an exception that occurs when a thread is interrupted.
     * @param e the InterruptedException that must be logged.
     */
    public static void traceInterrupt(
            InterruptedException e
    )
    {
        // Interrupts are logged at debug level, so they appear only when debug output is enabled.
        logException(0, e);
    }

    /**
     * Routes a text message to the correct message queue.
	 * @param debugLevel - the debug category
     * @param message  the text message
     */
    public static void log(int debugLevel, String message)
    {
    		logMessage(debugLevel, message);
    }

    /**
     * Routes a formatted text message plus a Throwable's stack trace
     * to the correct message queue.
     * @param debugLevel   the debug category.
     * @param error   the Throwable to use as a source of stack trace.
     * @param message the text message.
     */
    public static void log(
            int debugLevel, 
            String message, 
            Throwable error)
    {
        logException(debugLevel, message, error);
    }

    /**
     * Logs the stack trace of an unexpected exception at error level.
     * @param t the Throwable whose stack needs to be logged.
     */
    public static void log(
            Throwable t)
    {
    	// This always logs at error level; there is no level argument.
    	log.error(LCMUtilities.getStackTrace(t));
    }

    /**
     * Routes a formatted text message
     * to the correct message queue.
     * @param debugLevel   the debug category.
     * @param message the text message.
     */
    public static void logMessage(
            int debugLevel, 
            Object message)
    {
        // Levels 0 to 3 map to debug, info, warn and fatal. Any other value, such as -1 or 4, goes
        // to error.
        if (debugLevel == 0) {
            debug(message);
        } 
        else if (debugLevel == 1)
            info(message);
        else if (debugLevel == 2)
            warn(message);
        else if (debugLevel == 3)
            fatal(message);
        else
            error(message);
    }

    /**
     * Logs a Throwable's stack trace to the specified message queue.
     * @param debugLevel   the debug category.
     * @param error   the Throwable that causes the exception.
     */
    public static void logException(
            int debugLevel, 
            Throwable error)
    {
        logMessage(debugLevel, LCMUtilities.getStackTrace(error));
    }

    /**
     * Routes a formatted text message plus a Throwable's stack trace
     * to the correct message queue.
     * @param debugLevel   the debug category.
     * @param message the text message.
     * @param error   the Throwable to use as a source of stack trace.
     */
    public static void logException(
            int debugLevel, 
            String message, 
            Throwable error)
    {
        // The mapping here must stay in step with logMessage.
        if (error == null)
            logMessage(debugLevel, message);
        else if (debugLevel == 0) {
            debug(message, error);
        } else if (debugLevel == 1)
            info(message, error);
        else if (debugLevel == 2)
            warn(message, error);
        else if (debugLevel == 3)
            fatal(message, error);
        else
            error(message, error);
    }


	/**
	 * Logs the stack trace of a disposal exception at info level.
	 * @param e Throwable to be traced.
	 */
	public static void traceDisposal (Throwable e)
    {
		logException (1, e);
	}
 	
	/**
	 * Static initializers run in source order. The log field is declared above this block, so it
	 * is set before the banner is written; moving it below would leave log null here.
	 */
	static
	{
		// The banner is written once, on first use of LCMLogger, which includes the first
		// LCMException built.
		logProductName();
	}

	// Logs the product name banner when the logger is initialized
	private static void logProductName()
	{
		info("************************************************************");
		info("     SAP BusinessObjects Promotion Management     "); //$NON-NLS-1$
		info("************************************************************"); //$NON-NLS-1$
	}
}
