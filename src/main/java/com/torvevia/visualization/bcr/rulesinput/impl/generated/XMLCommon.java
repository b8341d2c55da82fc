/*
 * Holds the Extractor attribute of a Common element. unmarshall reads the attributes of the
 * current start tag, then advances the reader until the end tag named by tag or the end of the
 * document, skipping any content in between. marshall2 emits the attribute only when it is
 * non-null and leaves opening and closing the element to the caller.
 */
package com.torvevia.visualization.bcr.rulesinput.impl.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLCommon {

	public XMLCommon (){
	}

	public String	m_a_Extractor;

	// reads the attributes, then skips to the closing tag
	public void unmarshall(XmlReader readerVersion, String tag)
			throws XmlException {
		processAttribute(readerVersion);
		while (readerVersion.next() != XmlEventType.END_DOCUMENT) {
			if(readerVersion.getEventType() == XmlEventType.END_ELEMENT)
				if (readerVersion.getName() != null
						&& readerVersion.getName().equals(tag))
					break;
		}
	}

	void processAttribute(XmlReader readerVersion) throws XmlException {
		String finalName ;
		String prefixName;
		String attName;
		for (int i = 0; i < readerVersion.getAttributeCount(); i++) {
			prefixName = readerVersion.getAttributePrefix(i);
			attName = readerVersion.getAttributeName(i);
			finalName = ((prefixName != null) ? prefixName : "")
					+ ((prefixName != null && attName != null) ? ":" : "")
					+ ((attName != null) ? attName : "");
			// Only an unprefixed Extractor attribute matches. If it appears twice, the later value
			// overwrites the earlier one.
			if (finalName.equals("Extractor")) {
				m_a_Extractor = readerVersion.getAttributeValue(i);
			}
		}

	}

	public void dump() {
		Helper.indent++;
		Helper.print("tns:Common");
		Helper.print("Extractor", m_a_Extractor);
		Helper.println("XMLCommon ");
		Helper.indent--;
	}

	public void marshall2(XmlWriter xw) throws XmlException{
		if (m_a_Extractor != null) xw.attribute(null,"Extractor",m_a_Extractor.toString());
	}
}
