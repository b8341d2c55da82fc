/*
 * Holds a dump's PSE1 authentication settings as read-write properties. These are the user import
 * flags, a cryptographic key number, domain values, KIND values and plug-in details. Each value
 * has a getter and a setter, and none of them throws.
 */
package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * The public methods of the DumpAuthPSE1Info dump bean.
 */
public interface IDumpAuthPSE1Info
{
    public boolean isImportUsers();
    public void setImportUsers(boolean isImportUsers);
    public boolean isCreateNamedUsers();
    public void setCreateNamedUsers(boolean isCreateNamedUsers);
    public boolean isAliasAutoAdd();
    public void setAliasAutoAdd(boolean isAliasAutoAdd);
    /**
     * Availability is read as a boolean.
     */
    public boolean getAvailability();
    public void setAvailability(int availability);
    /**
     * The name is kept as it is spelt, and the setter below uses the same spelling.
     */
    public int getCryptograhicKey();
    public void setCryptograhicKey(int cryptograhicKey);
    public String getDescription();
    public void setDescription(String description);
    public String getJDDefaultDomain();
    public void setJDDefaultDomain(String jDDefaultDomain);
    /**
     * The domain password is a plain String with an ordinary getter and setter.
     */
    public String getJDDomainPass();
    public void setJDDomainPass(String jDDomainPass);
    public String getJDDomainUser();
    public void setJDDomainUser(String jDDomainUser);
    public String getJDDomainVals();
    public void setJDDomainVals(String jDDomainVals);
    /**
     * KIND and pluginKIND are separate values, each with its own setter.
     */
    public String getKIND();
    public void setKIND(String kIND);
    public String getPluginKIND();
    public void setPluginKIND(String pluginKIND);
    public String getPluginPinFile();
    public void setPluginPinFile(String pluginPinFile);
    public String getPluginVersion();
    public void setPluginVersion(String pluginVersion);
}
