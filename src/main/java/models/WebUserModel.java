/*
 * Pairs a WebUser with a key; signInOk fills the key from Common.getApiKey before calling
 * ExistUserPass.
 */
package models;

public class WebUserModel {
    private String Key;
    private WebUser webuser;

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public WebUser getWebUser() {
        return webuser;
    }

    public void setWebUser(WebUser webuser) {
        this.webuser = webuser;
    }
}
