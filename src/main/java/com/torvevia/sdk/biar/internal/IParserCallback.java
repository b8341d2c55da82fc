package com.torvevia.sdk.biar.internal;

import org.xml.sax.SAXException;

/**
 * XML parsing callback called when parsing a complete object.
 */
public interface IParserCallback
{
  /**
   * Callback on parsing a complete object.
   * @param object Parsed object
   * @throws SAXException if the parsing should terminate, e.g. there was a fatal error.
   */
  void onParsed(ImportObject object) throws SAXException;
}
