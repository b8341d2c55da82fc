// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.portable.Delegate): the ORB side
// of an object reference.
package com.dranetor.thirdparty.org.omg.CORBA.portable;

import com.dranetor.thirdparty.org.omg.CORBA.Object;

/**
 * Declares only four of the CORBA Delegate operations.
 */
public abstract class Delegate
{
    public abstract boolean is_a(Object self, String repositoryId);

    public abstract OutputStream request(Object self, String operation, boolean responseExpected);

    public abstract InputStream invoke(Object self, OutputStream request) throws ApplicationException, RemarshalException;

    public abstract void releaseReply(Object self, InputStream reply);
}
