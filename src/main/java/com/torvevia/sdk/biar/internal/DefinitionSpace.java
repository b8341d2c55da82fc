package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.exception.XSDException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * DefinitionSpaces are abstractions layered on top of the XSDManager to allow
 * some important features:
 * <ul>
 * <li>Prefix compression - Prefixes can be assigned lexically scoped.
 * <li>Version compatibility - A DefinitionSpace can be constructed so as to
 * disallow the mixing of plugin definitions of different versions.
 * </ul>
 * <p>
 * A DefinitionSpace has a stack of "frames". Each frame maintains its own prefix
 * to XSDFile mapping. DefinitionSpaces are constructed with a default
 * frame already pushed. New contexts can be pushed represent different
 * prefix-XSD mappings. These contexts are used to implement lexical scoping.
 * When a frame is popped the mappings assigned therein are removed.
 */
public class DefinitionSpace implements Externalizable
{
  /**
   * Written only for the class version check; the stored state is defined by writeExternal and
   * readExternal, not by default field serialization.
   */
  private static final long serialVersionUID = 1L;

  private XSDManager m_manager;

  private boolean m_allowMixedVersions;

  private int m_majorVersion;

  /**
   * One lexical scope. Frames form a singly linked stack through m_next, and lookups fall through
   * to lower frames when a frame has no entry.
   */
  private class DefinitionFrame
  {
    private Map<String, XSDFile> m_prefixToXSD;

    private Map<XSDFile, String> m_xsdToPrefix;

    /**
     * Keys are lowercased with Locale.ENGLISH so kind lookups ignore case in every locale. Each
     * list holds the XSDs of one kind, newest first.
     */
    private Map<String, List<XSDFile>> m_kindToXSD;

    private DefinitionFrame m_next;

    public DefinitionFrame(DefinitionFrame next)
    {
      m_prefixToXSD = new HashMap<String, XSDFile>();
      m_xsdToPrefix = new HashMap<XSDFile, String>();
      m_kindToXSD = new HashMap<String, List<XSDFile>>();

      m_next = next;
    }

    /**
     * If this XSD has already been loaded in this frame with the same
     * version, its XSDFile will be returned. Otherwise, null is returned.
     * 
     * @param kind
     * @param ver
     * @return
     */
    public XSDFile getPluginXSD(String kind, XSDVersion ver)
    {
      // This lookup checks only this frame. A matching kind and version in a lower frame is not
      // found here.
      List<XSDFile> xsdFiles = m_kindToXSD.get(kind
          .toLowerCase(Locale.ENGLISH));

      if (xsdFiles == null)
        return null;

      Iterator<XSDFile> iter = xsdFiles.iterator();

      while (iter.hasNext())
      {
        XSDFile xsd = iter.next();
        if (xsd.getVersion().equals(ver))
        {
          return xsd;
        }
      }

      return null;
    }

    /**
     * Returns the most recently added XSDFile for the given plugin kind in the
     * top frame in which that plugin has been loaded. If the same kind exists
     * in two frames, only the one from the higher frame is returned. A null
     * will be returned if the XSD has not been loaded.
     * 
     * @param specificKind
     * @return
     */
    public XSDFile getPluginXSD(String specificKind)
    {
      // Unlike the versioned overload, this one falls through to lower frames when this frame has
      // no entry for the kind.
      List<XSDFile> xsdFiles = m_kindToXSD
          .get(specificKind.toLowerCase(Locale.ENGLISH));

      if (xsdFiles != null && xsdFiles.size() > 0)
        return xsdFiles.get(0);

      if (m_next != null)
        return m_next.getPluginXSD(specificKind);

      return null;
    }

    /**
     * Returns the prefix that has been assigned to this XSD in this
     * DefinitionSpace, if any. Otherwise returns null.
     * 
     * @param xsdFile
     * @return
     */
    public String getPrefixForXSD(XSDFile xsdFile)
    {
      String prefix = m_xsdToPrefix.get(xsdFile);

      // A prefix bound in a lower frame can be shadowed here. If this frame binds the same prefix
      // to another XSD, the lower binding cannot be used and null is returned.
      if (m_next != null && prefix == null)
      {
        // If not found in this context, check the lower ones.

        prefix = m_next.getPrefixForXSD(xsdFile);

        // Some other XSD could already have this prefix, so make sure this one
        // has the prefix before returning it.

        if (prefix != null)
        {
          XSDFile other = m_prefixToXSD.get(prefix);
          if (other != null && other != xsdFile)
            // This holds the prefix in some lower context, but some other XSD
            // has this prefix in this frame, so this XSD has no usable prefix.
            return null;
        }
      }

      return prefix;
    }

