package com.torvevia.visualization.util.xml;

/**
 * Kind of the event the XML reader sits on; switch statements branch on the constants.
 */
public enum XmlEventType
{
   NONE,
   START_DOCUMENT,
   END_DOCUMENT,
   START_ELEMENT,
   END_ELEMENT,
   TEXT,
   CDATA,
   WHITESPACE
}
