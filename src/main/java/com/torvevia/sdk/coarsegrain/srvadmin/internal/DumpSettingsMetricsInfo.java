package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpSettingsMetricsInfo;

/**
 * Metrics holder; most counts are kept as preformatted strings, while license counts are longs so
 * they can be summed and checked for the unlimited marker.
 */
public class DumpSettingsMetricsInfo implements IDumpSettingsMetricsInfo {

    private static final ILogger LOG = LoggerManager.getLogger(DumpSettingsMetricsInfo.class);
    
    /**
     * Any license count at or above Integer.MAX_VALUE is shown as this text instead of a number.
     */
    private static final String unlimited = "Unlimited";

    /**
     * @return Returns the pendingJobs.
     */
    public String getPendingJobs() {
        return pendingJobs;
    }

    /**
     * @param pendingJobs The pendingJobs to set.
     */
    public void setPendingJobs(String pendingJobs) {
        this.pendingJobs = pendingJobs;
    }

    /**
     * @return Returns the runningJobs.
     */
    public String getRunningJobs() {
        return runningJobs;
    }

    /**
     * @param runningJobs The runningJobs to set.
     */
    public void setRunningJobs(String runningJobs) {
        this.runningJobs = runningJobs;
    }

    /**
     * @return Returns the namedExistingAccounts.
     */
    //Named Existing
    //Account
    public String getNamedExistingAccounts() {
        return namedExistingAccounts;
    }

    /**
     * @param namedExistingAccounts The namedExistingAccounts to set.
     */
    public void setNamedExistingAccounts(String namedExistingAccounts) {
        this.namedExistingAccounts = namedExistingAccounts;
    }

    /**
     * @return Returns the namedLoggedOn.
     */
    //Named Logged on
    public String getNamedLoggedOn() {
        return namedLoggedOn;
    }

    /**
     * @param namedLoggedOn The namedLoggedOn to set.
     */
    public void setNamedLoggedOn(String namedLoggedOn) {
        this.namedLoggedOn = namedLoggedOn;
    }

    /**
     * @return Returns the concurrentLoggedOn.
     */
    //concurrent logged on
    public String getConcurrentLoggedOn() {
        return concurrentLoggedOn;
    }

    /**
     * @param concurrentLoggedOn The concurrentLoggedOn to set.
     */
    public void setConcurrentLoggedOn(String concurrentLoggedOn) {
        this.concurrentLoggedOn = concurrentLoggedOn;
    }

    /**
     * @return Returns the totalLoggedOn.
     */
    //Total Logged on
    public String getTotalLoggedOn() {
        return totalLoggedOn;
    }

    /**
     * @param totalLoggedOn The totalLoggedOn to set.
     */
    public void setTotalLoggedOn(String totalLoggedOn) {
        this.totalLoggedOn = totalLoggedOn;
    }

    /**
     * @return Returns the namedLicenses.
     */
    //licensed: named
    public String getNamedLicenses() {
        // Integer.MAX_VALUE, not Long.MAX_VALUE, is the cut-off: 2147483647 or more is shown as
        // "Unlimited".
        if (namedLicenses < Integer.MAX_VALUE)
            return Long.toString(namedLicenses);
        else
            return unlimited;
    }

    /**
     * @param namedLicenses The namedLicenses to set.
     */
    public void setNamedLicenses(long namedLicenses) {
        this.namedLicenses = namedLicenses;
    }

    /**
     * @return Returns the totalLicenses.
     */
    //licensed: Total users
    public String getTotalLicenses() {
        // The total is unlimited if either part is; otherwise the longs are added, e.g. 10 named +
        // 5 concurrent gives "15". Two values just under the cut-off can sum past it without
        // overflowing a long.
        if (namedLicenses < Integer.MAX_VALUE
                && concurrentLicenses < Integer.MAX_VALUE)
            return Long.toString(namedLicenses + concurrentLicenses);
        else
            return unlimited;
    }

    /**
     * @return Returns the concurrentLicenses.
     */
    //licensed: Concurrent
    public String getConcurrentLicenses() {
        // Same cut-off as for named licenses.
        if (concurrentLicenses < Integer.MAX_VALUE)
            return Long.toString(concurrentLicenses);
        else
            return unlimited;
    }

    /**
     * @param concurrentLicenses The concurrentLicenses to set.
     */
    public void setConcurrentLicenses(long concurrentLicenses) {
        this.concurrentLicenses = concurrentLicenses;
    }

    /**
     * @return Returns the tokenConnections.
     */
    //Token Connections
    public String getTokenConnections() {
        return tokenConnections;
    }

    /**
     * @param tokenConnections The tokenConnections to set.
     */
    public void setTokenConnections(String tokenConnections) {
        this.tokenConnections = tokenConnections;
    }

    /**
     * @return Returns the totalOpenConnections.
     */
    //Total open connections
    public String getTotalOpenConnections() {
        // Unlike the license counts, this has no unlimited marker and is always printed as a
        // number.
        return Long.toString(totalOpenConnections);
    }

    /**
     * @param totalOpenConnections The totalOpenConnections to set.
     */
    public void setTotalOpenConnections(long totalOpenConnections) {
        this.totalOpenConnections = totalOpenConnections;
    }

    /**
     * @return Returns the namedUserLicenseStyle.
     */
    //Named User License style
    public String getNamedUserLicenseStyle() {
        return namedUserLicenseStyle;
    }

