package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import java.util.Random;

public class FakeServiceInfo
{
    private static int s_serviceID;
    static
    {
        // Runs once per class load, so the fake ID differs between JVM runs but is fixed within
        // one.
        Random r = new Random();
        int randomNumber = r.nextInt();
        // generate a random -ve number to distinguish from real serviceIDs 
        if (randomNumber < 0)
            randomNumber = -(randomNumber + 1);
        // Raising small values to at least 10000 keeps the final ID at or below -10000.
        if (randomNumber < 10000)
            randomNumber = randomNumber + 10000;
        randomNumber = randomNumber * (-1);
        
        s_serviceID = randomNumber;
    }
    
    private String _serviceName;
    private String _scvID;
    private String _duName;    
    
    public FakeServiceInfo(String scvID, String serviceName, String duName)
    {
        _scvID = scvID;
        _serviceName = serviceName;
        _duName = duName;
    }
    
    public int getServiceID()
    {
        return s_serviceID;
    }
    
    public String getServiceName()
    {
        return _serviceName;
    }

    public String getDUName()
    {
        return _duName;
    }
    
    public String getSCVID()
    {
        return _scvID;
    }
    
    public boolean equals(Object object)
    {
        // Equality uses the SCV ID alone; a null SCV ID here throws NullPointerException.
        if (!(object instanceof FakeServiceInfo))
            return false;
        
        FakeServiceInfo other = (FakeServiceInfo) object;
        // equality is decided by the SCVID alone
        return _scvID.equals(other._scvID);
    }
    
    public int hashCode()
    {
        // This hash uses the SCV ID alone, so instances that are equal always hash the same,
        // which matters in hash-based collections.
        return (_scvID == null ? 0 : _scvID.hashCode()) +
               s_serviceID;
    }
    
}
