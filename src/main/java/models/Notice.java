/*
 * Notice holds one notification record as a mutable bean: identifiers, title, body, two icon
 * strings, a URL, a new flag and a type string. Its public string constants pair each field with a
 * key of the same text, plus a tablename of "Notice", so code that reads or writes records by key
 * can refer to these names without repeating literals.
 */
package models;

public class Notice {
    public static final String tablename = "Notice";
    public static final String Key_ID = "ID";
    /**
     * Identity carries the same text as Key_ID, so either constant selects the same "ID" key.
     */
    public static final String Identity = "ID";
    public static final String Key_NoticeID = "NoticeID";
    public static final String Key_Title = "Title";
    public static final String Key_Body = "Body";
    public static final String Key_Icon = "Icon";
    public static final String Key_BigIcon = "BigIcon";
    public static final String Key_Url = "Url";
    public static final String Key_IsNew = "IsNew";
    public static final String Key_Type = "Type";
    /**
     * ID is a boxed Integer and stays null until set, while NoticeID is a separate Long; neither
     * setter checks or links the two.
     */
    private Integer ID;
    private Long NoticeID;
    private String Title;
    private String Body;
    private String Icon;
    private String BigIcon;
    private String Url;
    /**
     * As a primitive boolean, IsNew is false on a fresh instance, and getIsNew exposes it under a
     * "get" prefix rather than "is".
     */
    private boolean IsNew;
    private String Type;

    public Integer getID() {
        return ID;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public Long getNoticeID() {
        return NoticeID;
    }

    public void setNoticeID(Long noticeID) {
        NoticeID = noticeID;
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

    public boolean getIsNew() {
        return IsNew;
    }

    public void setIsNew(boolean isNew) {
        IsNew = isNew;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
