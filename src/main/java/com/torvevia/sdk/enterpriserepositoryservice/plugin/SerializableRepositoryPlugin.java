/*
 * Shared XML conversion helpers for repository plugins that store definition objects and property
 * bags as serialized XML. Each helper builds a new XMLObjectSerializer with a fresh
 * CrystalSAXParserHandler on every call, so calls share no parser state. Both deserializers return
 * null for null input and wrap any serializer failure in an EnterpriseException. The serializer
 * returns null for null input and rejects output that is empty or whitespace only.
 */
package com.torvevia.sdk.enterpriserepositoryservice.plugin;

import com.dranetor.reports.common.asserts.CrystalAssert;
import com.dranetor.reports.enterpriserepository.EnterpriseException;
import com.dranetor.reports.enterpriserepository.EnterpriseRepositoryResources;
import com.dranetor.reports.enterpriserepository.IRepositoryPluginController;
import com.dranetor.reports.enterpriserepository.RepositoryPluginBase;
import com.dranetor.xml.serialization.CrystalSAXParserHandler;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * T is the definition object type the subclass binds, such as IPictureObject or ITextObject.
 */
public abstract class SerializableRepositoryPlugin<T> extends RepositoryPluginBase<T> {

  /**
   *  Logger for reports related classes.
   */
  static protected final Logger logger = LogManager.getLogger("com.torvevia.reports.sdk.JRCCommunicationAdapter");

  protected SerializableRepositoryPlugin(IRepositoryPluginController controller) {
    super(controller);
  }

  protected IXMLSerializable deserializeEROMObjectFromXML(final String xmlString)

      throws EnterpriseException {
    if (xmlString == null) {
      return null;
    }
    XMLObjectSerializer serializer = new XMLObjectSerializer();
    serializer.reset();

    serializer.setHandler(new CrystalSAXParserHandler());

    // getBytes uses the platform default charset, the same one new String(byte[]) uses when
    // callers turn serialized bytes into a string. Within one JVM a round trip therefore keeps its
    // characters.
    ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlString.getBytes());

    IXMLSerializable temp = null;
    try {
      temp = (IXMLSerializable) serializer.load(inputStream);

      // Reached only when load succeeds. A ByteArrayInputStream holds no system resource, so
      // skipping close on failure leaks nothing.
      inputStream.close();
    } catch (Exception e) {
      // The whole input XML goes into the message, so a large document gives a long exception
      // message.
      throw new EnterpriseException("CRC00000149",
          "failed to serialize string: " + xmlString, EnterpriseRepositoryResources.getFactory(),
          "FailedDeserializeEROMObject", e);
    }

    return temp;
  }

  protected IXMLSerializable deserializeEROMObjectFromXML(final byte[] stream)

      throws EnterpriseException {
    if (stream == null) {
      return null;
    }
    XMLObjectSerializer serializer = new XMLObjectSerializer();
    serializer.reset();

    IXMLSerializable temp = null;
    serializer.setHandler(new CrystalSAXParserHandler());

    try {
      ByteArrayInputStream bais = new ByteArrayInputStream(stream);
      temp = (IXMLSerializable) serializer.load(bais);
      bais.close();
    } catch (Exception e) {
      throw new EnterpriseException("CRC00000150",
          "failed to serialize input stream", EnterpriseRepositoryResources.getFactory(),
          "FailedDeserializeEROMObject", e);
    }

    return temp;
  }

  protected byte[] serializeXMLFromEROMObject(final IXMLSerializable eromObject)

      throws EnterpriseException {
    if (eromObject == null) {
      return null;
    }
    XMLObjectSerializer serializer = new XMLObjectSerializer();
    serializer.reset();

    serializer.setHandler(new CrystalSAXParserHandler());

    byte[] result = null;

    try {
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      serializer.save(eromObject, outputStream);
      result = outputStream.toByteArray();
    } catch (Exception e) {
      CrystalAssert.ASSERT(false);
      throw new EnterpriseException("CRC00000151",
          "failed to deserialize input stream", EnterpriseRepositoryResources.getFactory(),
          "FailedSerializeEROMObject", e);
    }

    // ensure there is something to save
    if (result == null || (new String(result)).trim().length() == 0) {
      // For example, output of only a space and a newline trims to length 0 and lands here. For
      // non-null input, this method either returns non-blank bytes or throws.
      throw new EnterpriseException("CRC00000152", "object is empty or cannot be serialized",
          EnterpriseRepositoryResources.getFactory(), "InvalidEROMObject");
    }
    return result;
  }
}
