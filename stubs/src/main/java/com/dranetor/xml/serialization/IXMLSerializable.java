// Stand-in for the outside report library's XML-serializable marker (com.dranetor.xml.serialization.IXMLSerializable).
package com.dranetor.xml.serialization;

public interface IXMLSerializable
{
}