    /**
     * @param namedUserLicenseStyle The namedUserLicenseStyle to set.
     */
    public void setNamedUserLicenseStyle(String namedUserLicenseStyle) {
        this.namedUserLicenseStyle = namedUserLicenseStyle;
    }

    /**
     * @return Returns the namedUserString.
     */
    //Named User license string
    public String getNamedUserString() {
        return namedUserString;
    }

    /**
     * @param namedUserString The namedUserString to set.
     */
    public void setNamedUserString(String namedUserString) {
        this.namedUserString = namedUserString;
    }

    /**
     * @return Returns the concurrentUserString.
     */
    //concurrent license string
    public String getConcurrentUserString() {
        return concurrentUserString;
    }

    /**
     * @param concurrentUserString The concurrentUserString to set.
     */
    public void setConcurrentUserString(String concurrentUserString) {
        this.concurrentUserString = concurrentUserString;
    }

    /**
     * @return Returns the failedJobs.
     */
    public String getFailedJobs() {
        return failedJobs;
    }

    /**
     * @param failedJobs The failedJobs to set.
     */
    public void setFailedJobs(String failedJobs) {
        this.failedJobs = failedJobs;
    }

    /**
     * @return Returns the successJobs.
     */
    public String getSuccessjobs() {
        return successjobs;
    }

    /**
     * @param successjobs The successJobs to set.
     */
    public void setSuccessjobs(String successjobs) {
        this.successjobs = successjobs;
    }

    /**
     * @return Returns the waitingJobs.
     */
    public String getWaitingJobs() {
        return waitingJobs;
    }

    /**
     * @param waitingJobs The waitingJobs to set.
     */
    public void setWaitingJobs(String waitingJobs) {
        this.waitingJobs = waitingJobs;
    }

    /**
     * @return Returns the concurrentExistingAccounts.
     */
    //concurrent existing
    //accounts
    public String getConcurrentExistingAccounts() {
        return concurrentExistingAccounts;
    }

    /**
     * @param concurrentExistingAccounts The concurrentExistingAccounts to set.
     */
    public void setConcurrentExistingAccounts(String concurrentExistingAccounts) {
        this.concurrentExistingAccounts = concurrentExistingAccounts;
    }

    /**
     * @return Returns the totalExistingAccounts.
     */
    //Total existing
    //accounts
    public String getTotalExistingAccounts() {
        return totalExistingAccounts;
    }

    /**
     * @param totalExistingAccounts The totalExistingAccounts to set.
     */
    public void setTotalExistingAccounts(String totalExistingAccounts) {
        this.totalExistingAccounts = totalExistingAccounts;
    }

    /**
     * @return Returns the peakLicensesUsedSinceDeployment.
     */
    //Peak Licenses Used Since Deployment
    public String getPeakLicensesUsedSinceDeployment() {
        return Integer.toString(peakLicensesUsedSinceDeployment);
    }

    /**
     * @param peakLicensesUsedSinceDeployment The
     *            peakLicensesUsedSinceDeployment to set.
     */
    public void setPeakLicensesUsedSinceDeployment(
            int peakLicensesUsedSinceDeployment) {
        this.peakLicensesUsedSinceDeployment = peakLicensesUsedSinceDeployment;
    }

    /**
     * @return Returns the peakLicensesUsedSinceReset.
     */
    //Peak Licenses Used Since Reset
    public String getPeakLicensesUsedSinceReset() {
        return Integer.toString(peakLicensesUsedSinceReset);
    }

    /**
     * @param peakLicensesUsedSinceReset The peakLicensesUsedSinceReset to set.
     */
    public void setPeakLicensesUsedSinceReset(int peakLicensesUsedSinceReset) {
        this.peakLicensesUsedSinceReset = peakLicensesUsedSinceReset;
    }

    /**
     * @return Returns the roleBasedLicense.
     */
    //Role Based Licence
    public boolean isRoleBasedLicense() {
        return roleBasedLicense;
    }

    /**
     * @param roleBasedLicense The roleBasedLicense to set.
     */
    public void setRoleBasedLicense(boolean roleBasedLicense) {
        this.roleBasedLicense = roleBasedLicense;
    }

    /**
     * Job counts and existing-account totals have no default, so their getters return null until
     * set.
     */
    private String pendingJobs;

    private String runningJobs;

    //Named Existing
    //Account
    private String namedExistingAccounts = "0";

    //Named Logged on
    private String namedLoggedOn = "0";

    //concurrent logged on
    private String concurrentLoggedOn = "0";

    //Total Logged on
    private String totalLoggedOn = "0";

    //licensed: named
    private long namedLicenses = 0;

    //licensed: Concurrent
    private long concurrentLicenses = 0;

    //Token Connections
    private String tokenConnections = "0";

    //Total open connections
    private long totalOpenConnections = 0;

    //Named User License style
    private String namedUserLicenseStyle;

    //Named User license string
    private String namedUserString = "";

    //concurrent license string
    private String concurrentUserString = "";

    private String failedJobs;

    private String successjobs;

    private String waitingJobs;

    //concurrent existing
    //accounts
    private String concurrentExistingAccounts;

    //Total existing
    //accounts
    private String totalExistingAccounts;

    //Peak Licenses Used Since Deployment
    private int peakLicensesUsedSinceDeployment = 0;

    //Peak Licenses Used Since Reset
    private int peakLicensesUsedSinceReset = 0;

    //Role Based Licence
    private boolean roleBasedLicense = false;

    
    
}
