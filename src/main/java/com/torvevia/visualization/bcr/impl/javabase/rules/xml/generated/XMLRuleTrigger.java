/*
 * Base trigger read from a RuleTrigger tag. processAttribute keeps the Parameter and Desc
 * attributes, and unmarshall skips any content up to the matching end tag. XMLRangeRuleTrigger
 * reuses processAttribute for these two fields, and it and the set trigger are stored as
 * subclasses of this type. RuleXmlImpl looks up Parameter in the data accessor, and for a plain
 * trigger the check passes unless the value is missing or is a false boolean.
 */
package com.torvevia.visualization.bcr.impl.javabase.rules.xml.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLRuleTrigger 
{
        /**
         * This is the key passed to DataAccessor.getValue, and a missing value makes any trigger
         * fail.
         */
        public String  m_a_Parameter    = null;
        public String  m_a_Desc			= null;
	


	public void unmarshall(XmlReader readerVersion,String endTagName) throws XmlException {
		processAttribute(readerVersion);

		while( readerVersion.next() !=XmlEventType.END_DOCUMENT ) {

			final XmlEventType type =readerVersion.getEventType();

			if (type==XmlEventType.END_ELEMENT) {
				final String name=readerVersion.getName();
				if ((name!=null) && (name.equals(endTagName))) break;
			}
		}
	}



	void processAttribute(XmlReader readerVersion) throws XmlException {
		for (int i = 0;i < readerVersion.getAttributeCount(); i++) {
			final String prefixName = readerVersion.getAttributePrefix(i);
			final String attName = readerVersion.getAttributeName(i);
			// With a null prefix and name Parameter the key is Parameter. A prefixed attribute
			// keeps its prefix and matches neither field.
			final String finalName = (prefixName != null ? prefixName : "") +
			((prefixName != null && attName != null) ? ":" : "") +
			(attName != null ? attName : "");
                        if (finalName.equals("Parameter")) {
                                m_a_Parameter = readerVersion.getAttributeValue(i);
            		}
                        if (finalName.equals("Desc")) {
                                m_a_Desc = readerVersion.getAttributeValue(i);
            		}
	    }
	}


	public void dump() {
		Helper.indent++;
		Helper.print("tns:RuleTrigger");
			Helper.print("Parameter",m_a_Parameter);
			Helper.print("Desc",m_a_Desc);
		
		Helper.println("XMLRuleTrigger ");
		Helper.indent--;
	}


	public void marshall2(XmlWriter xw) throws XmlException {
		if (m_a_Parameter!=null) xw.attribute(null,"Parameter",m_a_Parameter.toString());
		if (m_a_Desc!=null) xw.attribute(null,"Desc",m_a_Desc.toString());
	}

}
