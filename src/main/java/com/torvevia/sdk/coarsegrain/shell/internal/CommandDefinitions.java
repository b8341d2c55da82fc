/*
 * Implements the shell's named commands as one reusable instance each, registered by name in a
 * static table when the class loads, and dispatches each request to them. runCommand looks a
 * command up, clears its state with reset, parses the tokens with setArguments and then calls run,
 * so every invocation starts from fresh arguments. Logon stores the session in ShellEnvironment,
 * where logoff, quit and the dump commands read it. Logon also sets a shared flag that makes
 * configSSL refuse to act afterwards. The dump commands gather server, service, web application
 * and other administration data through IServerAdminMgr, format it as text, XML or properties with
 * DumpHelper, and write it to standard output or a file.
 */
package com.torvevia.sdk.coarsegrain.shell.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.SDKHelperManager;
import com.torvevia.sdk.coarsegrain.exception.CGException;
import com.torvevia.sdk.coarsegrain.srvadmin.DumpHelper;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAppsInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpCryptographicKeyInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpLicenseKeyInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpSettingsInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpWebapp;
import com.torvevia.sdk.coarsegrain.srvadmin.IServerAdminMgr;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Registry and dispatcher holding only static state, so all callers share the same command
 * instances and each instance keeps its last parsed arguments until the next reset.
 */
class CommandDefinitions
{
	/**
	 * Used only by dump_all, to log sections it could not add to the dump.
	 */
	private static final ILogger LOG = LoggerManager.getLogger(CommandDefinitions.class);

	/**
	 * Maps each command name to its single instance; lookups in runCommand are exact and
	 * case-sensitive.
	 */
	private static HashMap<String, CommandDefinition> m_commands = new HashMap<String, CommandDefinition>();

	/**
	 * Maps the same names to their descriptions in registration order, so help lists commands in
	 * the order of the static block below.
	 */
	private static LinkedHashMap<String, String> m_commandDescriptions = new LinkedHashMap<String, String>();

	/**
	 * Set by logon just before it calls the session manager and never cleared in this class, so
	 * once any logon has been attempted, even a failed one, configSSL only prints a refusal.
	 */
	private static boolean SERVICEMGR_CREATED = false;


	/**
	 * Registers every command once at class load, and help prints them in this order, starting
	 * with configSSL. A duplicate name makes addCommand throw, which fails initialization of this
	 * class.
	 */
	static
	{
		addCommand(new ConfigSSLCommand());
		addCommand(new LogonCommand());
		addCommand(new LogoffCommand());
		addCommand(new QuitCommand());
		addCommand(new HelpCommand());
		addCommand(new DumpServerCommand());
		addCommand(new DumpServerByIDCommand());
		addCommand(new DumpServiceCommand());
		addCommand(new DumpWebAppCommand());
		addCommand(new DumpAllCommand());
	}


	/**
	 * Returns a read-only view rather than a copy, so it follows the registry; help walks it in
	 * registration order.
	 */
	public static Map<String, String> getCommandDescriptions()
	{
		return Collections.unmodifiableMap(m_commandDescriptions);
	}


	/**
	 * Same as the three-argument form with echo off, so no command line is printed before the
	 * command's output.
	 */
	public static void runCommand(String commandName, Tokenizer optionsTokenizer) throws CGException
	{
		runCommand(commandName, optionsTokenizer, false);
	}


	/**
	 * An unknown name throws InvalidCommandException before any command state is touched.
	 */
	public static void runCommand(String commandName, Tokenizer optionsTokenizer, boolean echoCmd) throws CGException
	{
		CommandDefinition command = m_commands.get(commandName);

		if (command == null)
		{
			throw new CGException.InvalidCommandException(commandName);
		}

		// Instances are reused across invocations, so reset must come first; without it,
		// arguments, parameters and options such as -scope from the previous call would carry
		// over.
		command.reset();
		// Parsing can throw a parameter exception, in which case run is never reached.
		command.setArguments(optionsTokenizer);
		command.run(echoCmd);
	}


	private static void addCommand(CommandDefinition command)
	{
		// put returns the previous entry for the name, which is how duplicates are detected; the
		// description is recorded only after that check passes.
		CommandDefinition oldCommand = m_commands.put(command.getName(), command);

		if (oldCommand != null)
		{
			throw new IllegalStateException("Duplicate command definitions for '" + oldCommand.getName() + "' command.");
		}

		m_commandDescriptions.put(command.getName(), command.getDescription());
	}

	/**
	 * Base of every command: holds the parsed arguments in m_args and supplies the parsing,
	 * echoing and output helpers that subclasses share.
	 */
	private static abstract class CommandDefinition
	{
		/**
		 * Maps argument name to value in first-seen order; single-token arguments map to null. The
		 * map is null until reset runs, so runCommand's reset call must precede parsing.
		 */
		protected LinkedHashMap<String, String> m_args;


		public abstract String getName();


		/**
		 * A command that keeps this empty description is listed in help by name only, because the
		 * layout loop never runs for an empty string.
		 */
		public String getDescription()
		{
			return "";
		}


		public abstract void run(boolean echoCmd) throws CGException;


		/**
		 * Gives each invocation a fresh map; subclasses that keep more state override this and
		 * call super first.
		 */
		public void reset()
		{
			m_args = new LinkedHashMap<String, String>();
		}


