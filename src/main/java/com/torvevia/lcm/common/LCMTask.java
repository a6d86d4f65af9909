package com.torvevia.lcm.common;

import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;

import java.io.IOException;
import java.sql.SQLException;

/**
 * An LCM task is an encapsulation of a task to run. This task is responsible for actually performing the invoking of
 * the task and also for capturing failure information regarding the invocation. This includes logging the failures and
 * setting the appropriate error fields in the task for reporting.
 */
public abstract class LCMTask implements Runnable
{
    /**
     * Implementation of the <code>run</code> method from the Runnable class. This method simply calls the template
     * method <code>invoke</code> that is implemented by derived classes. If <code>invoke</code> throws, this method
     * catches it, logs the error to the LCMLogger and records it as the task's scan error.
     */
    @Override
    public void run()
    {
        // Catching Throwable rather than only the declared checked exceptions means runtime
        // exceptions and errors from invoke are also recorded as a scan error instead of ending
        // the thread silently.
        try
        {
            this.invoke();
        }
        catch (Throwable t)
        {
            // The message is written at level 4 and again at level 3; only the scan error receives
            // the full stack trace.
            LCMLogger.log(4, "[" + getClass().getName() + ":run] Failed:" + t.getMessage());
            LCMLogger.log(3, "[" + getClass().getName() + ":run] Failed:" + t.getMessage());
            this.setScanError(LCMUtilities.getStackTrace(t), "Failure");
        }
    }

    public abstract void invoke() throws IOException, IllegalAccessException, ClassNotFoundException, InstantiationException, SQLException, SDKException, InterruptedException, LCMException;

    public abstract void setScanError(String errorText, String errorContext);
}
