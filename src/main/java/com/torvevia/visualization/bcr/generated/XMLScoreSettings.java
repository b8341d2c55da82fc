/*
 * Holds the two optional numeric attributes of a score-settings element and moves them between XML
 * and fields. unmarshall reads the attributes of the element the reader is on, then advances the
 * reader to that element's end tag. marshall2 writes back only the attributes that are set, and
 * dump prints both values through Helper.
 */
package com.torvevia.visualization.bcr.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLScoreSettings  {
	
	

       /**
        * A null value means the attribute was absent or never set, and marshall2 then leaves it
        * out.
        */
       public Double m_a_DefaultScore = null ;
       public Double m_a_EliminatingScore = null ;

	/**
	 * Unmarshall the element with tag 'p_tag' from xml read by 'p_xmlReader'
         * This function scans the attributes of the tag and gets them,
         * then skips to the end of the element
	 *
	 * @param  p_xmlReader xml read to unmarshall
	 * @param  p_tag       tag to read in the xml
	 *
	 */
       public void   unmarshall(XmlReader  p_xmlReader, String p_tag ) throws XmlException  
       {
           processAttribute(p_xmlReader);

           // Each next() call advances one event. The loop stops at the end of the document or at
           // an end tag named p_tag, so child content of the element is consumed and discarded.
           while(p_xmlReader.next()!=XmlEventType.END_DOCUMENT &&
                 (p_xmlReader.getEventType()!=XmlEventType.END_ELEMENT||p_xmlReader.getName()==null||!(p_xmlReader.getName().equals(p_tag))))
           {
           }


       }


        void processAttribute(XmlReader  p_xmlReader)  throws XmlException  
        {
            for(int tmpIdx=0; tmpIdx < p_xmlReader.getAttributeCount(); ++tmpIdx) {
                    String tmpPrefix;
                    String tmpName;
                    String tmpUid;

                    tmpPrefix = p_xmlReader.getAttributePrefix(tmpIdx);
                    tmpName= p_xmlReader.getAttributeName(tmpIdx);
                    // Builds "prefix:name" only when both parts exist. A plain "DefaultScore"
                    // stays "DefaultScore", but "x:DefaultScore" matches neither check below and
                    // is ignored.
                    tmpUid = (tmpPrefix!=null?tmpPrefix:"")+((tmpPrefix!=null&&tmpName!=null)?":":"")+(tmpName!=null?tmpName:"");

                       if (tmpUid.equals("DefaultScore")) {
                            String tmpValue = p_xmlReader.getAttributeValue(tmpIdx);
                            // "INF" gives positive infinity and "-INF" negative infinity. Any
                            // other text goes to Double.valueOf, so "2.5" becomes 2.5 and
                            // non-numeric text throws NumberFormatException.
                            m_a_DefaultScore =  tmpValue.equals("INF") ? Double.POSITIVE_INFINITY : tmpValue.equals("-INF") ? Double.NEGATIVE_INFINITY : Double.valueOf(tmpValue);
                       }
                       if (tmpUid.equals("EliminatingScore")) {
                            String tmpValue = p_xmlReader.getAttributeValue(tmpIdx);
                            m_a_EliminatingScore =  tmpValue.equals("INF") ? Double.POSITIVE_INFINITY : tmpValue.equals("-INF") ? Double.NEGATIVE_INFINITY : Double.valueOf(tmpValue);
                       }
            }        
        }

        public void dump()  
        {
		// The increment is paired with the decrement at the end, so values print one indent level
		// deeper than the caller.
		Helper.indent++ ;
                   Helper.print("tns:ScoreSettings");
		Helper.print("DefaultScore", m_a_DefaultScore);
		Helper.print("EliminatingScore", m_a_EliminatingScore);
// no collection 
		Helper.println("XMLScoreSettings ");
		Helper.indent-- ;
        }

	/**
	 * Writes attributes only, so the caller must already have opened the element on xw.
	 */
	public void marshall2(XmlWriter xw) throws XmlException    
        {
// attributes
		if( m_a_DefaultScore != null ) 			
           		xw.attribute(null,"DefaultScore",m_a_DefaultScore.toString());
		if( m_a_EliminatingScore != null ) 			
           		xw.attribute(null,"EliminatingScore",m_a_EliminatingScore.toString());
        }
		
        
}