		/**
		 * Chooses the parsing style from isNVArguments: name-value pairs for commands that
		 * override it to true, otherwise each token stands alone.
		 */
		public void setArguments(Tokenizer tokenizer) throws CGException
		{
			if (isNVArguments())
			{
				setNVArguments(tokenizer);
			}
			else
			{
				setSingleArguments(tokenizer);
			}
		}


		/**
		 * Each token becomes a key with a null value; a repeated token keeps its first position
		 * and is shown once by getCommandToDisplay. A null tokenizer leaves the map empty.
		 */
		private void setSingleArguments(Tokenizer tokenizer) throws CGException
		{
			String token = null;

			if (tokenizer != null)
			{
				try
				{
					while ((token = tokenizer.nextToken()) != null)
					{
						m_args.put(token, null);
					}
				}
				catch (Tokenizer.TokenException e)
				{
					// The tokenizer reports the token it could not read, and that token is passed
					// on as the bad parameter.
					throw new CGException.InvalidCommandParamException(getName(), e.getFailedToken());
				}
			}
		}


		/**
		 * Reads tokens two at a time as name then value, e.g. '-user admin -pass x' gives
		 * {-user=admin, -pass=x}. A repeated name keeps its first position but takes the later
		 * value.
		 */
		private void setNVArguments(Tokenizer tokenizer) throws CGException
		{
			try
			{
				String name = null;

				while ((name = tokenizer.nextToken()) != null)
				{
					String value = tokenizer.nextToken();

					// An odd token count leaves the last name without a value, which is reported
					// as an invalid parameter naming that token.
					if (value == null)
					{
						throw new CGException.InvalidCommandParamException(getName(), name);
					}

					m_args.put(name, value);
				}
			}
			catch (Tokenizer.TokenException e)
			{
				throw new CGException.InvalidCommandParamException(getName(), e.getFailedToken());
			}
		}


		/**
		 * Default is single-token parsing; logon and configSSL return true.
		 */
		public boolean isNVArguments()
		{
			return false;
		}


		/**
		 * Rebuilds the command line from m_args for echoing: the name, then each key followed by
		 * its value when it has one, e.g. 'dump_server -o xml kind'. It reflects the parsed
		 * arguments, so repeated tokens appear once.
		 */
		public String getCommandToDisplay()
		{
			StringBuffer result = new StringBuffer();

			result.append(getName());

			Iterator<Map.Entry<String, String>> argEntries = m_args.entrySet().iterator();

			while (argEntries.hasNext())
			{
				result.append(' ');

				Map.Entry<String, String> entry = argEntries.next();

				result.append(entry.getKey());

				if (entry.getValue() != null)
				{
					result.append(' ');
					result.append(entry.getValue());
				}
			}

			return result.toString();
		}


		/**
		 * A null path prints to standard output without adding a newline. Otherwise the file is
		 * created or overwritten with the whole result, and any IOException becomes
		 * WriteFileException naming the path.
		 */
		protected void outputToFileOrStdOut(String outputFilePath, String result) throws CGException
		{
			if (outputFilePath == null)
			{
				System.out.print(result);
			}
			else
			{
				File file = new File(outputFilePath);
				
				try
				{
					FileWriter writer = new FileWriter(file);
					
					writer.write(result);
					writer.close();
				}
				catch (IOException e)
				{
					throw new CGException.WriteFileException(outputFilePath);
				}
			}
		}
	}

	/**
	 * Prints fixed usage text for the launcher options, then every registered command with its
	 * description laid out in two columns.
	 */
	private static class HelpCommand extends CommandDefinition
	{
		@Override
		public String getDescription()
		{
			return "This output.";
		}


		@Override
		public String getName()
		{
			return "help";
		}


