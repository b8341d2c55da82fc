package com.torvevia.ras21.clientsdk.messages;

/**
 * Representation of a full response from the server.
 */
public class FullResult
{
    /**
     * Filled in by the server connection while it processes a request. As processRequest
     * documents, callers pass an instance whose fields are all null.
     */
    private ServerCoreResult m_serverCoreResult;
    private String m_sProcResult;
    private byte[] m_data;


    /**
     * Sets the server core result object.
     * @param i_serverCoreResult Server core result object.
     */
    public void setServerCoreResult(ServerCoreResult i_serverCoreResult)
    {
       m_serverCoreResult = i_serverCoreResult;
    }


    /**
     * Returns the server core result object.
     * @return Returns the server core result object.
     */
    public ServerCoreResult getServerCoreResult()
    {
       return m_serverCoreResult;
    }



    /**
     * Sets the specific result from processing a request on the server.  For example, if
     * returning a state object sProcResult might have a value of "MOB".
     * @param i_sProcResult Specific result from processing a request on the server.
     */
    public void setProcessingResult(String i_sProcResult)
    {
       m_sProcResult = i_sProcResult;
    }


    /**
     * Returns the specific result from processing a request on the server.
     * @return Returns the specific result from processing a request on the server.
     */
    public String getProcessingResult()
    {
       return m_sProcResult;
    }



    /**
     * Sets the data from the result.
     * @param i_data  Data from the result.
     */
    public void setData(byte[] i_data)
    {
       // The array is stored and returned without copying; holders of either reference see each
       // other's changes.
       m_data = i_data;
    }


    /**
     * Returns the data from the result.
     * @return Returns the data from the result.
     */
    public byte[] getData()
    {
       return m_data;
    }

}
