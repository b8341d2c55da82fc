/*
 * Holds a limit tied to a feed definition id, with a minimum and a maximum, and converts it to and
 * from XML. unmarshall takes the attributes of the current FeedRestriction element and then
 * discards everything up to its end tag, so any nested content is dropped; marshall2 writes the
 * three values as attributes.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLFeedRestriction {
    public String m_a_FeedDefId;
	public int m_a_min;
	public int m_a_max;

	public XMLFeedRestriction() {
		super();
		// -1 marks min and max as unset; it is still written out and compared as an ordinary
		// number.
		this.m_a_min = -1;
		this.m_a_max = -1;
	}


	public void unmarshall(XmlReaderVersion xv) throws XmlException{

		// Process Attributes
		this.processAttribute(xv);

		// Skip to the end of the element
		while ( xv.getXmlReader().next() != XmlEventType.END_DOCUMENT &&
			(xv.getXmlReader().getEventType() != XmlEventType.END_ELEMENT ||
			xv.getXmlReader().getName() == null || !xv.getXmlReader().getName().equals("FeedRestriction"))) {
		}
	}

	public void processAttribute(XmlReaderVersion xv) throws XmlException {
		for (int nb = 0 ; nb < xv.getXmlReader().getAttributeCount() ; nb++) {
			String prefix = xv.getXmlReader().getAttributePrefix(nb);
			String attrName = xv.getXmlReader().getAttributeName(nb);
			String name = (prefix != null ? prefix : "") +
				(prefix != null && attrName != null ? ":" : "") +
				(attrName != null ? attrName : "");
			// Each attribute reaches the migration handler before the match below; names other
			// than FeedDefId, min and max are then ignored.
			MigrationSettingsDefinition.instance().manageAttribute(this, xv, name, xv.getXmlReader().getAttributeValue(nb));


			if (name.equals("FeedDefId")) {
				this.m_a_FeedDefId = xv.getXmlReader().getAttributeValue(nb);
			} else if (name.equals("min")) {
				// new Integer parses a decimal int, so "3" gives 3, while "2.5", an empty value or
				// text beyond the int range throws NumberFormatException.
				this.m_a_min = (new Integer(xv.getXmlReader().getAttributeValue(nb))).intValue();
			} else if (name.equals("max")) {
				this.m_a_max = (new Integer(xv.getXmlReader().getAttributeValue(nb))).intValue();
			}

		}
	}

	public void dump() {
		Helper.indent++;
		Helper.print("XMLFeedRestriction");
		Helper.print("FeedDefId", this.m_a_FeedDefId);
		Helper.print("min", this.m_a_min);
		Helper.print("max", this.m_a_max);

		Helper.println("XMLFeedRestriction ");
		Helper.indent--;
	}
	public void marshall2(XmlWriter xw) throws XmlException {
		// Attribute
		if (this.m_a_FeedDefId != null)
			xw.attribute(null, "FeedDefId", this.m_a_FeedDefId);
		// min and max are always written, -1 included; FeedDefId is written only when set.
		xw.attribute(null, "min", this.m_a_min);
		xw.attribute(null, "max", this.m_a_max);
	}
	
	public boolean equals(Object o) {
		XMLFeedRestriction defObj = (XMLFeedRestriction) o;
		// A FeedDefId that differs from the other's, or is null on one side only, yields false.
		if (this.m_a_FeedDefId != defObj.m_a_FeedDefId  && (this.m_a_FeedDefId == null || !this.m_a_FeedDefId.equals(defObj.m_a_FeedDefId))) return false;
		// The ints compare by value, so two unset restrictions holding -1 on both sides match
		// here.
		if ((m_a_min != defObj.m_a_min)) return false;
		if ((m_a_max != defObj.m_a_max)) return false;
		return true;
	}

	/**
	 * Reads the element the reader sits on (tagName is the element's own name).
	 */
	public void unmarshall(XmlReader xmlReader, String tagName) throws XmlException
	{
		// Wraps the bare reader, passing null for the wrapper's other two arguments, and parses
		// through the XmlReaderVersion overload.
		unmarshall(new XmlReaderVersion(xmlReader, null, null));
	}
}
