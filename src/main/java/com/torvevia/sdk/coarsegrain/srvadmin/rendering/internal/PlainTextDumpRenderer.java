/*
 * Forwards IDumpRenderer calls to a PlainTextDocRenderer whose text toString returns. Groups take
 * the friendly name as heading, or the strict name when that is null; entries become
 * "friendlyName: value" lines, with strict names and force flags ignored. The five-argument
 * variants and close write nothing.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.rendering.internal;

import com.torvevia.sdk.coarsegrain.rendering.internal.PlainTextDocRenderer;

public class PlainTextDumpRenderer implements IDumpRenderer
{
   private PlainTextDocRenderer m_doc = new PlainTextDocRenderer();

   public void endSubGroup()
   {
      m_doc.endSubGroup();
   }

   public void startSubGroup( String strictName, String friendlyName )
   {
      // The true flag has no effect since the three-argument form ignores it.
      startSubGroup( strictName, friendlyName, true );
   }

   public void startSubGroup( String strictName, String friendlyName, boolean forceFriendlyName )
   {
      if( friendlyName != null )
         m_doc.startSubGroup( friendlyName );
      else
         m_doc.startSubGroup( strictName );
   }

   public String toString()
   {
      return m_doc.toString();
   }

   public void writeEntry( String entryName, String friendlyName, String friendlyValue )
   {
      m_doc.write( friendlyName );
      m_doc.write( ": " );
      // writeLine ends the line after the value, so the next entry starts on a new line.
      m_doc.writeLine( friendlyValue );
   }

   public void writeEntry( String strictName, String friendlyName, String friendlyValue, boolean forceBothFriendlyNameAndValue )
   {
      m_doc.write( friendlyName );
      m_doc.write( ": " );
      m_doc.writeLine( friendlyValue );
   }

	/**
	 * There is no closing step here; toString reads m_doc directly.
	 */
	public void close() {
	}

	public void startSubGroup(String strictName, String friendlyName,
			boolean forceFriendlyName, boolean useAttributes) {
	}

	public void writeEntry(String strictName, String friendlyName,
			String friendlyValue, boolean forceBothFriendlyNameAndValue,
			boolean useAttributes) {
	}
}
