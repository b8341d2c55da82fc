package com.torvevia.visualization.bcr.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Binds the Id attribute of one element; any child content is skipped.
 */
public class XMLProviderId  {
				  


       public String m_a_Id ;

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

           // Consumes events up to the matching end tag so the caller resumes after this element;
           // attributes must be read first.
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
                    // A prefixed attribute yields "prefix:Id" and is not taken as Id.
                    tmpUid = (tmpPrefix!=null?tmpPrefix:"")+((tmpPrefix!=null&&tmpName!=null)?":":"")+(tmpName!=null?tmpName:"");

                       if (tmpUid.equals("Id")) {
                           m_a_Id = p_xmlReader.getAttributeValue(tmpIdx);
                       }
            }        
        }

        public void dump()  
        {
		Helper.indent++ ;
                   Helper.print("tns:ProviderId");
		Helper.print("Id", m_a_Id);
// no collection 
		Helper.println("XMLProviderId ");
		Helper.indent-- ;
        }

	/**
	 * Writes only attributes; an unset Id produces no attribute at all.
	 */
	public void marshall2(XmlWriter xw) throws XmlException    
        {
// attributes
		if( m_a_Id != null ) 			
           		xw.attribute(null,"Id",m_a_Id.toString());
        }
		
        
}
