package com.torvevia.ras21.clientsdk.messages;

/**
 * Representation of a full request to the server.
 */
public class FullRequest
{
  /**
   * Holds the three parts of one request. All fields start as null and stay null until their
   * setters are called.
   */
  private ServerCoreRequest m_serverCoreRequest;  
  private String m_sProcRequest;  
  private byte[] m_data;


  
  /**
   * Sets the server core request object.
   * @param i_serverCoreRequest Server core request object.
   */
  public void setServerCoreRequest(ServerCoreRequest i_serverCoreRequest)
  {
     m_serverCoreRequest = i_serverCoreRequest;
  }  
  
  
  /**
   * Returns the server core request object.
   * @return Returns the server core request object.
   */
  public ServerCoreRequest getServerCoreRequest()
  {
     return m_serverCoreRequest;
  } 


  
  /** 
   * Sets the specific request for processing by server.  For example, If
   * requesting a state object sProcRequest might have a value of "MOB".
   * @param i_sProcRequest Specific request for processing by server.
   */
  public void setProcessingRequest(String i_sProcRequest)
  {
     m_sProcRequest = i_sProcRequest;
  }  
  
  
  /**
   * Returns the specific request for processing by server.
   * @return Returns the specific request for processing by server.
   */
  public String getProcessingRequest()
  {
     return m_sProcRequest;
  }



  /** 
   * Sets the data for the request.
   * @param i_data Data for the request.
   */
  public void setData(byte[] i_data)
  {
     // The array is stored without copying, so changes the caller makes later show up in the
     // request.
     m_data = i_data;
  }   
  
  
  /**
   * Returns the data of the request.
   * @return Returns the data of the request.
   */
  public byte[] getData()
  {
     return m_data;
  }

}
