package com.torvevia.sdk.biar.om.internal.resources;

/**
 * The class provide internal utility methods related to the message resources.
 */
public class ResourceHelper
{
    /**
     * The resource id for the om exceptions
     */
    public static final String OM_EXCEPTION_RESOURCE_ID = "com/torvevia/sdk/biar/om/internal/resources/OMExceptionResources";

    /**
     * Get the Class's simple name from the given class.
     * @param clazz the Class for which the name is to be found
     * @return the string of the name
     */
    public static String getSimpleName(Class clazz)
    {
        // Works on Class.getName, so an inner class arrives as "pkg.Outer$Inner" and both the
        // package and the enclosing prefix must be stripped.
        String fullName = clazz.getName();
        int delim = fullName.lastIndexOf('.');
        String name = fullName.substring(delim + 1);
        // for inner classes, name might be EnclosingClass$InnerClass
        // and we need to remove the prefix
        delim = name.lastIndexOf('$');
        // With no '$' the name is returned as cut at the last dot; for "a.b.Outer$Inner" the
        // result is "Inner".
        if (delim > -1)
        {
            return name.substring(delim + 1);
        }
        return name;
    }
}
