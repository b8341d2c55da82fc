package com.torvevia.visualization.bcr.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Binds the Class and DescFile attributes of one element; child content is read past and dropped.
 */
public class XMLImplDesc  {
				  


       public String m_a_Class ;
       public String m_a_DescFile ;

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

           // Must run after processAttribute, because advancing the reader leaves the start tag
           // and its attributes. Stops at the first end tag named p_tag, or at end of document if
           // none.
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
                    // Key is "prefix:name", so a prefixed attribute such as "x:Class" never
                    // matches the bare names below.
                    tmpUid = (tmpPrefix!=null?tmpPrefix:"")+((tmpPrefix!=null&&tmpName!=null)?":":"")+(tmpName!=null?tmpName:"");

                       if (tmpUid.equals("Class")) {
                           m_a_Class = p_xmlReader.getAttributeValue(tmpIdx);
                       }
                       // A repeated attribute overwrites the earlier value; the last one wins.
                       if (tmpUid.equals("DescFile")) {
                           m_a_DescFile = p_xmlReader.getAttributeValue(tmpIdx);
                       }
            }        
        }

        public void dump()  
        {
		// Indent is raised and lowered around the output so nested dumps line up.
		Helper.indent++ ;
                   Helper.print("tns:ImplDesc");
		Helper.print("Class", m_a_Class);
		Helper.print("DescFile", m_a_DescFile);
// no collection 
		Helper.println("XMLImplDesc ");
		Helper.indent-- ;
        }

	public void marshall2(XmlWriter xw) throws XmlException    
        {
// attributes
		if( m_a_Class != null ) 			
           		xw.attribute(null,"Class",m_a_Class.toString());
		// Null fields are left out, so an unset attribute is absent rather than written empty.
		if( m_a_DescFile != null ) 			
           		xw.attribute(null,"DescFile",m_a_DescFile.toString());
        }
		
        
}
