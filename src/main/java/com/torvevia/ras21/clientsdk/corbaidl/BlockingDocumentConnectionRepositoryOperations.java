/*
 * getBlockingDocumentConnection returns a connection for a client id and token bytes through a
 * holder, or throws oca_abuse; free releases the repository.
 */
package com.torvevia.ras21.clientsdk.corbaidl;

public interface BlockingDocumentConnectionRepositoryOperations 
{
  void getBlockingDocumentConnection (String clientId, byte[] tokenData, BlockingDocumentConnectionHolder bdc) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
  void free ();
} // interface BlockingDocumentConnectionRepositoryOperations
