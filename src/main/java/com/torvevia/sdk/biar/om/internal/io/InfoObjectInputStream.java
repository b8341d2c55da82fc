package com.torvevia.sdk.biar.om.internal.io;

import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * This class is for reading objects written by the
 * <code>InfoObjectOutputStream</code>. It handles/resolves some particular
 * objects differently from the normal ObjectInputStream, such as
 * <code>ISecuritySession</code>. Allows you to resolve the object stored in
 * the stream for an <code>ISecuritySession</code> with one specified from
 * somewhere else.
 */
public class InfoObjectInputStream extends ObjectInputStream {
  ISecuritySession m_session;

  /**
   * Creates an <code>InfoObjectInputStream</code> reading in from the given
   * <code>InputStream</code>, and having the given
   * <code>ISecuritySession</code> instance's version resolved.
   *
   * @param in  the <code>InputStream</code> to be read from.
   * @param session  the <code>ISecuritySession</code> instance used to
   *         resolve the same type of instance read in from the stream.
   */
  public InfoObjectInputStream(InputStream in, ISecuritySession session) throws IOException {
    super(in);
    // Without this, ObjectInputStream never calls resolveObject, and placeholders would reach the
    // caller.
    enableResolveObject(true);
    m_session = session;
  }

  /* -----------------------------------------------------------------------
     Methods implementing overrides of ObjectInputStream methods.
     ----------------------------------------------------------------------- */
  /**
   * Resolves the placeholders written by <code>InfoObjectOutputStream</code>
   * in place of the <code>ISecuritySession</code> and of Content proxies.
   *
   * @param obj Object being replaced.
   * @return Object replacing the given obj.
   */
  @Override
  protected Object resolveObject(Object obj) {
    // replace in the given session for the placeholder
    // indicating a session
    if(obj instanceof SessionPlaceHolder) {
      // Every session placeholder becomes this one session, whatever was written; it is null if
      // the stream was built with null.
      return m_session;
    }

    // Return the proxy for the Content object
    // rather than the placeholder itself.
    if (obj instanceof ContentProxyPlaceHolder) {
      return ((ContentProxyPlaceHolder)obj).getProxyObject();
    }
    return obj;
  }

  /**
   * Must mirror InfoObjectOutputStream.writeClassDescriptor byte for byte. It reads a map key, or
   * MAP_FULL then INDICATE_CLASS_DESC and a standard descriptor, or MAP_FULL, another byte and a
   * class-name string.
   */
  @Override
  protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
    String className = null;

    byte firstByte = readByte();
    if (firstByte == ClassNameMap.MAP_FULL) {
      // Map full, but maybe we are just to read the class description normally
      byte secondByte = readByte();
      // Any other second byte, normally INDICATE_STRING, means a name string follows.
      if (secondByte == InfoObjectOutputStream.INDICATE_CLASS_DESC) {
        return super.readClassDescriptor();
      }
      // Read a string in to use as the class name.
      className = (String)readObject();
    }
    else {
      // Get the name string from the map.
      className = ClassNameMap.fetch(firstByte);
    }
    // The descriptor is taken from the class as loaded here, not from the stream.
    return ObjectStreamClass.lookup(Class.forName(className));
  }

  /**
   * @see java.io.ObjectInputStream#resolveClass(java.io.ObjectStreamClass)
   */
  @Override
  protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
    return super.resolveClass(desc);
  }
}
