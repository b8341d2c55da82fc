/*
 * CORBA object type joining the post and free operations with the standard CORBA object and
 * IDL-entity contracts.
 */
package com.torvevia.ras21.clientsdk.corbaidl;

public interface BlockingDocumentConnection extends BlockingDocumentConnectionOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
   final short interface_num = (short)51;
} // interface BlockingDocumentConnection
