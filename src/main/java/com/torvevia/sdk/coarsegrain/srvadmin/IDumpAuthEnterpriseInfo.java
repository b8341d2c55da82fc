/*
 * Reads a dump's enterprise authentication settings. Password and logon limits come back as ints,
 * whether a limit applies comes back as a boolean flag, and there is one read-write
 * update-DB-credential flag.
 */
package com.torvevia.sdk.coarsegrain.srvadmin;

import com.dranetor.sdk.exception.SDKException;

/**
 * The public methods of the DumpAuthEnterpriseInfo dump bean.
 */
public interface IDumpAuthEnterpriseInfo
{
    public int getMaxNumberOfAttempts();
    public int getMaxPasswordAge();
    public int getMaxSharedSecretAge();
    public int getMinPasswordLength();
    public int getMinTimeBetweenPasswordChanges();
    public int getReenableAccountTime();
    public int getResetLogonAttemptCount();
    public int getUnableToRepeatNPasswords();
    public boolean isAccountDisabledAfterNFailedLogins();
    public boolean isMinPasswordLengthEnforced();
    public boolean isMixedCaseEnforced();
    public boolean isPasswordAgeEnforced();
    public boolean isReenableAccountTimeEnforced();
    public boolean isTrustedAuthenticationEnabled();
    public boolean isUnableToRepeatNPasswordsEnforced();
    /**
     * The boolean partner of getMinTimeBetweenPasswordChanges. Unlike the other flags, its name
     * has no Enforced suffix.
     */
    public boolean isMinTimeBetweenPasswordChanges();
    public boolean isUpdateDBCredential();
    /**
     * This is the one setter in the interface, paired with isUpdateDBCredential.
     */
    public void setUpdateDBCredential(boolean updateDBCredential);
    /**
     * Only this member declares SDKException, so only calls to it need that handling.
     */
    public int getTrustedPrincipalValidTime() throws SDKException;
}
