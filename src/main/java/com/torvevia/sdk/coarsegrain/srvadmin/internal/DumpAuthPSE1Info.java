/*
 * Holds authentication plug-in settings as a plain mutable bean. Callers fill it through setters
 * and read it back through matching getters; there is no delegate and no validation. Every field
 * starts at false, 0 or null until set, so a getter called before its setter returns that default.
 * Availability is the one field that does not round-trip unchanged: it is stored as an int and
 * read back as a boolean.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthPSE1Info;

public class DumpAuthPSE1Info implements IDumpAuthPSE1Info
{
    private static final ILogger LOG = LoggerManager.getLogger(DumpAuthPSE1Info.class);

    private boolean isImportUsers = false;

    private boolean isCreateNamedUsers = false;

    private boolean isAliasAutoAdd = false;

    /**
     * Kept as the raw int passed to setAvailability. No getter returns this number itself, so only
     * whether it is zero can be observed.
     */
    private int Availability = 0;

    private int CryptograhicKey = 0;

    /**
     * This and every String field below start as null. The setters accept null and empty strings
     * alike, so any of these getters can return null.
     */
    private String Description = null;

    private String JDDefaultDomain = null;

    private String JDDomainPass = null;

    private String JDDomainUser = null;

    private String JDDomainVals = null;

    private String KIND = null;

    private String PluginKIND = null;

    private String PluginPinFile = null;

    private String PluginVersion = null;

    public boolean isImportUsers()
    {
        return this.isImportUsers;
    }

    public void setImportUsers(boolean isImportUsers)
    {
        this.isImportUsers = isImportUsers;

    }

    public boolean isCreateNamedUsers()
    {
        return this.isCreateNamedUsers;
    }

    public void setCreateNamedUsers(boolean isCreateNamedUsers)
    {
        this.isCreateNamedUsers = isCreateNamedUsers;

    }

    public boolean isAliasAutoAdd()
    {
        return this.isAliasAutoAdd;

    }

    public void setAliasAutoAdd(boolean isAliasAutoAdd)
    {
        this.isAliasAutoAdd = isAliasAutoAdd;

    }

    /**
     * Any nonzero stored value reads as true. For example, setAvailability(5) or
     * setAvailability(-1) gives true, while the default 0 or setAvailability(0) gives false.
     */
    public boolean getAvailability()
    {
        if (Availability==0)
            return false;
        else
            return true;

    }

    /**
     * Stores the number without range checks. Only whether it is zero matters to getAvailability.
     */
    public void setAvailability(int availability)
    {
        this.Availability = availability;

    }

    /**
     * Returns the int exactly as last set, or 0 if the setter was never called.
     */
    public int getCryptograhicKey()
    {
        return this.CryptograhicKey;
    }

    public void setCryptograhicKey(int cryptograhicKey){
        this.CryptograhicKey = cryptograhicKey;
    }


    public String getDescription(){
        return this.Description;
    }

    public void setDescription(String description){
        this.Description = description;
    }

    public String getJDDefaultDomain(){
        return this.JDDefaultDomain;
    }

    public void setJDDefaultDomain(String jDDefaultDomain){
        this.JDDefaultDomain = jDDefaultDomain;
    }

    /**
     * Returns the stored String exactly as set. This class does no encoding or transformation of
     * it.
     */
    public String getJDDomainPass(){
        return this.JDDomainPass;
    }

    public void setJDDomainPass(String jDDomainPass){
        this.JDDomainPass = jDDomainPass;
    }

    public String getJDDomainUser(){
        return this.JDDomainUser;
    }

    public void setJDDomainUser(String jDDomainUser){
        this.JDDomainUser = jDDomainUser;
    }

    public String getJDDomainVals(){
        return this.JDDomainVals;
    }

    public void setJDDomainVals(String jDDomainVals){
        this.JDDomainVals = jDDomainVals;
    }

    public String getKIND(){
        return this.KIND;
    }

    public void setKIND(String kIND){
        this.KIND = kIND;
    }

    public String getPluginKIND(){
        return this.PluginKIND;
    }

    public void setPluginKIND(String pluginKIND){
        this.PluginKIND = pluginKIND;
    }

    public String getPluginPinFile(){
        return this.PluginPinFile;
    }

    public void setPluginPinFile(String pluginPinFile){
        this.PluginPinFile = pluginPinFile;
    }

    public String getPluginVersion(){
        return this.PluginVersion;
    }

    public void setPluginVersion(String pluginVersion){
        this.PluginVersion = pluginVersion;
    }

}
