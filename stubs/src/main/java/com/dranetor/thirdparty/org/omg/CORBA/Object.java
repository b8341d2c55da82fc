// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.Object): an object reference.
package com.dranetor.thirdparty.org.omg.CORBA;

/**
 * Declares only _is_a of the CORBA Object operations.
 */
public interface Object
{
    boolean _is_a(String repositoryId);
}