		@Override
		public void run(boolean echoCmd)
		{
			if (echoCmd)
			{
				System.out.println(getCommandToDisplay());
			}

			// Layout: each command is indented by 2 spaces, descriptions start at column 20, and
			// description lines wrap once they reach column 100.
			int maxWindowSize = 100;
			int tabSize = 2;
			int secondColumnStartIndex = 20;

			System.out.println("\nUsage: $JAVA_HOME/bin/java -jar coarsegrain.jar [OPTIONS] [COMMAND1 ...]");
			System.out.println("OPTIONS:");
			System.out.println("  -console          After processing the COMMAND arguments, the process");
			System.out.println("                    remains open for user commands. Off by default.");
			System.out.println("  -pipe             Same as the -console option, but doesn't show a prompt.");
			System.out.println("\nCOMMANDS:");

			Map<String, String> descriptions = CommandDefinitions.getCommandDescriptions();
			Iterator<Map.Entry<String, String>> descIt = descriptions.entrySet().iterator();

			StringBuffer commandDescriptions = new StringBuffer(256);
			// Current column in the output line; it returns to 0 at each newline and at the end of
			// each command.
			int lineIndex = 0;

			while (descIt.hasNext())
			{
				Map.Entry<String, String> entry = descIt.next();

				String name = entry.getKey();
				String desc = entry.getValue();

				for (int i = 0; i < tabSize; i++)
				{
					commandDescriptions.append(' ');
				}

				lineIndex += tabSize;
				commandDescriptions.append(name);
				lineIndex += name.length();

				int descriptionIndex = 0;

				// Each pass writes one description line; the first pass continues the name line,
				// and later passes follow a newline written by the inner loop.
				while (descriptionIndex < desc.length())
				{
					// Pads to column 20 and always adds at least one space. For 'help' the column
					// is 2+4=6, so 14 spaces bring it to 20; for 'dump_server_by_id' it is
					// 2+17=19, giving one space; after a newline it is 0, giving 20 spaces.
					do
					{
						commandDescriptions.append(' ');
					}
					while (++lineIndex < secondColumnStartIndex);

					while (descriptionIndex < desc.length())
					{
						char c = desc.charAt(descriptionIndex++);

						// An explicit newline in the description ends the line here, and the outer
						// loop indents the next part to column 20, as in the usage examples of
						// logon and the dump commands.
						if (c == '\n')
						{
							lineIndex = 0;
							commandDescriptions.append(c);
							break;
						}

						// Wrapping happens only at a space or tab at or past column 100. That
						// blank is swallowed and replaced with a newline, so a long word runs past
						// the limit until the next blank.
						if (lineIndex >= maxWindowSize && (c == ' ' || c == '\t'))
						{
							lineIndex = 0;
							commandDescriptions.append('\n');
							break;
						}

						commandDescriptions.append(c);
						lineIndex++;
					}
				}

				// The next command starts on a fresh line.
				lineIndex = 0;

				// A blank line separates commands but none follows the last one; println supplies
				// the final newline.
				if (descIt.hasNext())
				{
					commandDescriptions.append("\n\n");
				}
			}

			System.out.println(commandDescriptions.toString());
		}
	}

	private static class LogonCommand extends CommandDefinition
	{
		/**
		 * Option names are looked up in the pairs parsed by setNVArguments; any other name is
		 * stored but ignored.
		 */
		private static final String CMS_OP = "-cms";
		private static final String USER_OP = "-user";
		private static final String PASS_OP = "-pass";
		private static final String AUTH_OP = "-auth";

		private static final String NAME = "logon";


		@Override
		public String getDescription()
		{
			return "Logs onto the CMS. By default it'll logon to the CMS at localhost:6400 using secEnterprise authentication. The user and password parameters are mandatory:\n" +
			"i.e.\n" + getName() + " [-cms <CMS>] [-auth <secEnterprise,secLDAP,etc>] -user <username> -pass <password>";
		}


		@Override
		public String getName()
		{
			return NAME;
		}


		@Override
		public void run(boolean echoCmd) throws CGException
		{
			String cms = m_args.get(CMS_OP);
			String user = m_args.get(USER_OP);
			String pass = m_args.get(PASS_OP);
			String auth = m_args.get(AUTH_OP);

			// User and password are checked before any output or flag change, so a missing one
			// leaves SERVICEMGR_CREATED unchanged.
			if (user == null)
			{
				throw new CGException.MissingCommandParamException(getName(), USER_OP);
			}

			if (pass == null)
			{
				throw new CGException.MissingCommandParamException(getName(), PASS_OP);
			}

			// Defaults when omitted: host localhost and secEnterprise authentication.
			if (cms == null)
			{
				cms = "localhost";
			}

			if (auth == null)
			{
				auth = "secEnterprise";
			}

			// The echo shows the password as asterisks by swapping the map value and then
			// restoring it, so m_args still holds the real value afterwards; the logon below uses
			// the local copy either way.
			if (echoCmd)
			{
				m_args.put(PASS_OP, "*****");
				System.out.println(getCommandToDisplay());
				m_args.put(PASS_OP, pass);
			}

			try
			{
				// Set before the logon call, so configSSL is blocked even if the logon below
				// throws.
				SERVICEMGR_CREATED = true;
				IEnterpriseSession es = CrystalEnterprise.getSessionMgr().logon(user, pass, cms, auth);

				// Publishes the session to ShellEnvironment, where the dump commands, logoff and
				// quit fetch it.
				ShellEnvironment.getInstance().setEnterpriseSession(es);
			}
			catch (SDKException sdke)
			{
				// SDK failures are wrapped in CGException, and because setEnterpriseSession is
				// skipped, the session stored before this call stays in place.
				throw new CGException.CESDKException(sdke);
			}
		}


		@Override
		public boolean isNVArguments()
		{
			return true;
		}

	}

	private static class LogoffCommand extends CommandDefinition
	{
		@Override
		public String getDescription()
		{
			return "Log out of the CMS and end your current session.";
		}


		@Override
		public String getName()
		{
			return "logoff";
		}


		@Override
		public void run(boolean echoCmd) throws CGException
		{
			if (echoCmd)
			{
				System.out.println(getCommandToDisplay());
			}

			IEnterpriseSession es = ShellEnvironment.getInstance().getEnterpriseSession();

			// With no session stored this does nothing, so a repeated logoff raises no error.
			if (es != null)
			{
				es.logoff();
				// Clears the stored session, so the dump commands report NotLoggedOnException
				// afterwards.
				ShellEnvironment.getInstance().setEnterpriseSession(null);
			}
		}

	}

	private static class QuitCommand extends CommandDefinition
	{
		@Override
		public String getDescription()
		{
			return "Logoff the current session and ends the process.";
		}


