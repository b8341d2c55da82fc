package com.torvevia.ras21.clientsdk;

/**
 *  Exception class for error handling
 */
public class RAS21SDKException extends Exception
{
  /**
   * Codes 0 to 6 are the values passed as nErrorCode; getErrorCode returns them unchanged.
   */
  public static final int  ErrorInternal =                     0;
  public static final int  ErrorTimeout =                      1;
  public static final int  ErrorTryAgain =                     2;
  public static final int  ErrorFailure =                      3;
  public static final int  ErrorFlushCache =                   4;
  public static final int  ErrorStatefulProcNotFound =         5;
  public static final int  ErrorDataRefreshNotAllowed =        6;

  /**
   * Create an exception with an error code and a text of error what this exception contains
   *
   * @param nErrorCode       Error code number, each kind of error has its own error code
   * @param i_sMessage       exception text
   */
  public RAS21SDKException(int nErrorCode, String i_sMessage, String i_sRootCause, String i_sDebugMessage)
  {
     // The message goes to Throwable so getMessage and toString see it; root cause and debug text
     // are kept apart from it.
     super(i_sMessage);
     m_errorCode = nErrorCode;
     m_rootCause = i_sRootCause;
     m_debugMessage = i_sDebugMessage;
  }

  /**
   * Create an exception with an error code, a text of error what this exception contains,
   * and the exception that is its cause.
   *
   * @param nErrorCode       Error code number, each kind of error has its own error code
   * @param i_sMessage       exception text
   * @param i_Cause          the throwable that caused this
   */
  public RAS21SDKException(int nErrorCode, String i_sMessage, String i_sRootCause, String i_sDebugMessage, Throwable i_Cause)
  {
     // Passing the cause here lets toDebugString walk the getCause chain from this exception.
     super(i_sMessage, i_Cause);
     m_errorCode = nErrorCode;
     m_rootCause = i_sRootCause;
     m_debugMessage = i_sDebugMessage;
  }

  /**
   * Returns the string representing the root cause of the exception,
   * or null if the cause is unknown
   *
   * @return String representing the cause of the exception
   */
  public String getRootCause ()
  {
     return m_rootCause;
  }

  /**
   * Returns the debug string recorded at the point the exception was thrown
   *
   * @return the debug string
   */
  public String getDebugString ()
  {
     return m_debugMessage;
  }

  /**
   * Returns the error code associated with this exception
   *
   * @return the error code
   */
  public int getErrorCode ()
  {
     return m_errorCode;
  }

  /**
   * Codes 4, 5 and 6 fall to the default branch, so they print as "Unknown ErrorCode" even though
   * they are declared above.
   */
  private String errorCodeAsString()
  {
     switch(m_errorCode)
     {
     case ErrorInternal:
        return "ErrorInternal";
     case ErrorTimeout:
        return "ErrorTimeout";
     case ErrorTryAgain:
        return "ErrorTryAgain";
     case ErrorFailure:
        return "ErrorFailure";
     default:
        return "Unknown ErrorCode";
     }
  }

  /**
   * Returns a debug string for this exception and any of its cause exceptions
   *
   * @return the debug string
   */
  public String toDebugString()
  {
     // Only this exception's code heads the text; codes of chained RAS21SDKExceptions are not
     // printed, only their messages.
     String returnString = errorCodeAsString() + "\n";
     Throwable current = this;
     // Each link of the cause chain adds one part, so a chain of three exceptions gives three
     // parts after the code line.
     while(current != null)
     {
        if(current instanceof RAS21SDKException)
        {
           RAS21SDKException ex = (RAS21SDKException) current;
           returnString = returnString  + ex.getMessage() + " [" + ex.getRootCause() + "] Debug: " + ex.getDebugString() + "\n";
        }
        else
        {
           // A foreign throwable adds no trailing newline, so whatever follows it in the chain
           // runs onto the same line.
           returnString = returnString + current.toString();
        }
        current = current.getCause();
     }

     return returnString;
  }

  /**
   * Returns the string representation of this exception
   *
   * @return the string representation of this exception
   */
  public String toString ()
  {
     // Null root cause prints as "[null]" through string concatenation.
     return super.toString() + " [" + getRootCause() + "]";
  }

  /***********************
   * Private members
   ***********************/

  private int    m_errorCode;
  private String m_rootCause;
  private String m_debugMessage;
}
