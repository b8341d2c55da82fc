/*
 * Flattens nested groups and entries into Properties text. startSubGroup pushes the friendly name
 * onto m_subGroups and endSubGroup pops it; every key is prefixed with the stack as
 * "[outer][inner]", so start and end calls must be balanced. toString stores the properties with
 * keys sorted. The five-argument variants and close do nothing.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.rendering.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class PropertiesDumpRenderer implements IDumpRenderer
{
   private final static ILogger LOG = LoggerManager.getLogger( PropertiesDumpRenderer.class );

   /** Properties subclass which alphabetizes keys when saving, so
    * keys are in alphanumeric order. */
   public class  SortedProperties extends Properties {
      private static final long serialVersionUID = 1L;

      /**
       * Copies the keys into a Vector and sorts them by natural order; only setProperty adds
       * entries, so all keys are Strings.
       */
      public synchronized Enumeration keys() {
         Enumeration keysEnum = super.keys();
         Vector keyList = new Vector();
         while(keysEnum.hasMoreElements()){
            keyList.add(keysEnum.nextElement());
         }
         Collections.sort(keyList);
         return keyList.elements();
      }
   }

   private SortedProperties m_props = new SortedProperties();
   private ArrayList<String> m_subGroups = new ArrayList<String>();

   public String toString()
   {
      // Sized at about 50 bytes per property; the stream grows if that is short.
      ByteArrayOutputStream out = new ByteArrayOutputStream( m_props.size() * 50 + 1 );
      try
      {
         m_props.store( out, null );//null means no header comment is written.
         return out.toString();
      }
      catch( IOException e )
      {
         if (LOG.isErrorEnabled())
            LOG.error( "toString() error - should not happen", e );
         return "";
      }
   }

   public void endSubGroup()
   {
      // Calling this with no open group throws IndexOutOfBoundsException from remove(-1).
      m_subGroups.remove( m_subGroups.size() - 1 );
   }

   public void startSubGroup( String strictName, String friendlyName )
   {
      startSubGroup( strictName, friendlyName, false );
   }

   public void startSubGroup( String strictName, String friendlyName, boolean forceFriendlyName )
   {
      // A null friendly name is pushed as is and appears as "[null]" in later keys.
      m_subGroups.add( friendlyName );
      if( forceFriendlyName )
      {
         // The group is pushed first, so the Name key already carries the new group's prefix.
         writeUniqueEntry( "Name", friendlyName );
      }
   }

   public void writeEntry( String strictName, String friendlyName, String friendlyValue )
   {
      writeEntry( strictName, friendlyName, friendlyValue, false );
   }

   public void writeEntry( String strictName, String friendlyName, String friendlyValue, boolean forceBothFriendlyNameAndValue )
   {
      writeUniqueEntry( friendlyName, friendlyValue );
   }

   private void writeUniqueEntry( String name, String value )
   {
      StringBuffer keyPrefix = new StringBuffer( 32 );
      for( String s : m_subGroups )
      {
         keyPrefix.append( '[' );
         keyPrefix.append( s );
         keyPrefix.append( ']' );
      }
      boolean exists = m_props.containsKey( keyPrefix.toString() + name );
      String newName = keyPrefix.toString() + name;
      String copyOf = "";
      int i = 1;
      while( exists == true )
      {
         // Trace for key "[g]Name" already taken: pass one retests the same key, pass two tries
         // "[g]Copy of Name", and if that is taken too, pass three tries "[g]Copy (2) of Name".
         // The loop stops on the first free key.
         newName = keyPrefix.toString() + copyOf + name;
         exists = m_props.containsKey( newName );

         if( i == 1 )
         {
            //First duplicate gets a plain "Copy of" prefix
            copyOf = "Copy of ";
         }
         else
         {
            copyOf = "Copy (" + i + ") of ";
         }
         i++;
      }

      // Properties rejects null values, so null is stored as the text "null".
      m_props.setProperty( newName, value == null ? "null" : value );
   }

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
