/*
 * CORBA object interface for a repository that hands out BlockingDocumentConnection references for
 * a client id and token data.
 */
package com.torvevia.ras21.clientsdk.corbaidl;

public interface BlockingDocumentConnectionRepository extends BlockingDocumentConnectionRepositoryOperations, com.dranetor.thirdparty.org.omg.CORBA.Object, com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity
{
  final short interface_num = (short)52;
} // interface BlockingDocumentConnectionRepository
