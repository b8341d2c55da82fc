/*
 * Operations of a document connection: post sends an interface name, serialized parameters and
 * bytes, and gets serialized output and bytes back through holders; free releases the connection.
 */
package com.torvevia.ras21.clientsdk.corbaidl;

public interface BlockingDocumentConnectionOperations 
{
  void post (String intfName, String serializedInputParameters, byte[] bIn, com.dranetor.thirdparty.org.omg.CORBA.StringHolder serializedOutputParameters, com.dranetor.thirdparty.org.omg.CORBA.StringHolder bSerializeOutput, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder bOut) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
  void free ();
} // interface BlockingDocumentConnectionOperations
