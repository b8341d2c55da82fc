/*
 * Holds one alternative of a rule: an id, a description, the bonus it yields and the triggers that
 * must all hold for it to apply. unmarshall reads attributes from the current start tag. For each
 * RuleTrigger child it reads the xsi:type attribute to choose which trigger class to build, then
 * hands the reader to that object until the trigger's end tag. RuleXmlImpl evaluates the triggers
 * in list order and stops at the first one that fails, so a case with no triggers always applies.
 */
package com.torvevia.visualization.bcr.impl.javabase.rules.xml.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLRuleCase 
{
	public String  m_a_Id			= null;
	public String  m_a_Desc			= null;
	/**
	 * RuleXmlImpl gives this bonus when every trigger of this case holds and no earlier case
	 * matched.
	 */
	public Double  m_a_Bonus		= null;
	public ArrayList<XMLRuleTrigger>  m_list_RuleTrigger	= new  ArrayList<XMLRuleTrigger>();

	


	public void unmarshall(XmlReader readerVersion,String endTagName) throws XmlException {
		processAttribute(readerVersion);

		while( readerVersion.next() !=XmlEventType.END_DOCUMENT ) {

			final XmlEventType type =readerVersion.getEventType();

			if (type==XmlEventType.END_ELEMENT) {
				final String name=readerVersion.getName();
				// Only this case's own end tag ends the loop. Each trigger child consumes its own
				// events through its RuleTrigger end tag.
				if ((name!=null) && (name.equals(endTagName))) break;
			}

			final String sNode=readerVersion.getName();

                        if (sNode.equals("RuleTrigger")) {
                                String sType;
                
                                // The trigger class is chosen from the xsi:type attribute looked
                                // up on the current tag.
                                sType=Helper.searchAttribute(readerVersion,"xsi:type");
                        
                                // A missing type or RuleTrigger gives a plain trigger, which
                                // RuleXmlImpl fails only when its parameter is absent or is a
                                // false boolean. RangeRuleTrigger and SetRuleTrigger build the
                                // matching subclasses, and any other type adds no trigger to the
                                // list.
                                if ((sType==null) || (sType.equals("RuleTrigger"))) {
                                    XMLRuleTrigger obj; 
                                    obj = new XMLRuleTrigger(); 
                                    m_list_RuleTrigger.add(obj); 
                                    obj.unmarshall(readerVersion,"RuleTrigger");
                                }
                                else {
                                      if (sType.equals("RangeRuleTrigger")) {
                                              XMLRangeRuleTrigger obj;
                            
                                              obj = new XMLRangeRuleTrigger(); 
                                              m_list_RuleTrigger.add(obj);
                                              // Each subclass is read up to the end tag
                                              // RuleTrigger, which is the element name rather than
                                              // the type name.
                                              obj.unmarshall(readerVersion,"RuleTrigger");
                            
                                      }
                                      else {
                                              if (sType.equals("SetRuleTrigger")) {
                                                      XMLSetRuleTrigger obj;
                                
                                                      obj = new XMLSetRuleTrigger(); 
                                                      m_list_RuleTrigger.add(obj);
                                                      obj.unmarshall(readerVersion,"RuleTrigger");
                                              }
                                      }
                                }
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
                        if (finalName.equals("Desc")) {
                                m_a_Desc = readerVersion.getAttributeValue(i);
            		}
                        if (finalName.equals("Bonus")) {
                                final String attributeValue = readerVersion.getAttributeValue(i);
                                // For example, Bonus="-INF" becomes negative infinity, and
                                // non-numeric text makes Double.valueOf throw
                                // NumberFormatException.
                                m_a_Bonus = attributeValue.equals("INF") ? Double.POSITIVE_INFINITY :
                                    attributeValue.equals("-INF") ? Double.NEGATIVE_INFINITY :
                                Double.valueOf(attributeValue);
            		}
	    }
	}


	public void dump() {
		Helper.indent++;
		Helper.print("tns:RuleCase");
			Helper.print("Id",m_a_Id);
			Helper.print("Desc",m_a_Desc);
			Helper.print("Bonus",m_a_Bonus);
				
		for (int i=0;i<m_list_RuleTrigger.size();i++) {
			final XMLRuleTrigger item=m_list_RuleTrigger.get(i);
			item.dump();
		}
		
		Helper.println("XMLRuleCase ");
		Helper.indent--;
	}


	public void marshall2(XmlWriter xw) throws XmlException {
		if (m_a_Id!=null) xw.attribute(null,"Id",m_a_Id.toString());
		if (m_a_Desc!=null) xw.attribute(null,"Desc",m_a_Desc.toString());
		if (m_a_Bonus!=null) xw.attribute(null,"Bonus",m_a_Bonus.toString());

		// Each trigger writes its own attributes, and the range subclass also adds its xsi:type,
		// so a written case can be parsed back into the same trigger classes.
		for (int i=0; i<m_list_RuleTrigger.size();i++) {
			xw.startElement("RuleTrigger");
				m_list_RuleTrigger.get(i).marshall2(xw);
			xw.endElement("RuleTrigger");
		}
	}

}