    /**
     * Returns the XSD that has been assigned to this prefix in this
     * DefinitionSpace, if any. Otherwise returns null.
     * 
     * @param prefix
     * @return
     */
    public XSDFile getXSDForPrefix(String prefix)
    {
      XSDFile xsdFile = m_prefixToXSD.get(prefix);

      if (m_next != null && xsdFile == null)
        xsdFile = m_next.getXSDForPrefix(prefix);

      return xsdFile;
    }

    public Set getXSDSet()
    {
      return Collections.unmodifiableSet(m_xsdToPrefix.keySet());
    }

    /**
     * Associates the given XSDFile with the given prefix. If the prefix is null
     * the XSDFile's preferred prefix is used; if that is taken, successive
     * numbers starting from 0 are appended to it until an unused prefix is
     * found.
     * 
     * @param prefix
     * @return
     * @throws XSDException.DuplicateXSDPrefixException
     * @throws XSDException.MissingTypeInfoException
     * @throws XSDException.XSDVersionConflict
     */
    public String insertPluginXSD(XSDFile xsdFile, String prefix)
        throws XSDException.XSDVersionConflict,
        XSDException.DuplicateXSDPrefixException,
        XSDException.MissingTypeInfoException
    {
      final String specificKind = xsdFile.getSpecificKind();
      final XSDVersion ver = xsdFile.getVersion();

      // A zero major version is read as "nothing loaded yet". It lives per frame, so a pushed
      // frame accepts any major version for its first XSD.
      if (m_majorVersion == 0)
        m_majorVersion = ver.getMajor();
      else if (ver.getMajor() != m_majorVersion)
        throw new XSDException.XSDVersionConflict(specificKind,
            ver.toString(),
            "Major version does not match that of previously loaded XSDs."); //$NON-NLS-1$

      // The kind is recorded before the prefix is assigned. If assignPrefix throws a
      // duplicate-prefix exception, this frame keeps the kind entry with no prefix for it.
      putKindToXSD(specificKind, xsdFile);

      return assignPrefix(xsdFile, prefix);
    }

    /**
     * Assigns the given prefix to the given XSDFile.
     * 
     * @param xsdFile
     * @param prefix
     * @throws XSDException.DuplicateXSDPrefixException
     */
    public String assignPrefix(XSDFile xsdFile, String prefix)
        throws XSDException.DuplicateXSDPrefixException
    {
      // Prefixes are generated by checking all frames, so a generated prefix never shadows a lower
      // binding. For example, with "ci" and "ci0" both taken, the result is "ci1".
      if (prefix == null)
      {
        // Use the preferred prefix, adding a counter until it is unused.

        prefix = xsdFile.getPreferredPrefix();
        int i = 0;

        while (this.getXSDForPrefix(prefix) != null)
        {
          prefix = xsdFile.getPreferredPrefix() + i;
          i++;
        }
      }
      else if (m_prefixToXSD.get(prefix) != null)
      {
        throw new XSDException.DuplicateXSDPrefixException(prefix, xsdFile
            .getNameSpace().toString(),
            this.getXSDForPrefix(prefix).getNameSpace().toString());
      }

      // Both maps are kept as exact inverses within a frame. getPrefixForXSD and packFrames depend
      // on this.
      m_prefixToXSD.put(prefix, xsdFile);
      m_xsdToPrefix.put(xsdFile, prefix);

      return prefix;
    }

    private void putKindToXSD(String kind, XSDFile xsdFile)
    {
      kind = kind.toLowerCase(Locale.ENGLISH);

      List<XSDFile> xsds = m_kindToXSD.get(kind);

      if (xsds == null)
      {
        xsds = new LinkedList<XSDFile>();
        m_kindToXSD.put(kind, xsds);
      }

      // Most recently loaded (most recently added) ends up first in list.
      xsds.add(0, xsdFile);
    }
  }

