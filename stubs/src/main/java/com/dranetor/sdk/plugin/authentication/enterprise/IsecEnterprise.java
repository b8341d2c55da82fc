// Stand-in for the outside SDK's Enterprise authentication settings plugin (com.dranetor.sdk.plugin.authentication.enterprise.IsecEnterprise); answered by the stand-in's PropertyView.
package com.dranetor.sdk.plugin.authentication.enterprise;

public interface IsecEnterprise
{
    int getMaxNumberOfAttempts();

    int getMaxPasswordAge();

    int getMaxSharedSecretAge();

    int getMinPasswordLength();

    int getMinTimeBetweenPasswordChanges();

    int getReenableAccountTime();

    int getResetLogonAttemptCount();

    int getTrustedPrincipalValidTime();

    int getUnableToRepeatNPasswords();

    boolean isAccountDisabledAfterNFailedLogins();

    boolean isMinPasswordLengthEnforced();

    boolean isMixedCaseEnforced();

    boolean isPasswordAgeEnforced();

    boolean isReenableAccountTimeEnforced();

    boolean isTrustedAuthenticationEnabled();

    boolean isUnableToRepeatNPasswordsEnforced();
}
