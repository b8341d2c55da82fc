package com.torvevia.sdk.biar.om.internal.io;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject;
import com.dranetor.sdk.plugin.desktop.common.internal.ContentProcessingHandler;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/**
 * This class is for writing objects. It handles/resolves some
 * particular objects differently from the normal ObjectOutputStream,
 * such as <code>ISecuritySession</code>.
 */
public class InfoObjectOutputStream extends ObjectOutputStream {
  private static final ILogger LOG = LoggerManager.getLogger(InfoObjectOutputStream.class);

  // We need only one instance for all instances of
  // InfoObjectOutputStream.
  private static final SessionPlaceHolder s_placeHolder = new SessionPlaceHolder();

  // Signals that what follows after this byte
  // is the name of the Class for the following
  // descriptor.
  final static byte INDICATE_STRING = 0;

  // Signals that what follows after this byte
  // is an ObjectStreamClass for a non-Serializable class.
  final static byte INDICATE_CLASS_DESC = 1;

  /**
   * Creates an <code>InfoObjectOutputStream</code> which writes out to the
   * given <code>OutputStream</code>.
   *
   * @param out  the <code>OutputStream</code> to which this will be writing.
   */
  public InfoObjectOutputStream(OutputStream out) throws IOException {
    super(out);
    // Without this, replaceObject is never called.
    enableReplaceObject(true);
  }

  /**
   * Replaces the <code>ISecuritySession</code> and Content proxies with
   * placeholders, since they are resolved differently on each load.
   *
   * @see java.io.ObjectOutputStream#replaceObject(java.lang.Object)
   */
  @Override
  protected Object replaceObject(Object obj) {
    // replace the ISecuritySession object with a place holder since
    // we'll be replacing the session when we read the object back.
    if(obj instanceof ISecuritySession) {
      // The shared placeholder carries no state. InfoObjectInputStream puts its own session back
      // in its place.
      return s_placeHolder;
    }

    // For Interfaces, we get the InvocationHandler of a Proxy object.
    // We extract a Content object for use by the handler,
    // and store a placeholder representing
    // the proxied Content object, which is extracted upon read of this
    // object.
    if (Proxy.isProxyClass(obj.getClass())) {
      // Only proxies whose handler is a ContentProcessingHandler wrapping an AbstractContentObject
      // are replaced. Any other proxy is written as is.
      InvocationHandler invocationHandler = Proxy.getInvocationHandler(obj);

      if (invocationHandler instanceof ContentProcessingHandler) {
        Object tempObj = ((ContentProcessingHandler)invocationHandler).getObject();

        if (tempObj instanceof AbstractContentObject) {
          return new ContentProxyPlaceHolder((AbstractContentObject)tempObj);
        }
      }
    }

    return obj;
  }

  /**
   * Simple technique to reduce the number of bytes being written out for each
   * object serialized. Common classes will have their fully-qualified names
   * mapped into one-byte values, and then those values are all that will be
   * written out for those common fully-qualified class names.
   * Uses <code>ClassNameMap</code> for this.
   *
   * @see ClassNameMap
   *
   * @see java.io.ObjectOutputStream#writeClassDescriptor(java.io.ObjectStreamClass)
   */
  @Override
  protected void writeClassDescriptor(ObjectStreamClass desc) throws IOException {
    // The key scheme is used only for Serializable classes. Other descriptors take the standard
    // path below, marked by MAP_FULL then INDICATE_CLASS_DESC even when the map still has room.
    if(Serializable.class.isAssignableFrom(desc.forClass())) {
      // Only save one byte if the class implements the Serializable
      // interface.
      byte key = ClassNameMap.getKey(desc.getName());
      // The key is always written first. MAP_FULL is ambiguous on its own, so a second byte tells
      // the reader which form follows.
      writeByte(key);

      if(key == ClassNameMap.MAP_FULL) {
        // Map is full, so write out the class name instead.
        writeByte(INDICATE_STRING);
        LOG.info("ClassNameMap is full, writing out a string descriptor for " + desc.getName() + ".");
        // Written as an object so the reader can take it back with readObject. Repeated names in
        // one stream become back-references.
        writeObject(desc.getName());
      }
    }
    else {
      // fallback to normal serialization if the output stream tries to
      // write out an object that does not implement Serializable.
      writeByte(ClassNameMap.MAP_FULL);
      writeByte(INDICATE_CLASS_DESC);

      // Write class descriptor to stream normally.
      super.writeClassDescriptor(desc);
    }
  }
}
