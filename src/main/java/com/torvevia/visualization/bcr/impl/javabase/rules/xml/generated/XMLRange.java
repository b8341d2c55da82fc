/*
 * Holds the numeric bounds of a range trigger. unmarshall reads Min and Max from the current start
 * tag and skips everything up to the matching end tag, and marshall2 writes any non-null bound
 * back as an attribute. RuleXmlImpl treats both bounds as inclusive: a value below Min or above
 * Max fails the trigger.
 */
package com.torvevia.visualization.bcr.impl.javabase.rules.xml.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLRange 
{
	public Double  m_a_Min			= null;
	public Double  m_a_Max			= null;
	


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
			// A prefixed attribute keeps its prefix. With a null prefix and name Min the key is
			// Min, while prefix p gives p:Min, which matches neither bound.
			final String finalName = (prefixName != null ? prefixName : "") +
			((prefixName != null && attName != null) ? ":" : "") +
			(attName != null ? attName : "");
                        if (finalName.equals("Min")) {
                                final String attributeValue = readerVersion.getAttributeValue(i);
                                // INF and -INF become the infinities so a bound can be left open,
                                // and other text goes through Double.valueOf, which throws
                                // NumberFormatException on non-numeric text. For Min="0"
                                // Max="INF", any value of 0 or more passes.
                                m_a_Min = attributeValue.equals("INF") ? Double.POSITIVE_INFINITY :
                                    attributeValue.equals("-INF") ? Double.NEGATIVE_INFINITY :
                                Double.valueOf(attributeValue);
                            }
                        if (finalName.equals("Max")) {
                                final String attributeValue = readerVersion.getAttributeValue(i);
                                m_a_Max = attributeValue.equals("INF") ? Double.POSITIVE_INFINITY :
                                    attributeValue.equals("-INF") ? Double.NEGATIVE_INFINITY :
                                Double.valueOf(attributeValue);
            		}
	    }
	}


	public void dump() {
		Helper.indent++;
		Helper.print("tns:Range");
			Helper.print("Min",m_a_Min);
			Helper.print("Max",m_a_Max);
		
		Helper.println("XMLRange ");
		Helper.indent--;
	}


	public void marshall2(XmlWriter xw) throws XmlException {
		// An infinite bound is written as Infinity, which Double.valueOf reads back.
		if (m_a_Min!=null) xw.attribute(null,"Min",m_a_Min.toString());
		if (m_a_Max!=null) xw.attribute(null,"Max",m_a_Max.toString());
	}

}
