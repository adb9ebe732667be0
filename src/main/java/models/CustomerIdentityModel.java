/*
 * Holds identity details for a customer record: a key, a customer id, a banner flag, a last-used
 * date string, a last notice id and an application code. Two fields are filled when the object is
 * built, the web user id from PrefManager and the app code from Settings, and all the others stay
 * at their defaults until their setters are called.
 */
package models;

import tools.PrefManager;
import tools.Settings;

public class CustomerIdentityModel {

    private String Key;
/**
 * Read from a new PrefManager while the object is being constructed; no getter or setter touches
 * it, so it keeps that value for the object's lifetime.
 */
private String WebUserId=new PrefManager().getWebUserID();

    private String CustomerID;
    private boolean IsBanner;
    private String LastUsedDate;
    private long LastNoticeId;
    /**
     * Copied from Settings.AppCode at construction and has no accessor in this class.
     */
    private int AppCode=Settings.AppCode;



    /**
     * The empty body still runs both field initializers above, so even a bare construction calls
     * PrefManager.
     */
    public CustomerIdentityModel() {
    }

  

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getLastUsedDate() {
        return LastUsedDate;
    }

    public void setLastUsedDate(String lastUsedDate) {
        LastUsedDate = lastUsedDate;
    }

    public boolean isBanner() {
        return IsBanner;
    }

    public void setBanner(boolean banner) {
        IsBanner = banner;
    }

    public long getLastNoticeId() {
        return LastNoticeId;
    }

    public void setLastNoticeId(long lastNoticeId) {
        LastNoticeId = lastNoticeId;
    }
}
