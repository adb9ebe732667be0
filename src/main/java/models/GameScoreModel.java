/*
 * Mutable holder that groups a list of GameScore entries with the user and request details sent
 * alongside them: web user id, key, coin count, version name, a by-country flag, phone number,
 * same-city and same-age values, and a first-called flag. Each field has a plain getter and setter
 * with no checks. The boolean flags start false and the object fields start null.
 */
package models;

import java.util.List;

public class GameScoreModel {

private String WebUserID;
    private String Key;
    /**
     * A long coin count, wider than the int count kept on each GameCoin.
     */
    private long CoinCount;
    /**
     * Kept as an int despite its name, so any version text has to be turned into a number before
     * it is set.
     */
    private int VersionName;
    private boolean IsByCountry;
    private String TelNo;
    /**
     * Both same-city and same-age values are Strings, not booleans or codes, and are passed
     * through unchanged.
     */
    private String SameCity;
    private String SameAge;
    /**
     * Null until setScores is called; the list reference is stored as given.
     */
    private List<GameScore> Scores;
/**
 * False by default; only setFirstCalled changes it.
 */
private boolean isFirstCalled;

    /**
     * Reads the IsByCountry field; the accessor uses the is prefix in place of get.
     */
    public boolean isByCountry() {
        return IsByCountry;
    }

    public void setByCountry(boolean byCountry) {
        IsByCountry = byCountry;
    }

    public List<GameScore> getScores() {
        return Scores;
    }

    public void setScores(List<GameScore> scores) {
        Scores = scores;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public boolean isFirstCalled() {
        return isFirstCalled;
    }

    public void setFirstCalled(boolean firstCalled) {
        isFirstCalled = firstCalled;
    }

    public String getTelNo() {
        return TelNo;
    }

    public void setTelNo(String telNo) {
        TelNo = telNo;
    }

    public long getCoinCount() {
        return CoinCount;
    }

    public void setCoinCount(long coinCount) {
        CoinCount = coinCount;
    }

    public String getWebUserID() {
        return WebUserID;
    }

    public void setWebUserID(String webUserID) {
        WebUserID = webUserID;
    }

    public int getVersionName() {
        return VersionName;
    }

    public void setVersionName(int versionName) {
        VersionName = versionName;
    }

    public String getSameAge() {
        return SameAge;
    }

    public void setSameAge(String sameAge) {
        SameAge = sameAge;
    }

    public String getSameCity() {
        return SameCity;
    }

    public void setSameCity(String sameCity) {
        SameCity = sameCity;
    }
}