  /**
   * The default frame is created with the object, so m_topFrame is never null and pop never
   * removes it.
   */
  private DefinitionFrame m_topFrame = new DefinitionFrame(null);

  /**
   * Public no-argument constructor, used for deserialization. Object clients
   * will normally use one of the other public constructors.
   */
  @SuppressWarnings("unused")
  public DefinitionSpace()
  {
  }

  public DefinitionSpace(XSDManager manager)
  {
    this(manager, false);
  }

  public DefinitionSpace(XSDManager manager, boolean allowMixedVersions)
  {
    m_manager = manager;
    m_allowMixedVersions = allowMixedVersions;
  }

  public XSDManager getXSDManager()
  {
    return m_manager;
  }

  // Context manipulation methods
  public void push()
  {
    m_topFrame = new DefinitionFrame(m_topFrame);
  }

  /**
   * Returns false, and leaves the stack unchanged, when only the default frame is left.
   */
  public boolean pop()
  {
    if (m_topFrame.m_next == null)
      return false;

    m_topFrame = m_topFrame.m_next;

    return true;
  }

  public Set getTopXSDs()
  {
    return m_topFrame.getXSDSet();
  }

  // XSD-loading related methods

  /**
   * Makes a given plugin namespace available with the corresponding prefix. If
   * the XSD has already been loaded (with the same version) in this
   * DefinitionSpace, then the definitions from the XSD are not reloaded but the
   * prefix is assigned to that. If the XSD has not been loaded, it is loaded
   * from the XSDManager.
   * 
   * @param uri
   * @param prefix
   * @return The XSD associated with that plug-in kind.
   * @throws XSDVersionConflict
   * @throws XSDNotFound
   * @throws DuplicateXSDPrefixException Another XSD has been assigned to the
   *         given prefix.
   * @throws MissingTypeInfoException Upon loading the XSD, a type referenced in
   *         a type definition or an extension is missing from the XSD.
   * @throws XSDParsingException
   */
  public XSDFile addPluginXSD(PluginNameSpaceURI uri, String prefix)
      throws XSDException.XSDNotFound, XSDException.UnknownKindException,
      XSDException.XSDParsingException, XSDException
  {
    return addPluginXSD(uri.getPluginKind(), uri.getPluginVersion(), prefix);
  }

  /**
   * Makes a given plugin namespace available with the corresponding prefix. If
   * the XSD has already been loaded (with the same version) in this
   * DefinitionSpace, then the definitions from the XSD are not reloaded but the
   * prefix is assigned to that. If the XSD has not been loaded, it is loaded
   * from the XSDManager.
   * 
   * @param kind
   * @param prefix
   * @return The XSD associated with that plug-in kind.
   * @throws XSDException.XSDVersionConflict
   * @throws XSDException.XSDNotFound
   * @throws XSDException.DuplicateXSDPrefixException Another XSD has been
   *         assigned to the given prefix.
   * @throws XSDException.MissingTypeInfoException Upon loading the XSD, a type
   *         referenced in a type definition or an extension is missing from the
   *         XSD.
   * @throws XSDException.XSDParsingException
   * @throws XSDException
   */
  public XSDFile addPluginXSD(String kind, XSDVersion ver, String prefix)
      throws XSDException.XSDNotFound, XSDException.UnknownKindException,
      XSDException.XSDParsingException, XSDException
  {
    XSDFile xsdFile = getExistingXSDWithIntentToAdd(kind, ver);
    if (xsdFile != null)
    {
      // Reassigns only when the caller asks for a different prefix. Passing null keeps whatever
      // prefix the XSD already has.
      if (prefix != null && !prefix.equals(getPrefixForXSD(xsdFile)))
        m_topFrame.assignPrefix(xsdFile, prefix);
    }
    else
    {
      // New XSDs always go into the top frame, so popping that frame makes them unavailable again.
      xsdFile = m_manager.getPluginXSD(kind, ver);
      m_topFrame.insertPluginXSD(xsdFile, prefix);
    }

    return xsdFile;
  }

