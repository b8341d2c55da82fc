package com.torvevia.sdk.plugin.desktop.overload;

/**
 * The IObjectOverload interface represents an object to restrict a user from
 * using.
 */
public interface IObjectOverload {

  /**
   * Gets the ID of a restricted object.
   * @return Gets the ID of an object to be restricted.
   */
  int getObjectID();

  /**
   * Sets the ID of a restricted object by ID.
   * @param objectID The ID of the object which will be restricted or agregated.
   */
  void setObjectID(int objectID);

  /**
   * Gets the name of a restricted object.
   * @return Gets the name of a restricted object
   */
  String getObjectName();

  /**
   * Sets the name of a restricted object.
   * @param objectName The name of the object which will be restricted or
   * agregated
   */
  void setObjectName(String objectName);

}
