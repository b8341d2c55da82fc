/*
 * Reads one cryptographic key of a dump: its value bytes, whether it is compromised, its active
 * period in milliseconds, and its CUID, owner and timestamp.
 */
package com.torvevia.sdk.coarsegrain.srvadmin;

import java.util.Date;
import java.util.Locale;

/**
 * The public methods of the DumpCryptographicKeyInfo dump bean.
 */
public interface IDumpCryptographicKeyInfo
{
    public long getActivePeriodInMilliseconds();
    public byte[] getKeyValue();
    public boolean getIsCompromised();
    public int getCommitLevel();
    public String getCUID();
    public String getDescription();
    /**
     * The Locale overload of getDescription; getTitle has the same pair.
     */
    public String getDescription(Locale locale);
    public int getID();
    public String getOwner();
    public String getTitle();
    public String getTitle(Locale locale);
    public Date getUpdateTimeStamp();
}
