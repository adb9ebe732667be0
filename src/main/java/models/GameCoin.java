/*
 * Mutable record for one transfer of game coins: the coin amount, sender and receiver web user
 * ids, a used flag with its date, the creation date, the sender's customer id, and a name and
 * profile image. Dates are kept as plain strings, and no format is checked here. The static
 * tableName is a shared label for this record type.
 */
package models;

public class GameCoin {

    public static String tableName = "GameCoin";

    /**
     * The id and both web user ids are long, while the sending customer id below is a String, so
     * the two kinds of id are not interchangeable.
     */
    private long ID;
    private int CoinCount;
    private long FromWebUserID;
    private long ToWebUserID;
    /**
     * False until setUsed is called; nothing here links the flag to UsedDate, so one can be set
     * without the other.
     */
    private boolean IsUsed;
    /**
     * Stored as raw text with no parsing or validation.
     */
    private String CreatedOn;
    private String UsedDate;
    private String FromCustomerID;
    /**
     * Name and ProfileImage have getters but no setters in this class, so these methods never
     * change them and they stay null unless something else fills the fields.
     */
    private String Name;
    private String ProfileImage;



    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    /**
     * The coin amount is an int, with no check against zero or negative values.
     */
    public int getCoinCount() {
        return CoinCount;
    }

    public void setCoinCount(int coinCount) {
        CoinCount = coinCount;
    }

    public long getFromWebUserID() {
        return FromWebUserID;
    }

    public void setFromWebUserID(long fromWebUserID) {
        FromWebUserID = fromWebUserID;
    }

    public long getToWebUserID() {
        return ToWebUserID;
    }

    public void setToWebUserID(long toWebUserID) {
        ToWebUserID = toWebUserID;
    }

    public boolean isUsed() {
        return IsUsed;
    }

    public void setUsed(boolean used) {
        IsUsed = used;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getUsedDate() {
        return UsedDate;
    }

    public void setUsedDate(String usedDate) {
        UsedDate = usedDate;
    }

    public String getFromCustomerID() {
        return FromCustomerID;
    }

    public void setFromCustomerID(String fromCustomerID) {
        FromCustomerID = fromCustomerID;
    }

    public String getName() {
        return Name;
    }

    public String getProfileImage() {
        return ProfileImage;
    }
}