		@Override
		public String getName()
		{
			return "quit";
		}


		@Override
		public void run(boolean echoCmd) throws CGException
		{
			if (echoCmd)
			{
				System.out.println(getCommandToDisplay());
			}

			// Same session cleanup as logoff, done before the process ends.
			IEnterpriseSession es = ShellEnvironment.getInstance().getEnterpriseSession();

			if (es != null)
			{
				es.logoff();
				ShellEnvironment.getInstance().setEnterpriseSession(null);
			}

			// Flushes both streams so buffered output is written before System.exit ends the JVM
			// with status 0.
			System.err.flush();
			System.out.flush();

			System.exit(0);
		}

	}
	
	private static class ConfigSSLCommand extends CommandDefinition 
	{
		/**
		 * Accepted spellings of a true value for -enableSSL and -enableFips; ONE also serves as
		 * the value written to the fips property.
		 */
		private final String ON = "on";
		private final String ENABLED = "enabled";
		private final String ONE = "1";
		private final String TRUE = "true";
		/**
		 * Option names read from the name-value pairs; any other name is accepted by parsing but
		 * ignored.
		 */
		private final String ENABLE_SSL_PARAM =	"-enableSSL";
		private final String CERT_DIR_PARAM = "-certDir";
		private final String TRUSTED_CERT_PARAM = "-trustedCert";
		private final String CLIENT_CERT_PARAM = "-sslCert";
		private final String CLIENT_KEY_PARAM = "-sslKey";
		private final String PASSPHRASE_PARAM = "-passphrase";
        private final String PSE_CERT = "-psecert";
		private final String ENABLE_FIPS_PARAM = "-enableFips";
		
		@Override
		public String getDescription() 
		{
			return "Configures SSL by using the passed in parameters. The command supports up to seven parameters. Each parameter is a name value pair separated by a space. The value can be surrounded by double quotes.\n" + 
					"i.e.\n" + getName() + " -enableSSL <value> -certDir <certificateDir> -trustedCert <sslTrustedCertificateFile> -sslCert <sslClientCertificateFile> -sslKey <sslClientKeyFile> -passphrase <passphraseFile> -enableFips <value>-psecert <sslpsefile> "; 
		}

		@Override
		public String getName() 
		{
			return "configSSL";
		}

		@Override
		public void run(boolean echoCmd) throws CGException 
		{
			if (echoCmd)
			{
				System.out.println(getCommandToDisplay());
			}
			
			// Once logon has been attempted, configuration is refused with a message rather than
			// an exception, so the command returns normally.
			if (SERVICEMGR_CREATED)
			{
				System.out.println("Unable to configure SSL. Configuration must be done before logon");
			}
			else
			{
				String tempValue =  m_args.get(ENABLE_SSL_PARAM);
				
				// Every other option is applied only when -enableSSL is a true value; without it
				// the command sets nothing.
				if(isTrueValue(tempValue))
				{
					// Sets the ORB protocol system property to ssl; each remaining option sets its
					// JVM-wide system property only when present, leaving any earlier value
					// otherwise.
					System.setProperty("businessobjects.orb.oci.protocol", "ssl");
					tempValue = m_args.get(CERT_DIR_PARAM);

					if(tempValue != null)
					{	            	
						System.setProperty("certDir", tempValue);
					}

					tempValue = m_args.get(TRUSTED_CERT_PARAM);

					if(tempValue != null)
					{
						System.setProperty("trustedCert",tempValue);
					}  
					
					tempValue = m_args.get(CLIENT_CERT_PARAM);

					if(tempValue != null)
					{
						System.setProperty("sslCert", tempValue);		
					}
					
					tempValue = m_args.get(CLIENT_KEY_PARAM);
					
					if(tempValue != null)
					{
						System.setProperty("sslKey", tempValue);
					}
					
					tempValue = m_args.get(PASSPHRASE_PARAM);
					
					if(tempValue != null)
					{				
						System.setProperty("passphrase", tempValue);
					}

					tempValue = m_args.get(PSE_CERT);

					if (tempValue != null)
					{
						System.setProperty("psecert", tempValue);
					}
					tempValue = m_args.get(ENABLE_FIPS_PARAM);
					
					// FIPS uses the same true test and is written as the property value '1'; a
					// false value does not clear an earlier setting.
					if(isTrueValue(tempValue))
					{
						System.setProperty("fips", ONE);
					}
				}
			}
		}
		
		/**
		 * Case-insensitive and null-tolerant: 'TRUE', 'On', '1' and 'enabled' pass, while 'yes' or
		 * a missing option do not.
		 */
		private boolean isTrueValue(String val)
		{
			return (val != null && ( val.equalsIgnoreCase(TRUE) || val.equalsIgnoreCase(ON) 
					|| val.equalsIgnoreCase(ONE) || val.equalsIgnoreCase(ENABLED)));
		}


		@Override
		public boolean isNVArguments() 
		{
			return true;
		}
	}

