package com.torvevia.sdk.biar.internal;

/**
 * An internal helper class to store the attributes
 * and values for a path match.
 */
class PathValue {
  /**
   * Private variables.
   */
  private Object m_folderType = null;
  /**
   * All three fields stay null until set; getters return null for unset attributes.
   */
  private Object m_folderName = null;
  private Object m_folderID   = null;

  /**
   * Getter functions.
   */
  Object getFolderType()
  {
    return m_folderType;
  }

  Object getFolderName()
  {
    return m_folderName;
  }

  Object getFolderID()
  {
    return m_folderID;
  }

  /**
   * Setter functions.
   */
  void setFolderType(Object type)
  {
    m_folderType = type;
  }

  void setFolderName(Object name)
  {
    m_folderName = name;
  }

  void setFolderID(Object id)
  {
    m_folderID = id;
  }
}
