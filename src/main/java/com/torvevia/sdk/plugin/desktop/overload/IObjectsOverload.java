package com.torvevia.sdk.plugin.desktop.overload;

import com.dranetor.sdk.properties.ISDKList;

/**
 * The IObjectsOverload represents an SDK list of objects to be restricted or
 * agregated.
 */
public interface IObjectsOverload extends ISDKList {

  /**
   * Adds a new object to this object by ID.
   * @param objectID The ID of the object to add to this list.
   * @return The object which was added by given ID.
   */
  IObjectOverload add(int objectID);

  /**
   * Adds a new object to this object by name.
   * @param objectName The name of an object to be added to this list.
   * @return The object with the given name.
   */
  IObjectOverload add(String objectName);
}
