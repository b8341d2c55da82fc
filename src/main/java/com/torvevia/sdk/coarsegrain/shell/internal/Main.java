/*
 * Serves as the shell's entry point: leading -console or -pipe flags choose interactive mode, each
 * later argument is run as a whole command line, and a Console then takes over if interactive mode
 * was chosen. On leaving the inner block, the interpreter is closed and any session held by
 * ShellEnvironment is logged off, and the process exits with status 1 on an exception or 0
 * otherwise.
 */
package com.torvevia.sdk.coarsegrain.shell.internal;

import com.torvevia.sdk.coarsegrain.exception.CGException;
import com.dranetor.sdk.framework.IEnterpriseSession;

public class Main
{
    public static void
    main(final String args[])
    {
        boolean interactive = false;
        boolean showPrompt = true;
        try
        {
            if (args.length == 0)
            {
                // With no arguments, only the help command runs and the process exits with status
                // 1.
                CommandDefinitions.runCommand("help", null);
                shutdown(1);
            }
            
            int i=0;
            for(; i < args.length; ++i)
            {
                final String arg = args[i];
                
                if (arg.equals("-console"))
                {
                    interactive = true;
                }
                else if (arg.equals("-pipe"))
                {
                    interactive = true;
                    showPrompt = false;
                }
                else
                {
                    // The first argument that is not a flag ends flag parsing, and it and each
                    // argument after it are run as separate commands; for example, -console "login
                    // u p" list runs "login u p", then "list", then opens the console.
                    break;
                }
            }

            final Interpreter cmdloop = new Interpreter();
            try
            {
                for(; i < args.length; ++i)
                {
                    System.out.print("Command: ");
                    cmdloop.executeCommand(args[i], true);
                }

                if (interactive)
                {
                    Console console = new Console(cmdloop);
                    console.setShowPrompt(showPrompt);
                    console.run();
                }
            }
            finally
            {
                cmdloop.close();
                IEnterpriseSession es = ShellEnvironment.getInstance().getEnterpriseSession();
                if (es != null)
                    es.logoff();
            }
        }
        catch(final Exception ex)
        {
            final String exceptionMessage = (ex instanceof CGException)
                ? ((CGException)ex).getDetailMessage()
               	: ex.toString();
                
            System.err.println(exceptionMessage);
            ex.printStackTrace(System.err);
            
            // shutdown calls System.exit, so the final shutdown(0) is reached only when no
            // exception escapes.
            shutdown(1);
        }
        
        shutdown(0);
    }

    
    private static void
    shutdown(final int status)
    {
        System.out.flush();
        System.err.flush();
                
        System.exit(status);
    }
}
