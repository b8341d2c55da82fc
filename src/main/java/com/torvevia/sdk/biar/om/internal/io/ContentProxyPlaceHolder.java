package com.torvevia.sdk.biar.om.internal.io;

import com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject;
import com.dranetor.sdk.plugin.desktop.common.internal.ContentProcessingHandler;

import java.io.Serializable;

/**
 * When writing a proxy for a
 * {@link com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject}
 * with the <code>InfoObjectOutputStream</code> class, the proxy
 * will be replaced with an instance of
 * this class. When reading from the stream with an
 * <code>InfoObjectInputStream</code>, an instance of this class will be
 * read, and the resolveObject(Object) method should return that value
 * returned by <code>getProxyObject()</code> on this class.
 *
 * This class is necessary because Content objects are accessed through
 * proxied <code>AbstractContentObject</code>s.
 *
 */
class ContentProxyPlaceHolder implements Serializable {
  /**
   * Fixed UID so writer and reader agree on this class's stream form.
   */
  private static final long serialVersionUID = 0;

  /**
   * The unwrapped content object is written with default serialization, so it must be serializable
   * itself.
   */
  private AbstractContentObject m_contentObj;

  /**
   * Creates and instance of "this" that proxies the given
   * <code>AbstractContentObject</code>.
   *
   * @param obj  the <code>AbstractContentObject</code> to be wrapped and
   *             proxied.
   */
  ContentProxyPlaceHolder(AbstractContentObject obj) {
    m_contentObj = obj;
  }

  /**
   * Returns the proxied object.
   */
  public Object getProxyObject() {
    // Called from InfoObjectInputStream.resolveObject, so the reader receives a proxy around the
    // read content object instead of this placeholder.
    return ContentProcessingHandler.getProxy(m_contentObj);
  }
}
