// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity): marks IDL types.
package com.dranetor.thirdparty.org.omg.CORBA.portable;

public interface IDLEntity extends java.io.Serializable
{
}
