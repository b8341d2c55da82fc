/*
 * Splits a command line into tokens one at a time: blanks separate tokens, a token that starts
 * with a double quote runs to the next quote and may contain blanks, and a backslash takes the
 * next character literally. For example, say "a b\"c" d yields say, then a b"c, then d, then null.
 */
package com.torvevia.sdk.coarsegrain.shell.internal;

class Tokenizer
{
	public static class
	TokenException extends Exception
	{
        private static final long serialVersionUID = -8892816289241336936L;

		private String m_failedToken = null;
		
		public TokenException(String msg, String failedToken)
		{
			super(msg);
			m_failedToken = failedToken; 
		}

		public String getFailedToken()
		{
			return m_failedToken;
		}
	}
	
	private String m_line;
	private int	   m_pos;
	private final String m_blanks = " \t\r\n";

	public
	Tokenizer(String line)
	{
		m_line = line;
		m_pos  = 0;
	}

	private void
	skipBlanks()
	{
		while(m_pos < m_line.length() && m_blanks.indexOf(m_line.charAt(m_pos)) >= 0)
			m_pos++;
	}

	private String
	findCharsSkippingEscape(String eos) throws TokenException
	{
		StringBuffer buffer = new StringBuffer();
		while(m_pos < m_line.length())
		{
			int pos = m_pos++;
			char c = m_line.charAt(pos);
			// The terminator is consumed here, so the next call starts just past it; a quoted
			// token with no closing quote runs to the end of the line.
			if (eos.indexOf(c) >= 0)
				break;
			if (c == '\\')
			{
				if (m_pos >= m_line.length())
				{
					buffer.append(c);
					// A backslash as the last character has nothing to escape, so the exception
					// carries the text read so far, backslash included.
					throw new TokenException("Unexpected end of string", buffer.toString());
				}
				buffer.append(m_line.charAt(m_pos));
				m_pos += 1;
			}
			else
			{
				buffer.append(c);
			}
		}
		return buffer.toString();
	}

	public String
	nextToken() throws TokenException
	{
		String token = null;
		skipBlanks();
		if (m_pos < m_line.length())
		{
			char c = m_line.charAt(m_pos);
			// A token ends at a blank unless it is quoted
			String eos = m_blanks;
			if (c == '\"')
			{
				eos = "\"";
				m_pos++;
			}
			token = findCharsSkippingEscape(eos);
		}
		return token;
	}
}
