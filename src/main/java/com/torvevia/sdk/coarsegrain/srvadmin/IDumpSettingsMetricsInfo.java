/*
 * Carries the global system metrics shown as one settings group: job counts, existing accounts,
 * logged-on users, purchased and peak licenses, connections, and the named and concurrent user
 * strings. Every getter returns a String, while a few setters take a long or an int, so an
 * implementation has to turn those numbers into text. String constants name the action, the group
 * and the label for each value, and a separate boolean records whether the license style is role
 * based.
 */
package com.torvevia.sdk.coarsegrain.srvadmin;

public interface IDumpSettingsMetricsInfo
{
	/**
	 * Server
	 */
	public static final String ACTION_CMC_SETTINGS_METRICS = "CMC_SettingsMetrics";
	
	/**
     * Server 
     */
    public static final String FRIENDLY_SETTING_NAME = "View Global System Metrics";
    /**
     * Job counts travel as text both ways, so callers who need numbers have to parse them.
     */
    public static final String PENDING_JOBS = "Pending Jobs";
    public static final String RUNNING_JOBS = "Running Jobs";
    /**
     * CAS only
     */
    public static final String NAMED_EXISTING_ACCOUNTS = "Named Existing User Accounts";
    /**
     * Existing accounts come as named, concurrent and total, each with its own getter and setter;
     * this interface does not tie the total to the other two.
     */
    public static final String CONCURRENT_EXISTING_ACCOUNTS = "Concurrent Existing User Accounts";
    public static final String TOTAL_EXISTING_ACCOUNTS = "Total Existing User Accounts";
    public static final String NAMED_LOGGED_ON = "Named Logged On";
    public static final String CONCURRENT_LOGGED_ON = "Concurrent Logged On";
    public static final String TOTAL_LOGGED_ON = "Total Logged On";
    public static final String NAMED_LICENSES = "Named Purchased Licenses";
    public static final String CONCURRENT_LICENSES = "Concurrent Purchased Licenses";
    public static final String TOTAL_LICENSES = "Total Purchased Licenses";
    public static final String TOKEN_CONNECTIONS = "System Connections";
    public static final String TOTAL_OPEN_CONNECTIONS = "Total Open Connections";
    public static final String NAMED_USER_LICENSE_STYLE = "Named User License Style";
    /**
     * Server
     */
    public static final String NAMED_USER_STRING = "Named User String";
    public static final String CONCURRENT_USER_STRING = "Concurrent User String";
    public static final String FAILED_JOBS = "Failed Jobs";
    public static final String SUCCESS_JOBS = "Success Jobs";
    public static final String WAITING_JOBS = "Waiting Jobs";
    
    /**
     * CAS Only
     */
    public static final String PEAK_LICENSES_USED_SINCE_DEPLOY = "Peak Licenses Used Since Deployment";
    public static final String PEAK_LICENSES_USED_SINCE_RESET = "Peak Licenses Used Since Reset";

	public abstract String getPendingJobs();

	public abstract void setPendingJobs(String pendingJobs);

	public abstract String getRunningJobs();

	public abstract void setRunningJobs(String runningJobs);

	public abstract String getNamedExistingAccounts();

	public abstract void setNamedExistingAccounts(String namedExistingAccounts);

	public abstract String getNamedLoggedOn();

	public abstract void setNamedLoggedOn(String namedLoggedon);

	public abstract String getConcurrentLoggedOn();

	public abstract void setConcurrentLoggedOn(String concurrentLoggedOn);

	public abstract String getTotalLoggedOn();

	public abstract void setTotalLoggedOn(String totalLoggedOn);

	public abstract String getNamedLicenses();

	/**
	 * Takes a long while getNamedLicenses returns a String, so the implementation has to turn the
	 * number into text between set and get.
	 */
	public abstract void setNamedLicenses(long newNamedLicenses);

	/**
	 * No setter is declared for the total licenses, so that value cannot be changed through this
	 * interface.
	 */
	public abstract String getTotalLicenses();

	public abstract String getConcurrentLicenses();

	public abstract void setConcurrentLicenses(long concurrentLicenses);

	public abstract String getTokenConnections();

	public abstract void setTokenConnections(String tokenAuthentication);

	public abstract String getTotalOpenConnections();

	/**
	 * Like the license setters, this takes a long but is read back as a String.
	 */
	public abstract void setTotalOpenConnections(long totalOpenConnections);

	public abstract String getNamedUserLicenseStyle();

	public abstract void setNamedUserLicenseStyle(String namedUserLicenseStyle);

    public abstract String getNamedUserString();

	public abstract void setNamedUserString(String namedUserString);

	public abstract String getConcurrentUserString();

	public abstract void setConcurrentUserString(String concurrentUserString);

	public abstract String getFailedJobs();

	public abstract void setFailedJobs(String failedJobs);

	public abstract String getSuccessjobs();

	public abstract void setSuccessjobs(String successjobs);

	public abstract String getWaitingJobs();

	public abstract void setWaitingJobs(String waitingjobs);

    public abstract String getConcurrentExistingAccounts();

    public abstract void setConcurrentExistingAccounts(String concurrentExistingAccounts);

    public abstract String getTotalExistingAccounts();

    public abstract void setTotalExistingAccounts(String totalExistingAccounts);

    public abstract String getPeakLicensesUsedSinceDeployment();

    /**
     * The peak license setters take an int, narrower than the long used for the license counts,
     * while both getters still return a String.
     */
    public abstract void setPeakLicensesUsedSinceDeployment(int peakLicenses);

    public abstract String getPeakLicensesUsedSinceReset();

    public abstract void setPeakLicensesUsedSinceReset(int peakLicenses);

    /**
     * Will be true if the Named User License Style is LicenseDriven or RoleBasedLicense.
     */
    public abstract boolean isRoleBasedLicense();

    /**
     * Set apart from setNamedUserLicenseStyle, so this interface does not keep the flag and the
     * style string in step.
     */
    public abstract void setRoleBasedLicense(boolean isRoleBasedLicense);
}
