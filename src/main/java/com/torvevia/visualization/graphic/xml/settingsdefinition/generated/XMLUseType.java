/*
 * Converts a Use value between its text form and an index into a fixed table, with -1 meaning
 * unset.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLUseType {

	public static final int _Charts = 0;	
	public static final int _MicroCharts = 1;	
	public static final int _Internal = 2;	
	public static final int _Max = 3;	

   /**
    * Indexed by the _ constants; _Max equals its length and bounds the search in set.
    */
   private static String[] Values = { "Charts", "MicroCharts", "Internal" };
   
   private int _value;
   public int value() { return _value; }
   
   public XMLUseType() {
	   _value = -1;
   }
   
   public int get(){
	   return _value;
   }
   
   public String toString() {
      // Needs _value from 0 to 2. The default -1, or an out-of-range int given to the int
      // constructor, makes this indexing throw ArrayIndexOutOfBoundsException, and dump and both
      // marshall methods index the same way.
      String s = Values[ _value ];
      return s;
   }

   public boolean set( String s ) {
      // Matches exactly and case-sensitively: "MicroCharts" sets 1 but "microcharts" returns
      // false. On no match, or null, _value is left unchanged.
      boolean bValid = false;
      for ( int i=0; i < _Max ; ++i ) {
         if (s != null && s.equals( Values[ i ] ) ) {
            bValid = true;
            _value = i;
            break;
         }
      }
      return bValid;
   }

   public XMLUseType( int i ) {
      this._value = i;
   }

   public void unmarshall( XmlReader readerVersion, String tagName ) throws XmlException {
	   while( true ) {
		   XmlEventType eventType = readerVersion.next();
		   if( eventType == XmlEventType.END_DOCUMENT 
			   || (readerVersion.getEventType() == XmlEventType.END_ELEMENT && readerVersion.getName() != null && readerVersion.getName().equals( tagName )) ) {
			   break;
		   }
		   // Each text event goes to set, so a later valid text replaces an earlier one.
		   if( readerVersion.getEventType() == XmlEventType.TEXT ) {
			   this.set( readerVersion.getText() );
		   }
	   }
   }

   public void dump(){
	   Helper.indent++;
	   
	   Helper.print( "XMLUseType", Values[ _value ] );
	  
	   Helper.indent--;
   }

   public void marshall(StringBuilder sb) {
	   // Appends the > that closes a start tag, then the value text.
	   sb.append( ">" + Values[ _value ] );
   }
   
   public void marshall2( XmlWriter xw ) throws XmlException {
	   xw.text( Values[ _value ] );
   }
}
