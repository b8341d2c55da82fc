/*
 * Reads, prints and writes a factory description whose only content is an optional ImplDesc child,
 * and hands that child's attributes to XMLImplDesc; the parent reads or writes the enclosing tag
 * itself.
 */
package com.torvevia.visualization.bcr.impl.javabase.generated;

public class XMLFactoryDesc 
{
	public XMLImplDesc m_ImplDesc; 

	public XMLFactoryDesc()
	{
                m_ImplDesc = null;
	}

	public void unmarshall(com.torvevia.visualization.util.xml.XmlReader readerVersion, String sCurrentTagParam) throws com.torvevia.visualization.util.xml.XmlException
	{
		// Stops at the closing tag named by sCurrentTagParam; the nested ImplDesc call consumes
		// its own closing tag, so that tag never ends this loop.
		while (readerVersion.next() != com.torvevia.visualization.util.xml.XmlEventType.END_DOCUMENT)
		{
			if((readerVersion.getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT)&& (readerVersion.getName() != null)&& (readerVersion.getName().equals(sCurrentTagParam)))
			{
				break;
			}

			String sNode = readerVersion.getName();

				  if(sNode != null && sNode.equals("ImplDesc"))   { m_ImplDesc = new XMLImplDesc();m_ImplDesc.unmarshall(readerVersion,"ImplDesc"); }

		}
	}

	public void dump()
	{
		com.torvevia.visualization.util.xml.Helper.indent++;

		com.torvevia.visualization.util.xml.Helper.print("tns:FactoryDesc"); 

		if (m_ImplDesc != null) { 
			m_ImplDesc.dump(); 
		} 


		com.torvevia.visualization.util.xml.Helper.println("XMLFactoryDesc ");
		com.torvevia.visualization.util.xml.Helper.indent--;
	}

	/**
	 * Writes only the child; the caller emits the enclosing element around it.
	 */
	public void marshall2(com.torvevia.visualization.util.xml.XmlWriter xw) throws com.torvevia.visualization.util.xml.XmlException
	{

		if (m_ImplDesc != null)
		{
			xw.startElement("ImplDesc");
			m_ImplDesc.marshall2(xw);
			xw.endElement("ImplDesc");
		}

	}

}
