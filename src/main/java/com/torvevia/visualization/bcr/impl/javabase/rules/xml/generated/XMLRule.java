/*
 * Holds one parsed rule: its identity and description, a default bonus, a weight and an ordered
 * list of rule cases. unmarshall reads the attributes from the current start tag, then creates an
 * XMLRuleCase for each RuleCase child and lets that child consume its own events through its end
 * tag before this loop continues. RuleXmlImpl walks the cases in list order and takes the bonus of
 * the first case whose triggers all hold, or DefaultBonus when none does. It then passes that
 * bonus with Weight to Rules.addBonus. dump and marshall2 walk the same structure for printing and
 * writing.
 */
package com.torvevia.visualization.bcr.impl.javabase.rules.xml.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLRule 
{
	public String  m_a_Id			= null;
	public String  m_a_Name			= null;
	public String  m_a_Desc			= null;
	/**
	 * RuleXmlImpl uses this as the bonus when the list of cases is empty or when no case matches.
	 */
	public Double  m_a_DefaultBonus	= null;
	public Double  m_a_Weight		= null;
	/**
	 * List order is document order and sets priority, because the first matching case wins.
	 */
	public ArrayList<XMLRuleCase>  m_list_RuleCase	= new  ArrayList<XMLRuleCase>();

	


	public void unmarshall(XmlReader readerVersion,String endTagName) throws XmlException {
		processAttribute(readerVersion);

		while( readerVersion.next() !=XmlEventType.END_DOCUMENT ) {

			final XmlEventType type =readerVersion.getEventType();

			if (type==XmlEventType.END_ELEMENT) {
				final String name=readerVersion.getName();
				// Breaks only on this rule's own end tag. End tags of other elements fall through
				// to the name test below.
				if ((name!=null) && (name.equals(endTagName))) break;
			}

			final String sNode=readerVersion.getName();

                        // getName may return null for events with no name, such as text, so
                        // the comparison is made on the constant.
                        if ("RuleCase".equals(sNode)) {
                                XMLRuleCase obj; 
                                obj = new XMLRuleCase(); 
                                // The case is added before it is parsed, so list order follows the
                                // order of the RuleCase tags.
                                m_list_RuleCase.add(obj); 
                                obj.unmarshall(readerVersion,"RuleCase");
                        }
		}
	}



	void processAttribute(XmlReader readerVersion) throws XmlException {
		for (int i = 0;i < readerVersion.getAttributeCount(); i++) {
			final String prefixName = readerVersion.getAttributePrefix(i);
			final String attName = readerVersion.getAttributeName(i);
			final String finalName = (prefixName != null ? prefixName : "") +
			((prefixName != null && attName != null) ? ":" : "") +
			(attName != null ? attName : "");
                        if (finalName.equals("Id")) {
                                m_a_Id = readerVersion.getAttributeValue(i);
            		}
                        if (finalName.equals("Name")) {
                                m_a_Name = readerVersion.getAttributeValue(i);
            		}
                        if (finalName.equals("Desc")) {
                                m_a_Desc = readerVersion.getAttributeValue(i);
            		}
                        if (finalName.equals("DefaultBonus")) {
                                final String attributeValue = readerVersion.getAttributeValue(i);
                                // INF and -INF map to the infinities. Other text is parsed by
                                // Double.valueOf, which throws NumberFormatException if it is not
                                // a number.
                                m_a_DefaultBonus = attributeValue.equals("INF") ? Double.POSITIVE_INFINITY :
                                    attributeValue.equals("-INF") ? Double.NEGATIVE_INFINITY :
                                Double.valueOf(attributeValue);
                            }
                        if (finalName.equals("Weight")) {
                                final String attributeValue = readerVersion.getAttributeValue(i);
                                m_a_Weight = attributeValue.equals("INF") ? Double.POSITIVE_INFINITY :
                                    attributeValue.equals("-INF") ? Double.NEGATIVE_INFINITY :
                                Double.valueOf(attributeValue);
            		}
	    }
	}


	public void dump() {
		Helper.indent++;
		Helper.print("tns:Rule");
			Helper.print("Id",m_a_Id);
			Helper.print("Name",m_a_Name);
			Helper.print("Desc",m_a_Desc);
			Helper.print("DefaultBonus",m_a_DefaultBonus);
			Helper.print("Weight",m_a_Weight);
				
		for (int i=0;i<m_list_RuleCase.size();i++) {
			final XMLRuleCase item=m_list_RuleCase.get(i);
			item.dump();
		}
		
		Helper.println("XMLRule ");
		Helper.indent--;
	}


	/**
	 * Writes the attributes first, then one RuleCase element per case in list order. The caller
	 * opens and closes the Rule element itself.
	 */
	public void marshall2(XmlWriter xw) throws XmlException {
		if (m_a_Id!=null) xw.attribute(null,"Id",m_a_Id.toString());
		if (m_a_Name!=null) xw.attribute(null,"Name",m_a_Name.toString());
		if (m_a_Desc!=null) xw.attribute(null,"Desc",m_a_Desc.toString());
		if (m_a_DefaultBonus!=null) xw.attribute(null,"DefaultBonus",m_a_DefaultBonus.toString());
		if (m_a_Weight!=null) xw.attribute(null,"Weight",m_a_Weight.toString());

		for (int i=0; i<m_list_RuleCase.size();i++) {
			xw.startElement("RuleCase");
				m_list_RuleCase.get(i).marshall2(xw);
			xw.endElement("RuleCase");
		}
	}

}
