/*
 * Interface for objects that hand out an untyped XML delegate.
 */
package com.torvevia.visualization.common.internal;

public interface IXMLDelegator
{
    /**
     * Returns a plain Object, so callers must cast the result themselves.
     */
    public Object getXMLDelegate ();

}
