package com.torvevia.ras21.clientsdk;

import com.torvevia.ras21.clientsdk.messages.FullRequest;
import com.torvevia.ras21.clientsdk.messages.FullResult;

/**
 * Basic connection to server interface
 */
public interface IServerConnection
{

   /**
    * Send a request to the server and fill in its result
    *
    * @param fullRequest object representing the full request
    * @param fullResult  object that will hold the full result
    * @throws ServerConnectionException
    */
   void processRequest(FullRequest fullRequest, FullResult fullResult)
      throws ServerConnectionException;

   /**
    * Free the connection
    */
   void free() throws ServerConnectionException;

}
