/*
 * Reads a trigger typed RangeRuleTrigger. The inherited processAttribute fills Parameter and Desc,
 * then a Range child is parsed into m_Range, and reading stops at the trigger's end tag.
 * RuleXmlImpl converts the named parameter to a double and checks it against that range.
 */
package com.torvevia.visualization.bcr.impl.javabase.rules.xml.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLRangeRuleTrigger extends XMLRuleTrigger
{
	public XMLRange  m_Range			= null;
	


	public void unmarshall(XmlReader readerVersion,String endTagName) throws XmlException {
		processAttribute(readerVersion);

		while( readerVersion.next() !=XmlEventType.END_DOCUMENT ) {

			final XmlEventType type =readerVersion.getEventType();

			if (type==XmlEventType.END_ELEMENT) {
				final String name=readerVersion.getName();
				if ((name!=null) && (name.equals(endTagName))) break;
			}

			final String sNode=readerVersion.getName();
                        if (sNode!=null) {
                                if (sNode.equals("Range")) {
                                                // The child consumes events through its own Range
                                                // end tag, so this loop resumes after it. A second
                                                // Range child would replace the first.
                                                m_Range = new XMLRange();
                                                m_Range.unmarshall(readerVersion,"Range");
                        
                            }
                        }
		}
	}


	public void dump() {
		Helper.indent++;
		Helper.print("tns:RangeRuleTrigger");
			Helper.print("Parameter",m_a_Parameter);
			Helper.print("Desc",m_a_Desc);
		
                    if (m_Range != null) m_Range.dump();


		Helper.println("XMLRangeRuleTrigger ");
		Helper.indent--;
	}


	public void marshall2(XmlWriter xw) throws XmlException {
		super.marshall2(xw);
		// The xsi:type attribute in the XML Schema instance namespace lets XMLRuleCase rebuild
		// this subclass. All attributes are written before the Range child is opened.
		xw.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "RangeRuleTrigger");

                if (m_Range != null) {
                    xw.startElement("Range");
                        m_Range.marshall2(xw);
                    xw.endElement("Range");
                }


	}

}
