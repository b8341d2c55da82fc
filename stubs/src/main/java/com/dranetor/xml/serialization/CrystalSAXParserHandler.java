// Stand-in for the outside report library's XML reading handler (com.dranetor.xml.serialization.<vendor>SAXParserHandler;
// the class name is the one the code imports): the serializer's reading side, with nothing to set.
package com.dranetor.xml.serialization;

public class CrystalSAXParserHandler
{
}
