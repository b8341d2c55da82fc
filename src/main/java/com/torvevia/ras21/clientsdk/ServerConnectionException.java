package com.torvevia.ras21.clientsdk;

/**
 * Exception class for errors that occur with a ServerConnection
 */
public class ServerConnectionException extends RAS21SDKException
{
   /**
    * Create an exception with an error code and a text of error what this exception contains
    *
    * @param nErrorCode       Error code number, each kind of error has its own error code
    * @param i_sMessage       exception text
    * @param i_sRootCause     the root cause of the exception
    * @param i_sDebugMessage  the debug string
    */
   public ServerConnectionException
   (
      int nErrorCode,
      String i_sMessage,
      String i_sRootCause,
      String i_sDebugMessage
   )
   {
      // All state is kept by RAS21SDKException; this subclass only marks failures of a server
      // connection.
      super(nErrorCode, i_sMessage, i_sRootCause, i_sDebugMessage);
   }

   /**
    * Create an exception with an error code, a text of error what this exception contains,
    * and the exception that is its cause.
    *
    * @param nErrorCode       Error code number, each kind of error has its own error code
    * @param i_sMessage       exception text
    * @param i_sRootCause     the root cause of the exception
    * @param i_sDebugMessage  the debug string
    * @param i_Ex             the throwable that caused this
    */
   public ServerConnectionException
   (
      int nErrorCode,
      String i_sMessage,
      String i_sRootCause,
      String i_sDebugMessage,
      Throwable i_Ex
   )
   {
      // The cause is chained so toDebugString includes it.
      super(nErrorCode, i_sMessage, i_sRootCause, i_sDebugMessage, i_Ex);
   }
}