	/**
	 * Base for the dump commands: parses the shared -o and -f options plus subclass options, then
	 * collects positional parameters whose count each run method checks.
	 */
	private static abstract class DumpCommand extends CommandDefinition
	{
		/**
		 * Positional parameters in order; as a set it keeps a repeated value once, so 'dump_server
		 * kind kind' sees one parameter.
		 */
		private LinkedHashSet<String> m_cmdParams = new LinkedHashSet<String>();
		/**
		 * Null unless -o was given; the run methods treat anything other than xml or properties,
		 * including null, as text.
		 */
		private String m_outputFormat = null;
		private String m_filePath = null;

		
		/**
		 * Options are recognized only before the first positional parameter. For 'dump_server -o
		 * xml kind -scope all', -o is read, 'kind' ends option reading, and '-scope' and 'all'
		 * become parameters, so run takes '-scope' as the container CUID and rejects 'all' as an
		 * extra one.
		 */
		@Override
		public void setArguments(Tokenizer tokenizer) throws CGException
		{
			try
			{
				String currentArg = null;
				boolean readOptions = true;

				while ((currentArg = tokenizer.nextToken()) != null)
				{
					if (readOptions && currentArg.equals("-o"))
					{
						// The value is required and must be exactly xml, text or properties; the
						// check is case-sensitive, so 'XML' is rejected.
						m_outputFormat = tokenizer.nextToken();

						if (m_outputFormat == null)
						{
							throw new CGException.MissingCommandParamException(getName(), "-o <xml|text|properties>");
						}

						if (!isOutputProperties() && !isOutputText() && !isOutputXML())
						{
							throw new CGException.InvalidCommandParamException(getName(), "-o " + m_outputFormat);
						}

						// Recorded in m_args only so the echoed command shows it.
						m_args.put(currentArg, m_outputFormat);
					}
					else if (readOptions && currentArg.equals("-f"))
					{
						// Only the presence of a value is checked here; a bad path surfaces when
						// the output is written.
						m_filePath = tokenizer.nextToken();

						if (m_filePath == null)
						{
							throw new CGException.MissingCommandParamException(getName(), "-f <outputFilePath>");
						}
						m_args.put(currentArg, m_filePath);
					}
					else
					{
						// Subclasses get the first chance at the token while options are still
						// being read; if they decline, the token becomes the first parameter and
						// option reading stops for good.
						boolean specificOptionLoaded = false;
						if (readOptions)
						{
							specificOptionLoaded = loadSpecificOption(currentArg, tokenizer);
						}

						if (!specificOptionLoaded)
						{
							readOptions = false;
							m_cmdParams.add(currentArg);
							m_args.put(currentArg, null);
						}
					}
				}
			}
			catch (Tokenizer.TokenException e)
			{
				throw new CGException.InvalidCommandParamException(getName(), e.getFailedToken());
			}
		}


		/**
		 * Allows subclasses to extend the options loaded.
		 * 
		 * @param currentOption the currently read option.
		 * @param options the tokenizer that returns next tokens. This controls the iteration
		 * of the tokens.
		 * 
		 * @return true if the option has been handled by the subclass.
		 * @throws CGException
		 */
		protected boolean loadSpecificOption(String currentOption, Tokenizer options) throws CGException
		{
			return false;
		}


		/**
		 * Reads the value of the -scope option.
		 * 
		 * @param tokenizer the tokenizer that returns the value next.
		 * @return the scope the value names.
		 * @throws CGException when the value is missing or names no scope.
		 */
		protected DumpHelper.Scope loadScope(Tokenizer tokenizer) throws CGException
		{
			String scopeStr;
			DumpHelper.Scope scope;
			
			try
			{
				scopeStr = tokenizer.nextToken();
			}
			catch (Tokenizer.TokenException e)
			{
				// A token the tokenizer cannot read is still taken as the scope text, so it goes
				// through the same name check as any other value.
				scopeStr = e.getFailedToken();
			}
			
			if (scopeStr == null)
			{
				throw new CGException.MissingCommandParamException(getName(), "-scope <all|config|version|dynamic>");
			}

			// Scope names are exact and case-sensitive: all, config, version or dynamic.
			if (scopeStr.equals("all"))
			{
				scope = DumpHelper.Scope.ALL;
			}
			else if (scopeStr.equals("config"))
			{
				scope = DumpHelper.Scope.CONFIGURATION;
			}
			else if (scopeStr.equals("version"))
			{
				scope = DumpHelper.Scope.VERSION;
			}
			else if (scopeStr.equals("dynamic"))
			{
				scope = DumpHelper.Scope.DYNAMIC;
			}
			else
			{
				throw new CGException.InvalidCommandParamException(getName(), "-scope " + scopeStr);
			}

			// Stored for the echoed command line only; the caller keeps the returned scope.
			m_args.put("-scope", scopeStr);

			return scope;
		}


		/**
		 * Clears the parsing state as well as m_args; subclasses with their own options reach this
		 * through super.
		 */
		@Override
		public void reset()
		{
			super.reset();

			m_cmdParams = new LinkedHashSet<String>();
			m_outputFormat = null;
			m_filePath = null;
		}


		protected boolean isOutputXML()
		{
			return "xml".equals(m_outputFormat);
		}


		protected boolean isOutputProperties()
		{
			return "properties".equals(m_outputFormat);
		}


		protected boolean isOutputText()
		{
			return "text".equals(m_outputFormat);
		}


		protected String getOutputFilePath()
		{
			return m_filePath;
		}


