/*
 * Notify is a serializable notification payload with an ID, title, body, two icon strings and a
 * URL. Unlike Notice it defines no key constants, and its ID is a primitive long that reads 0
 * until set.
 */
package models;

import java.io.Serializable;

public class Notify implements Serializable {
    /**
     * The fixed serialVersionUID keeps previously serialized instances readable after compatible
     * class changes; changing the value makes Java deserialization of older data fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 4639794668149260165L;
    private long ID;
    private String Title;
    private String Body;
    private String Icon;
    private String BigIcon;
    private String Url;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getBigIcon() {
        return BigIcon;
    }

    public void setBigIcon(String bigIcon) {
        BigIcon = bigIcon;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
