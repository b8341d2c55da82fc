/*
 * Lets an object write itself out through an XmlWriter, possibly throwing XmlException.
 */
package com.torvevia.visualization.util.xml;

public interface IXmlWriteable
{
    void writeXml(XmlWriter writer) throws XmlException;
}
