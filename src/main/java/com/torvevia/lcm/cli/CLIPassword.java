package com.torvevia.lcm.cli;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 *  This class helps maskign a user password.
 */
class CLIPassword implements Runnable{

    private volatile boolean mask;

    /**
    * run method of the thread which is masking the input while typing.
    */
    public void run()
    {
        // Without a console, for example when input is redirected, no masking is done and the
        // thread ends at once.
        if(System.console()!=null){
            mask=true;
            while (mask)
            {
                // Writing a backspace and then a space overwrites the character just echoed. This
                // repeats about every millisecond until mask is cleared.
                System.out.print("\b ");
                try
                {
                    Thread.sleep(1);
                }
                catch (InterruptedException ie)
                {
                    ie.printStackTrace();
                }
            }
        }
    }

    /**
    * To retrieve the password entered by user.
    * @return - password entered by user
    */
    public static String getPassword(String command) 
    {
        CLIPassword cliPwd = new CLIPassword();
        System.out.println(command);
        // Masking runs on its own thread while this thread blocks on readLine.
        Thread cliTrd = new Thread(cliPwd);
        cliTrd.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in,
                                               Charset.forName("UTF-8")));
        
        String pwd = "";
        try
        {
            pwd = in.readLine();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
        
        // Masking stops whether reading succeeded or not. On IOException an empty string is
        // returned, and at end of input readLine gives null.
        cliPwd.mask = false;
        return pwd;
    }
}
