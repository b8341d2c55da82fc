/*
 * Exposes the enterprise authentication password and logon policy by handing each read to the
 * wrapped IsecEnterprise, so every call reflects that object's values at the time. Two things are
 * its own: a flag for updating database credentials, held only in this wrapper, and a derived
 * check on the minimum time between password changes.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthEnterpriseInfo;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.authentication.enterprise.IsecEnterprise;

public class DumpAuthEnterpriseInfo implements IDumpAuthEnterpriseInfo
{
    private static final ILogger LOG = LoggerManager.getLogger(DumpAuthEnterpriseInfo.class);

    /**
     * Assigned only in the constructor and never null-checked, so a null here makes any delegating
     * getter throw a NullPointerException.
     */
    private IsecEnterprise m_secEnterprise = null;

	/**
	 * Starts as false by Java default and is never passed to the wrapped object; only
	 * setUpdateDBCredential changes it.
	 */
	private boolean m_updateDBCredential;

    public DumpAuthEnterpriseInfo(IsecEnterprise secEnterprise)
    {
        m_secEnterprise = secEnterprise;
    }

    public int getMaxNumberOfAttempts()
    {
        return m_secEnterprise.getMaxNumberOfAttempts();
    }

    public int getMaxPasswordAge()
    {
        return m_secEnterprise.getMaxPasswordAge();
    }

    public int getMaxSharedSecretAge()
    {
        return m_secEnterprise.getMaxSharedSecretAge();
    }

    public int getMinPasswordLength()
    {
        return m_secEnterprise.getMinPasswordLength();
    }

    public int getMinTimeBetweenPasswordChanges()
    {
        return m_secEnterprise.getMinTimeBetweenPasswordChanges();
    }

    public int getReenableAccountTime()
    {
        return m_secEnterprise.getReenableAccountTime();
    }

    public int getResetLogonAttemptCount()
    {
        return m_secEnterprise.getResetLogonAttemptCount();
    }

    public int getUnableToRepeatNPasswords()
    {
        return m_secEnterprise.getUnableToRepeatNPasswords();
    }

    public boolean isAccountDisabledAfterNFailedLogins()
    {
        return m_secEnterprise.isAccountDisabledAfterNFailedLogins();
    }

    public boolean isMinPasswordLengthEnforced()
    {
        return m_secEnterprise.isMinPasswordLengthEnforced();
    }

    public boolean isMixedCaseEnforced()
    {
        return m_secEnterprise.isMixedCaseEnforced();
    }

    public boolean isPasswordAgeEnforced()
    {
        return m_secEnterprise.isPasswordAgeEnforced();
    }

    public boolean isReenableAccountTimeEnforced()
    {
        return m_secEnterprise.isReenableAccountTimeEnforced();
    }

    public boolean isTrustedAuthenticationEnabled()
    {
        return m_secEnterprise.isTrustedAuthenticationEnabled();
    }

    public boolean isUnableToRepeatNPasswordsEnforced()
    {
        return m_secEnterprise.isUnableToRepeatNPasswordsEnforced();
    }

    public boolean isMinTimeBetweenPasswordChanges()
    {
    	//a min time of 0 means the rule of enforcing min time between password change is not applied
    	if ( m_secEnterprise.getMinTimeBetweenPasswordChanges() > 0 ) {
    		return true;
    	} else {
    		return false;
    	}
    }

	public boolean isUpdateDBCredential()
    {
	    return m_updateDBCredential;
    }

	public void setUpdateDBCredential(boolean updateDBCredential)
    {
	    m_updateDBCredential = updateDBCredential;
    }

	/**
	 * The only delegate that declares SDKException; it passes on whatever the wrapped call throws.
	 */
	public int getTrustedPrincipalValidTime() throws SDKException
    {
	    return m_secEnterprise.getTrustedPrincipalValidTime();
    }
}
