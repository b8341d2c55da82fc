/*
 * Turns IDumpRenderer calls into XML through an XMLDocRenderer, under a CGXMLOutput root opened in
 * the constructor. Groups become elements named by the strict name and entries become child
 * elements holding the value; forced friendly names add a name child, while useAttributes variants
 * put the friendly name in a name attribute instead. close ends every element still open, the root
 * included, and endSubGroup ends only the innermost one, so unbalanced calls shift the nesting.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.rendering.internal;

import com.torvevia.sdk.coarsegrain.rendering.internal.XMLDocRenderer;

import java.util.HashMap;
import java.util.Map;

public class XMLDumpRenderer implements IDumpRenderer
{
   private XMLDocRenderer m_doc = new XMLDocRenderer();

   public XMLDumpRenderer()
   {
      m_doc.writeStart( "CGXMLOutput", true );
   }

   public void endSubGroup()
   {
      m_doc.writeEnd();
   }

   public void close()
   {
      while( m_doc.getNumOpenElements() != 0 )
      {
         m_doc.writeEnd();
      }
   }

   public String toString()
   {
      return m_doc.toString();
   }

   public void startSubGroup( String strictName, String friendlyName )
   {
      // Defaults to false, so the group element gets no name child.
      startSubGroup( strictName, friendlyName, false );
   }

   public void startSubGroup( String strictName, String friendlyName, boolean forceFriendlyName )
   {
      if( forceFriendlyName )
      {
         m_doc.writeStart( strictName, true );
         writeRawEntry( "name", friendlyName );
      }
      else
      {
         m_doc.writeStart( strictName, true );
      }
   }
   
   public void startSubGroup( String strictName, String friendlyName, boolean forceFriendlyName, boolean useAttributes )
   {
      if( forceFriendlyName )
      {
    	  if ( useAttributes)
    	  {
    		  Map<String, String> attributes = new HashMap<String, String> ();
    		  attributes.put("name", friendlyName);
    		  m_doc.writeStart(strictName, attributes, true);
    	  }
    	  else
    	  {
    		  m_doc.writeStart( strictName, true );
    		  writeRawEntry( "name", friendlyName );
    	  }
      }
      else
      {
    	  // With useAttributes the name attribute is written whether or not forceFriendlyName is
    	  // set.
    	  if ( useAttributes)
    	  {
    		  Map<String, String> attributes = new HashMap<String, String> ();
    		  attributes.put("name", friendlyName);
    		  m_doc.writeStart(strictName, attributes, true);
    	  }
    	  else
    	  {
    		  m_doc.writeStart( strictName, true );
    	  }
         
      }
   }

   public void writeEntry( String strictName, String friendlyName, String friendlyValue )
   {
      writeEntry( strictName, friendlyName, friendlyValue, false );
   }

   public void writeEntry( String strictName, String friendlyName, String friendlyValue, boolean forceBothFriendlyNameAndValue )
   {
      if( forceBothFriendlyNameAndValue )
      {
         // Example: ("port", "Port", "6400", true) yields
         // <port><name>Port</name><value>6400</value></port>.
         m_doc.writeStart( strictName, true );
         writeRawEntry( "name", friendlyName );
         writeRawEntry( "value", friendlyValue );
         m_doc.writeEnd();
      }
      else
      {
         // The friendly name is dropped: the element is named by strictName and holds only the
         // value.
         writeRawEntry( strictName, friendlyValue );
      }
   }
   
   public void writeEntry( String strictName, String friendlyName, String friendlyValue, boolean forceBothFriendlyNameAndValue, boolean useAttributes )
   {
      if( forceBothFriendlyNameAndValue )
      {
    	  if ( useAttributes)
    	  {
    		  Map<String, String> attributes = new HashMap<String, String> ();
    		  attributes.put("name", friendlyName);
    		  m_doc.writeStart(strictName, attributes, true);
    		  writeRawEntry( "value", friendlyValue );
    		  m_doc.writeEnd();
    	  }
    	  else
    	  {
    		  m_doc.writeStart( strictName, true );
    		  writeRawEntry( "name", friendlyName );
    		  writeRawEntry( "value", friendlyValue );
    		  m_doc.writeEnd();
    	  }
      }
      else
      {
    	  // Same output as the forced attribute branch, so with useAttributes the force flag
    	  // changes nothing.
    	  if ( useAttributes)
    	  {
    		  Map<String, String> attributes = new HashMap<String, String> ();
    		  attributes.put("name", friendlyName);
    		  m_doc.writeStart(strictName, attributes, true);
    		  writeRawEntry( "value", friendlyValue );
    		  m_doc.writeEnd();
    	  }
    	  else
    	  {
    		  writeRawEntry( strictName, friendlyValue );
    	  }
      }
   }
 
   private void writeRawEntry( String name, String value )
   {
      // An empty string becomes an empty element; null takes the other branch and goes to
      // writeValue.
      if( value != null && value.length() == 0 )
      {
         m_doc.writeEmptyElement( name );
      }
      else
      {
         m_doc.writeStart( name );
         m_doc.writeValue( value );
         m_doc.writeEnd();
      }
   }
}