		/**
		 * Returns the live set, not a copy.
		 */
		protected LinkedHashSet<String> getParameters()
		{
			return m_cmdParams;
		}
	}

	private static class DumpServerCommand extends DumpCommand
	{
		/**
		 * Detail level passed to DumpHelper; DYNAMIC after each reset unless -scope is given.
		 */
		private DumpHelper.Scope m_scope;


		@Override
		public String getDescription()
		{
			return "Outputs all the information of a server. This command takes at least one parameter, the first mandatory parameter is the Server kind (SI_SERVER_KIND) and optionally, the second parameter is" +
			"the Service Container's CUID.\n" + 
			"i.e.\n" + getName() + " [-o <xml|properties|text>] [-f <outputFilePath>] [-scope <all|config|version|dynamic>] <serverKind> [<serviceContainerCuid>]\nThe default options are set to '-o text -scope dynamic'";
		}


		@Override
		public String getName()
		{
			return "dump_server";
		}


		@Override
		public void reset()
		{
			super.reset();

			m_scope = DumpHelper.Scope.DYNAMIC;
		}


		@Override
		public void run(boolean echoCmd) throws CGException
		{
			// A session from logon is required before any parameter checks.
			IEnterpriseSession es = ShellEnvironment.getInstance().getEnterpriseSession();

			if (es == null)
			{
				throw new CGException.NotLoggedOnException();
			}

			IServerAdminMgr srvadmin = SDKHelperManager.getServerAdminMgr(es);

			Iterator<String> paramIt = getParameters().iterator();

			if (!paramIt.hasNext())
			{
				throw new CGException.MissingCommandParamException(getName(), "serverKind");
			}

			// The first parameter is the server kind and the second an optional container CUID; a
			// third is rejected.
			String serverType = paramIt.next();
			String serviceContainerCUID = null;

			if (paramIt.hasNext())
			{
				serviceContainerCUID = paramIt.next();
			}

			if (paramIt.hasNext())
			{
				throw new CGException.InvalidCommandParamException(getName(), paramIt.next());
			}

			// The echo happens only after validation, so a rejected command is not printed.
			if (echoCmd)
			{
				System.out.println(getCommandToDisplay());
			}

			IDumpServerInfo[] servers;

			// Uses the dumpServer overload that also takes the container CUID when one was given.
			if (serviceContainerCUID != null)
			{
				servers = srvadmin.dumpServer(serverType, serviceContainerCUID);
			}
			else
			{
				servers = srvadmin.dumpServer(serverType);
			}

			String result;

			// Format falls back to text when -o was omitted.
			if (isOutputXML())
			{
				result = DumpHelper.toXML(servers, m_scope);
			}
			else if (isOutputProperties())
			{
				result = DumpHelper.toProperties(servers, m_scope);
			}
			else
			{
				result = DumpHelper.toString(servers, m_scope);
			}

			outputToFileOrStdOut(getOutputFilePath(), result);
		}


