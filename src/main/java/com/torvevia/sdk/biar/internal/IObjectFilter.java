/*
 * Decides, from an object's numeric id, whether that object is accepted.
 */
package com.torvevia.sdk.biar.internal;

public interface IObjectFilter
{
  boolean isAccepted(int objectID);
}
