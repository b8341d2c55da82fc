package com.torvevia.sdk.biar.om.internal.io;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The ClassNameMap class is capable of mapping between byte values and class
 * name strings. It makes the first 255 class names encountered
 * in <code>InfoObjectOutputStream.writeClassDescriptor(...)</code> into
 * single byte key values, to remove the repetitive storage of these
 * fully-qualified class names as strings. <code>InfoObjectOutputStream</code>
 * and <code>InfoObjectInputStream</code> use the
 * <code>ClassNameMap</code> for this.
 */
abstract class ClassNameMap {
  // A device to indicate that the map is full.
  public static final byte MAP_FULL = Byte.MAX_VALUE;

  /**
   * 127 - (-128) = 255 slots. Indices 0..254 map to keys -128..126, so key 127 (MAP_FULL) is never
   * handed out.
   */
  private static final int BYTE_POSSIBLE_VALUES = Byte.MAX_VALUE - Byte.MIN_VALUE;

  /**
   * Static, so keys belong to this JVM and depend on the order names were first seen. A key can
   * only be read back by a reader sharing the same map.
   */
  private static HashMap stringToKey = new HashMap();

  private static ArrayList classNames = new ArrayList();

  private static ReadWriteLock m_structureLock = new ReentrantReadWriteLock();

  /**
   * Returns the byte value associated with the given <code>String</code>. A
   * valid key value should not equal <code>MAP_FULL</code>.
   */
  public static byte getKey(String className) {
    Byte key = null;

    m_structureLock.readLock().lock();
    try {
      key = (Byte)stringToKey.get(className);
    }
    finally {
      m_structureLock.readLock().unlock();
    }

    // Not found under the read lock. assign() rechecks under the write lock because another thread
    // may have added the name meanwhile.
    if(key == null) {
      return assign(className);
    }

    return key.byteValue();
  }

  /**
   * Returns the class name <code>String</code> associated with the given
   * <code>byte</code> key value. The following post-condition must hold
   * true.
   *
   * <pre>
   * byte key = getKey(&quot;className&quot;);
   * String className = fetch(key);
   * assert className.equals(&quot;className&quot;);
   * </pre>
   */
  public static String fetch(byte key) {
    m_structureLock.readLock().lock();
    try {
      // Example: key -128 reads index 0, key 126 reads index 254. A key never assigned makes get()
      // throw IndexOutOfBoundsException.
      return ((String)classNames.get(key - Byte.MIN_VALUE));
    }
    finally {
      m_structureLock.readLock().unlock();
    }
  }

  private static byte assign(String className) {
    m_structureLock.writeLock().lock();
    try {
      Byte key = (Byte)stringToKey.get(className);
      if(key != null) {
        return key.byteValue();
      }

      int insertIndex = classNames.size();
      if(insertIndex == BYTE_POSSIBLE_VALUES) {
        // The map is full: the name gets no key, and the caller must write it out in full.
        return Byte.MAX_VALUE;
      }

      classNames.add(className);

      byte assigned = (byte) (Byte.MIN_VALUE + insertIndex);
      stringToKey.put(className, new Byte(assigned));

      return assigned;
    }
    finally {
      m_structureLock.writeLock().unlock();
    }
  }
}