		@Override
		protected boolean loadSpecificOption(String currentOption, Tokenizer tokenizer) throws CGException
		{
			if (currentOption.equals("-scope"))
			{
				m_scope = loadScope(tokenizer);
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	private static class DumpWebAppCommand extends DumpCommand
	{
		@Override
		public String getDescription()
		{
			return "Outputs all the information of a web application. This command requires the application object's CUID. \n" +
			"i.e.\n" + getName() + " [-o <xml|properties|text>] [-f <outputFilePath>] <webAppCuid>\nThe default options are set to '-o text'";
		}


		@Override
		public String getName()
		{
			return "dump_webapp";
		}


		@Override
		public void run(boolean echoCmd) throws CGException
		{
			IEnterpriseSession es = ShellEnvironment.getInstance().getEnterpriseSession();

			if (es == null)
			{
				throw new CGException.NotLoggedOnException();
			}

			IServerAdminMgr srvadmin = SDKHelperManager.getServerAdminMgr(es);

			Iterator<String> paramIt = getParameters().iterator();

			if (!paramIt.hasNext())
			{
				throw new CGException.MissingCommandParamException(getName(), "webAppCuid");
			}

			// Exactly one parameter, the web application CUID; a second one is rejected.
			String cuid = paramIt.next();

			if (paramIt.hasNext())
			{
				throw new CGException.InvalidCommandParamException(getName(), paramIt.next());
			}

			if (echoCmd)
			{
				System.out.println(getCommandToDisplay());
			}

			IDumpWebapp webapp = null;

			webapp = srvadmin.dumpWebapp(cuid);

			String result;

			if (isOutputXML())
			{
				result = DumpHelper.toXML(webapp);
			}
			else if (isOutputProperties())
			{
				result = DumpHelper.toProperties(webapp);
			}
			else
			{
				result = DumpHelper.toString(webapp);
			}

			outputToFileOrStdOut(getOutputFilePath(), result);
		}
	}

	private static class DumpServiceCommand extends DumpCommand
	{
		@Override
		public String getDescription()
		{
			return "Outputs all the information of a Service. This command requires the Service's CUID.\n" +
			"i.e.\n" + getName() + " [-o <xml|properties|text>] [-f <outputFilePath>] <serviceCuid>\nThe default options are set to '-o text'";
		}


		@Override
		public String getName()
		{
			return "dump_service";
		}


		@Override
		public void run(boolean echoCmd) throws CGException
		{
			IEnterpriseSession es = ShellEnvironment.getInstance().getEnterpriseSession();

			if (es == null)
			{
				throw new CGException.NotLoggedOnException();
			}

			IServerAdminMgr srvadmin = SDKHelperManager.getServerAdminMgr(es);

			Iterator<String> paramIt = getParameters().iterator();

			if (!paramIt.hasNext())
			{
				throw new CGException.MissingCommandParamException(getName(), "serviceCuid");
			}

			// Exactly one parameter, naming the service whose entries dumpService returns as an
			// array.
			String serviceCUID = paramIt.next();

			if (paramIt.hasNext())
			{
				throw new CGException.InvalidCommandParamException(getName(), paramIt.next());
			}

			if (echoCmd)
			{
				System.out.println(getCommandToDisplay());
			}

			IDumpServiceAndParameter[] services = null;

			services = srvadmin.dumpService(serviceCUID);

			String result;

			if (isOutputXML())
			{
				result = DumpHelper.toXML(services);
			}
			else if (isOutputProperties())
			{
				result = DumpHelper.toProperties(services);
			}
			else
			{
				result = DumpHelper.toString(services);
			}

			outputToFileOrStdOut(getOutputFilePath(), result);
		}
	}

	private static class DumpServerByIDCommand extends DumpCommand
	{
		private DumpHelper.Scope m_scope;


		@Override
		public String getDescription()
		{
			return "Outputs all the information of a server. This command requires an id parameter, either the ID or CUID.\n" +
			"i.e.\n" + getName() + " [-o <xml|properties|text>] [-f <outputFilePath>] [-scope <all|config|version|dynamic>] <ID|CUID>\nThe default options are set to '-o text -scope dynamic'";
		}


		@Override
		public String getName()
		{
			return "dump_server_by_id";
		}


		@Override
		public void reset()
		{
			super.reset();

			m_scope = DumpHelper.Scope.DYNAMIC;
		}


		@Override
		public void run(boolean echoCmd) throws CGException
		{
			IEnterpriseSession es = ShellEnvironment.getInstance().getEnterpriseSession();

			if (es == null)
			{
				throw new CGException.NotLoggedOnException();
			}

			IServerAdminMgr srvadmin = SDKHelperManager.getServerAdminMgr(es);

			Iterator<String> paramIt = getParameters().iterator();

			if (!paramIt.hasNext())
			{
				throw new CGException.MissingCommandParamException(getName(), "ID");
			}

			String serverUID = paramIt.next();

			if (paramIt.hasNext())
			{
				throw new CGException.InvalidCommandParamException(getName(), paramIt.next());
			}

			if (echoCmd)
			{
				System.out.println(getCommandToDisplay());
			}

			IDumpServerInfo server;

			try
			{
				// A value that parses as int, e.g. '42', uses the numeric lookup; anything else,
				// including a number beyond int range, falls back to the String lookup.
				int id = Integer.parseInt(serverUID);

				server = srvadmin.dumpServerByUID(id);
			}
			catch (NumberFormatException e)
			{
				server = srvadmin.dumpServerByUID(serverUID);
			}

			String result;

			// A null from either lookup yields a plain message in every format instead of calling
			// DumpHelper.
			if (server == null)
			{
				result = "Server does not exist.\n";
			}
			else if (isOutputXML())
			{
				result = DumpHelper.toXML(server, m_scope);
			}
			else if (isOutputProperties())
			{
				result = DumpHelper.toProperties(server, m_scope);
			}
			else
			{
				result = DumpHelper.toString(server, m_scope);
			}

			outputToFileOrStdOut(getOutputFilePath(), result);
		}


		@Override
		protected boolean loadSpecificOption(String currentOption, Tokenizer tokenizer) throws CGException
		{
			if (currentOption.equals("-scope"))
			{
				m_scope = loadScope(tokenizer);
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	private static class DumpAllCommand extends DumpCommand
	{
		private DumpHelper.Scope m_scope;
		/**
		 * Set by the -scvsOnly flag, which takes no value; reset clears it.
		 */
		private boolean m_scvsOnly = false;


		@Override
		public String getDescription()
		{
			return "Outputs all the information of all servers, services and web applications.\n" +
			"i.e.\n" + getName() + " [-o <xml|properties|text>] [-f <outputFilePath>] [-scope <all|config|version|dynamic>] [-scvsOnly]\nThe default options are set to '-o text -scope dynamic'";
		}


		@Override
		public String getName()
		{
			return "dump_all";
		}


		@Override
		protected boolean loadSpecificOption(String currentOption, Tokenizer tokenizer) throws CGException
		{
			if (currentOption.equals("-scope"))
			{
				m_scope = loadScope(tokenizer);
				return true;
			}
			else if (currentOption.equals("-scvsOnly"))
			{
				m_scvsOnly = true;
				return true;
			}
			else
			{
				return false;
			}
		}


		@Override
		public void reset()
		{
			super.reset();

			m_scope = DumpHelper.Scope.DYNAMIC;
			m_scvsOnly = false;
		}


		@Override
		public void run(boolean echoCmd) throws CGException
		{
			IEnterpriseSession es = ShellEnvironment.getInstance().getEnterpriseSession();

			if (es == null)
			{
				throw new CGException.NotLoggedOnException();
			}

			// CUIDs of the application objects matched by the query, used below to dump each web
			// application.
			LinkedList<String> cuids = new LinkedList<String>();

			try
			{
				// The query runs before the parameter check, so it is issued even when the command
				// is then rejected.
				IInfoStore infoStore = (IInfoStore) es.getService("InfoStore");

				IInfoObjects objs = infoStore
						.query("SELECT SI_CUID FROM CI_APPOBJECTS WHERE SI_PARENTID=99 AND SI_HAS_CVTEMPLATE=1");
				Iterator iter = objs.iterator();

				while (iter.hasNext())
				{
					IInfoObject obj = (IInfoObject) iter.next();

					cuids.add(obj.getCUID());
				}

			}
			catch (SDKException sdke)
			{
				throw new CGException.CESDKException(sdke);
			}

			IServerAdminMgr srvadmin = SDKHelperManager.getServerAdminMgr(es);

			Iterator<String> paramIt = getParameters().iterator();

			// dump_all takes no positional parameters; any token left after the options is
			// rejected.
			if (paramIt.hasNext())
			{
				throw new CGException.InvalidCommandParamException(getName(), paramIt.next());
			}

			if (echoCmd)
			{
				System.out.println(getCommandToDisplay());
			}

			// Fetched in full; the filter below only narrows this array.
			IDumpServerInfo[] servers = srvadmin.dumpAllServers();

			DumpHelper.Output outputOpt;

			if (isOutputXML())
			{
				outputOpt = DumpHelper.Output.XML;
			}
			else if (isOutputProperties())
			{
				outputOpt = DumpHelper.Output.PROPERTIES;
			}
			else
			{
				outputOpt = DumpHelper.Output.TEXT;
			}

			// Collects every section into one output in the chosen scope and format; it is closed
			// below before its output is read.
			DumpHelper result = new DumpHelper(m_scope, outputOpt);

			try
			{
				// With -scvsOnly, keep only servers that have an SCVID themselves
				// or host at least one service with an SCVID.
				if (m_scvsOnly)
				{
					LinkedList<IDumpServerInfo> scvServers = new LinkedList<IDumpServerInfo>();

					for (IDumpServerInfo server : servers)
					{
						if (server.getSCVID() == null)
						{
							for (IDumpServiceAndParameter service : server.getDumpServerService())
							{
								if (service.getSCVID() != null)
								{
									scvServers.add(server);
									break;
								}
							}
						}
						else
						{
							scvServers.add(server);
						}
					}

					// Keeps the servers in the same order, with each kept server added once
					// because the inner loop breaks at its first match.
					result.addDumpEntry(scvServers.toArray(new IDumpServerInfo[0]));
				}
				else
				{
					result.addDumpEntry(servers);
				}
			} catch (Exception e)
			{
			    // Each section is added in its own try block, so a failure is logged and the
			    // remaining sections still appear in the output.
			    LOG.info(	"fail to add DumpEntry servers",e);
			}

			// A failing web application is logged and skipped; the others are still added.
			for (String cuid : cuids)
			{
				try
				{
					IDumpWebapp webapp = null;

					webapp = srvadmin.dumpWebapp(cuid);
					result.addDumpEntry(webapp);
				} catch (Exception e)
				{
				    LOG.info("fail to add DumpEntry IDumpWebapp",e);
				}
			}
			
			try
			{
				List<IDumpLicenseKeyInfo> licenseKeys = srvadmin.dumpLicenseKeys();
				
				result.addDumpEntry(licenseKeys);
			}catch (Exception e)
			{
			    LOG.info(	"fail to add DumpEntry IDumpLicenseKeyInfo",e);
			}
			
			try
			{
				IDumpCryptographicKeyInfo[] cryptographicKeys = srvadmin.dumpCryptographicKeys();

				result.addDumpEntry(cryptographicKeys);
			}catch (Exception e)
			{
			    LOG.info("fail to add DumpEntry IDumpCryptographicKeyInfo",e);
			}
			
			try
			{
				IDumpAppsInfo appInfo = null;
				
				appInfo = srvadmin.dumpAppsInfo();
				
				result.addDumpEntry(appInfo);
			}catch (Exception e)
			{
			    LOG.info("fail to add DumpEntry IDumpAppsInfo",e);
			}
			
			// Only SDKException is caught here, so any other exception from this section ends the
			// command before output is written.
			try
			{
				IDumpAuthInfo dumpAuthInfo = srvadmin.dumpAuthInfo();
				
				result.addDumpEntry(dumpAuthInfo);
			}catch (SDKException e)
			{
				e.printStackTrace();
			    LOG.error("fail to add DumpEntry IDumpAuthInfo",e);
			}
				
			try{
	         IDumpSettingsInfo dumpSettingsInfo = srvadmin.dumpSettingsInfo();
	         result.addDumpEntry(dumpSettingsInfo);
			}catch (Exception e)
			{
			    LOG.info("fail to add DumpEntry IDumpSettingsInfo",e);
			}

			// Finishes the dump before its accumulated output is written to standard output or the
			// -f file.
			result.close();
			
			outputToFileOrStdOut(getOutputFilePath(), result.getOutput());
		}
	}
}
