/*
 * Holds a mobile number, a message text and a key through plain getters and setters, with no
 * checks on any value.
 */
package models;

public class SmsModel {
    private String MobileNo;
    private String Message;
    private String Key;

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }
}
