/*
 * Response of SaveWebUserGame, cast to this type in SignUpEmailPass and handed to
 * GameBLL.setUserRegisterModelPref with the stored phone number. It carries the customer, web user
 * ID, identity key, game result and coin balance.
 */
package models;

public class WebUserRegisteredModel {

    private models.Customer Customer;
    private String WebUserID;
    private String IdentityKey;
    private GameResultModel GameResult;
    private long Coin;
    private String key;


    public models.Customer getCustomer() {
        return Customer;
    }

    public void setCustomer(models.Customer customer) {
        Customer = customer;
    }

    public String getWebUserID() {
        return WebUserID;
    }

    public void setWebUserID(String webUserID) {
        WebUserID = webUserID;
    }

    public String getIdentityKey() {
        return IdentityKey;
    }

    public void setIdentityKey(String identityKey) {
        IdentityKey = identityKey;
    }

    public GameResultModel getGameResult() {
        return GameResult;
    }

    public void setGameResult(GameResultModel gameResult) {
        GameResult = gameResult;
    }

    public long getCoin() {
        return Coin;
    }

    public void setCoin(long coin) {
        Coin = coin;
    }

    /**
     * key can be set, but this class has no getter for it.
     */
    public void setKey(String key) {
        this.key = key;
    }
}
