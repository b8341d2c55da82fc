/*
 * Splits a command line into its command name and remaining tokens, and hands both to
 * CommandDefinitions, which reads further arguments from the same Tokenizer.
 */
package com.torvevia.sdk.coarsegrain.shell.internal;

import com.torvevia.sdk.coarsegrain.exception.CGException;

class Interpreter
{
	public
	Interpreter()
	{
	}

	public void close() throws CGException
	{
	}

	public void executeCommand(String line) throws CGException
	{
		executeCommand(line, false);
	}
	
	public void executeCommand(String line, boolean echoCmd) throws CGException
	{
		if (line.length() == 0 || line.trim().length() == 0)
			return;

		Tokenizer tokenizer = new Tokenizer(line);
		String cmdName;
		try
		{
			cmdName = tokenizer.nextToken();
		}
		catch(Tokenizer.TokenException te)
		{
			// A malformed first token, such as one ending in a lone backslash, becomes an
			// InvalidCommandException naming the text read so far.
			throw new CGException.InvalidCommandException(te.getFailedToken());
		}
		
        CommandDefinitions.runCommand(cmdName, tokenizer, echoCmd);
	}
}
