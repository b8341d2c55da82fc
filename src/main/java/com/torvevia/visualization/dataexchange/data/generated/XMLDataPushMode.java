/*
 * Wraps an integer code for a push mode, FULL or ADHOC, read from an element's text and written
 * back as text. The code indexes the Values table, which is how set, toString, dump and both
 * writers agree on the names. A new object starts at _Unknown until set or the int constructor
 * gives it a code.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
* this code is generated automatically 
*/
public class XMLDataPushMode
{
     	
	/**
	 * The code held until a name is matched.
	 */
	public static final int _Unknown = -1;

	public static final int _FULL = 0;
	public static final int _ADHOC = 1;
	/**
	 * Count of known codes, which bounds the search in set.
	 */
	public static final int _Max = 2;
    /**
     * Index i holds the name for code i, so code 1 gives ADHOC.
     */
    private static String[] Values = {"FULL","ADHOC"};
	private int _value;
	public int value()
	{   
		 return _value;
	}
	public  XMLDataPushMode()
	{
		_value = _Unknown;
	}
	public int get()
	{
		return _value;
	}
	@Override
	public String toString()
	{
		return Values[_value];
	}
	/**
	 * Matches exactly and is case sensitive. A null or unknown name returns false and keeps the
	 * previous code; ADHOC sets the code to 1 and returns true.
	 */
	public boolean set(String value)   
	{	
        boolean found = false ; 
		for (int i = 0; i<_Max; i++)   
		{
			if (value != null && value.equals(Values[i]))
			{   
          		found = true ; 
				_value = i;
				break;
			}
		}	

        return found ; 
	}

	public  XMLDataPushMode(int value)
	{
		_value = value;
	}
	
     /**
      * Sets the code from each TEXT event before a close tag named DataPushMode or dataPushMode.
      * If several text events occur, the last one that matches a name wins.
      */
     public void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException
		   {

		while (xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT)
		{	 
			    if (xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && xmlReaderVersion.getXmlReader().getName() != null && xmlReaderVersion.getXmlReader().getName().equals("DataPushMode"))
           		    return ;
			    else if (xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && xmlReaderVersion.getXmlReader().getName() != null && xmlReaderVersion.getXmlReader().getName().equals("dataPushMode"))
           		    return ;
				else if ( xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.TEXT)
				{
					set(xmlReaderVersion.getXmlReader().getText());
				}
			 	
            		
		}

	}

	public void dump() 
			{
					 Helper.indent++ ; 
					 Helper.print("XMLDataPushMode",Values[_value]) ;
   	   				 Helper.indent--;	             
			}
 
	/**
	 * Appends > followed by the name, so code 0 gives >FULL.
	 */
	public void marshall(StringBuffer  out)
	{
	 
		out.append(">" + Values[_value]);
	}
	
	       
	       
		
	/**
	 * Writes only the name as text; the caller supplies the element's tags.
	 */
	public void marshall2(XmlWriter xmlWriter) throws XmlException
	{
	   	xmlWriter.text(Values[_value]) ;
	}

}
