/*
 * Mutable holder for the merchant returned at login. Every field is a String that starts as null,
 * and the setters store values without checking them.
 */
package galnevex.net.spectratechlib_api.dtos;

/**
 * The merchant user returned by login and kept by SharedPreference.setUserDetails.
 */
public class User {
    private String userId;
    private String userName;
    /**
     * Both the field and its accessors use the spelling adddress, so callers must use getAdddress
     * and setAdddress under those exact names.
     */
    private String adddress;
    private String merchantName;
    private String phoneNumber;
    /**
     * The example prints this after login next to the merchant name.
     */
    private String terminalId;
    private String userEmail;
    private String userPhone;
    private String userStatus;
    /**
     * Tax and service charge are kept as text; they are not parsed as numbers here.
     */
    private String govtTax;
    private String serviceCharge;
    /**
     * TmsSoftwareUpdate calls equals on this value against the version stored from the terminal.
     * It must therefore be non-null before a transfer starts, and a matching value stops the
     * transfer as up to date.
     */
    private String currentTMSVersion;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAdddress() {
        return adddress;
    }

    public void setAdddress(String adddress) {
        this.adddress = adddress;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getGovtTax() {
        return govtTax;
    }

    public void setGovtTax(String govtTax) {
        this.govtTax = govtTax;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getCurrentTMSVersion() {
        return currentTMSVersion;
    }

    public void setCurrentTMSVersion(String currentTMSVersion) {
        this.currentTMSVersion = currentTMSVersion;
    }
}