  /**
   * Make sure we have an XSD defined for that kind and version.
   * 
   * @param kind
   * @param ver
   * @throws XSDVersionConflict
   * @throws XSDNotFound
   * @throws XSDParsingException
   * @throws XSDException
   * @throws UnknownKindException
   */
  public XSDFile ensurePluginXSD(String kind, XSDVersion ver)
      throws XSDException.XSDNotFound, XSDException.UnknownKindException,
      XSDException.XSDParsingException, XSDException.XSDVersionConflict,
      XSDException
  {
    XSDFile xsdFile = getExistingXSDWithIntentToAdd(kind, ver);

    if (xsdFile == null)
    {
      xsdFile = m_manager.getPluginXSD(kind, ver);
      m_topFrame.insertPluginXSD(xsdFile, null);
    }

    return xsdFile;
  }

  /**
   * Make sure we have the given XSDFile available in this DefinitionSpace.
   * 
   * @param xsdFile
   * @return The prefix for the given XSDFile, whether it exists or is added.
   * @throws XSDVersionConflict
   * @throws XSDException
   */
  public String ensurePluginXSD(XSDFile xsdFile)
      throws XSDException.XSDVersionConflict, XSDException
  {
    // An already present XSD of the same kind and version is reused. The file passed in is then
    // dropped, not inserted.
    XSDFile existing = getExistingXSDWithIntentToAdd(xsdFile.getSpecificKind(),
        xsdFile.getVersion());

    if (existing != null)
      return getPrefixForXSD(existing);

    return m_topFrame.insertPluginXSD(xsdFile, null);
  }

  public XSDFile getPluginXSD(String kind)
  {
    return m_topFrame.getPluginXSD(kind);
  }

  public XSDFile getPluginXSD(String kind, XSDVersion ver)
  {
    return m_topFrame.getPluginXSD(kind, ver);
  }

  public XSDFile getXSDForPrefix(String prefix)
  {
    return m_topFrame.getXSDForPrefix(prefix);
  }

  public String getPrefixForXSD(XSDFile xsdFile)
  {
    return m_topFrame.getPrefixForXSD(xsdFile);
  }

  /**
   * Returns the prefix assigned to the most recently added XSD of the given
   * kind within this DefinitionSpace. Returns null if the kind has not been
   * added to the DefinitionSpace or its prefix is hidden by another XSD.
   * 
   * @param kind
   * @return The prefix for that kind.
   */
  public String getPrefixForKind(String kind)
  {
    // Returns null if the kind is unknown. It also returns null if the newest XSD's prefix is
    // shadowed in a higher frame.
    return getPrefixForXSD(getPluginXSD(kind));
  }

  // Type-related methods
  public XSDType findType(String typeName)
  {
    // typeName is expected to be prefix-qualified. An unbound prefix gives null instead of an
    // exception.
    QualifiedName qName = new QualifiedName(typeName);

    XSDFile xsdFile = getXSDForPrefix(qName.getPrefix());

    if (xsdFile == null)
      return null;

    return xsdFile.lookupTypeInfo(qName.getLocalName());
  }

  /**
   * Finds and returns the type definition for the given type in this
   * DefinitionSpace.
   * 
   * @param typeName A prefix-qualified name of the type to find.
   * @throws MissingTypeInfoException If the type cannot be found.
   * @return The found type definition
   */
  public XSDType getType(String typeName)
      throws XSDException.MissingTypeInfoException
  {
    XSDType typeInfo = findType(typeName);

    if (typeInfo == null)
      throw new XSDException.MissingTypeInfoException(typeName);

    return typeInfo;
  }

  /**
   * Return an existing XSDFile with the same specific kind and version.
   * Returns null if none was found. If mixed versions are not allowed and
   * another version of the kind is already present, a conflict is thrown.
   * 
   * @param kind
   * @param ver
   * @return
   * @throws XSDException.XSDVersionConflict
   */
  private XSDFile getExistingXSDWithIntentToAdd(String kind, XSDVersion ver)
      throws XSDException.XSDVersionConflict
  {
    // When mixed versions are off, any version of the kind visible in any frame counts. A
    // different version throws, even if that version is in a lower frame.
    XSDFile existing;

    if (!m_allowMixedVersions)
    {
      // Pretend we just look for the kind, without regard to version.
      existing = getPluginXSD(kind);

      if (existing != null && !existing.getVersion().equals(ver))
        throw new XSDException.XSDVersionConflict(existing.getSpecificKind(),
            ver.toString(),
            "Conflicts with version " //$NON-NLS-1$
            + existing.getVersion()
                + " which has already been added."); //$NON-NLS-1$
    }
    else
    {
      // When mixed versions are allowed, the match must equal the version and must be in the top
      // frame only.
      existing = getPluginXSD(kind, ver);
    }
    return existing;
  }

