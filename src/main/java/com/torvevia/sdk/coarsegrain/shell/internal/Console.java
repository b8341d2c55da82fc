/*
 * Runs the interactive read-execute loop, passing each line read from standard input to the
 * Interpreter until input ends, with the user name from ShellEnvironment as the prompt. A
 * CGException from a command is reported on standard error and the loop goes on, while other
 * exceptions leave run. The selection helpers print numbered choices and read the answer through
 * the same line reader.
 */
package com.torvevia.sdk.coarsegrain.shell.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.exception.CGException;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

class Console
{
    private final static ILogger LOG = LoggerManager.getLogger(Console.class);

	private Interpreter m_interpreter = null;
	private boolean m_showPrompt;

	public
	Console(Interpreter interpreter)
	{
		m_interpreter = interpreter;
		m_showPrompt = true;
	}

	public String
	getLine(String prompt) throws IOException
	{
		// Prevent prompt to be displayed in pipe mode
		if (m_showPrompt)
		{
			System.out.print("\n" + prompt + "> ");
			System.out.flush();
		}
		CharArrayWriter ca = new CharArrayWriter(1024);
		int readInt;
		// Reads one byte at a time up to a newline or the end of input; the newline is not kept,
		// and the trim below also drops a trailing carriage return.
		while( (readInt = System.in.read() ) != -1) {
			char ch = (char) readInt;
			if (ch == '\n') {
				break;
			}
			else {
				ca.append(ch);
			}
		}
		String cmd = ca.toString().trim();
		// Null marks only end of input with nothing read: a blank line still returns "", and a
		// last line with no newline, such as "ls", is returned before the following call gives
		// null.
		return (cmd.length() > 0 || readInt != -1) ? cmd : null;
	}

	public void
	run() throws CGException, IOException
	{
		String line = null;
		do 
		{
			String l_prompt = "";
			String l_username = ShellEnvironment.getInstance().getUserName();
			if (l_username != null && l_username.length() > 0)
				l_prompt = l_username;
			line = getLine(l_prompt);
			if (line != null)
			{
				try
				{
					m_interpreter.executeCommand(line);
				}
				catch(CGException cge)
				{
			    	System.err.println(cge.getDetailMessage());
			    	
					if (cge.getErrorCodeString() == null)
					{
						cge.printStackTrace();
						LOG.error("ErrorCodeString is null", cge);
					}
					System.err.flush();
			    }
			}
		}
		while (line != null);
	}

	public int
	selectFromList(String prompt, String items[]) throws IOException
	{
		for(int i=0; i < items.length; i++)
			System.out.println("[" + (i+1) + "] " + items[i]);
		String answer = getLine("? ");
		// A non-numeric answer, or null at end of input, makes parseInt throw
		// NumberFormatException; a number outside 1..items.length gives -1.
		int n = Integer.parseInt(answer) - 1;
		if (n < 0 || n >= items.length)
			n = -1;
		return n;
	}

	public File
	selectFromDirectory(String prompt, File dir) throws IOException
	{
		FilenameFilter filter = new FilenameFilter()
		{
			public boolean accept(File dir, String name)
			{
				return !name.startsWith(".");
			}
		};

		File entries[] = dir.listFiles(filter);
		if (entries == null)
			return null;
		String names[] = new String[entries.length];
		for(int i=0; i < entries.length; i++)
			names[i] = entries[i].getName();
		int n = selectFromList(prompt, names);
		if (n < 0)
			return null;

		return entries[n];
	}
	
	public void
	setShowPrompt(boolean showPrompt)
	{
		m_showPrompt = showPrompt;
	}

}
