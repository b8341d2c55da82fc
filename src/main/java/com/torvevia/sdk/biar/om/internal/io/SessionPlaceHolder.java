package com.torvevia.sdk.biar.om.internal.io;

import java.io.Serializable;

/**
 * An instance of this class may be serialized in the place of a
 * <code>ISecuritySession</code>. This placeholder is used in a way similar
 * to that allowed by <code>java.io.Externalizable</code> interface.
 *
 */
class SessionPlaceHolder implements Serializable {
  /**
   * It has no fields, so only its type matters. The fixed UID keeps writer and reader in
   * agreement.
   */
  private static final long serialVersionUID = 0;

  SessionPlaceHolder() {
  }
}