  // //////////////////////////////////////////////////
  // Externalizable methods
  // //////////////////////////////////////////////////

  public void writeExternal(ObjectOutput out) throws IOException
  {
    // The manager is written out in full, because readExternal needs it to reload each XSD by kind
    // and version.
    out.writeObject(m_manager);
    out.writeBoolean(m_allowMixedVersions);

    // Only prefix bindings are written. Kinds with no prefix, and older list entries that have no
    // prefix, are not kept.
    List frames = packFrames();

    out.writeObject(frames);
  }

  public void readExternal(ObjectInput in) throws IOException,
      ClassNotFoundException
  {
    m_manager = (XSDManager) in.readObject();
    m_allowMixedVersions = in.readBoolean();

    List frames = (List) in.readObject();

    try
    {
      unpackFrames(frames);
    }
    catch (XSDException e)
    {
      throw new IOException("Error deserializing DefinitionSpace"); //$NON-NLS-1$
    }
  }

  private List packFrames()
  {
    List frames = new LinkedList();

    // Frames are packed from the top frame down to the default frame, so the list is in reverse
    // push order.
    for (DefinitionFrame frame = m_topFrame; frame != null; frame = frame.m_next)
    {
      List packedFrameInfo = new LinkedList();

      Iterator iter = frame.m_prefixToXSD.keySet().iterator();

      while (iter.hasNext())
      {
        String prefix = (String) iter.next();
        XSDFile file = frame.m_prefixToXSD.get(prefix);

        packedFrameInfo.add(new FrameEntry(file.getSpecificKind(), prefix, file
            .getVersion()));
      }

      frames.add(packedFrameInfo);
    }

    return frames;
  }

  private void unpackFrames(List serInfo) throws XSDException
  {
    ListIterator iter = serInfo.listIterator(serInfo.size());

    while (iter.hasPrevious())
    {
      List packedFrameInfo = (List) iter.previous();

      // The last packed frame is the default frame, which already exists. Every other frame is
      // pushed before it is filled, so the original push order is restored.
      if (iter.nextIndex() != serInfo.size() - 1)
        this.push();

      Iterator innerIter = packedFrameInfo.iterator();

      while (innerIter.hasNext())
      {
        FrameEntry info = (FrameEntry) innerIter.next();

        String specificKind = info.getSpecificKind();
        String prefix = info.getPrefix();
        XSDVersion version = info.getVersion();

        // Each entry is reloaded from the manager, so the restored XSDFile objects come from the
        // manager rather than from the stream.
        XSDFile file = m_manager.getPluginXSD(specificKind, version);

        if (m_majorVersion == 0)
          m_majorVersion = version.getMajor();

        m_topFrame.putKindToXSD(specificKind, file);
        m_topFrame.m_prefixToXSD.put(prefix, file);
        m_topFrame.m_xsdToPrefix.put(file, prefix);
      }
    }
  }

  /**
   * A serialized record for one prefix binding. The version is kept only as its major and minor
   * bytes.
   */
  private class FrameEntry implements Serializable
  {
    private static final long serialVersionUID = 0L;

    String m_specificKind;
    String m_prefix;
    byte m_majVersion;
    byte m_minVersion;

    public FrameEntry(String specificKind, String prefix, XSDVersion version)
    {
      m_specificKind = specificKind;
      m_prefix = prefix;
      m_majVersion = version.getMajor();
      m_minVersion = version.getMinor();
    }

    public String getSpecificKind()
    {
      return m_specificKind;
    }

    public String getPrefix()
    {
      return m_prefix;
    }

    public XSDVersion getVersion()
    {
      return new XSDVersion(m_majVersion, m_minVersion);
    }
  }
}
