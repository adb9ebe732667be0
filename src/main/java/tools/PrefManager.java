/*
 * Persists the player's profile, coins, hearts, ranks, skill radar scores, timestamps and settings
 * in one private SharedPreferences file, with each entry exposed as a typed getter and setter pair
 * keyed by a string field. Callers normally use getInstance, which builds one shared PrefManager
 * on first use, and BaseApplication's context must be available by then. Every setter writes
 * through one shared Editor and commits at once, so the change is on disk when the call returns.
 * Getters read straight from the preferences and fall back to a default chosen per key. The
 * security question and answer are the exception: they live only in fields of the object and are
 * never written to the file.
 */
package tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class PrefManager {
    /**
     * Cached instance returned by getInstance; it is created lazily and then reused for the rest
     * of the process, so every caller of getInstance shares one pref and editor.
     */
    private static PrefManager _prefManager;
    /**
     * Held in memory only, so unlike the keyed entries this value is lost when the process ends.
     */
    private String SecurityAnswer;
    private Integer SecurityQuestion;

    public Integer getSecurityQuestion() {
        return this.SecurityQuestion;
    }

    public void setSecurityQuestion(Integer securityQuestion) {
        this.SecurityQuestion = securityQuestion;
    }

    public String getSecurityAnswer() {
        return this.SecurityAnswer;
    }

    public void setSecurityAnswer(String securityAnswer) {
        this.SecurityAnswer = securityAnswer;
    }

    /**
     * Creates the shared instance on the first call; later calls return the same object, so
     * in-memory state such as the security fields is visible to every caller that goes through
     * this method.
     */
    public static PrefManager getInstance() {
        if (_prefManager == null)
            _prefManager = new PrefManager();
        return _prefManager;
    }

    private SharedPreferences pref;
    /**
     * Obtained once in the constructor and reused by all setters: each setter stages its values on
     * it and then calls commit, which writes synchronously and whose boolean result is ignored.
     */
    private SharedPreferences.Editor editor;

    public PrefManager() {
        // MODE_PRIVATE, so the file is readable only by this app.
        pref = BaseApplication.getContext().getSharedPreferences("androidhive-settings", Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * Key under which the coin balance is stored; the field name and the stored key differ, so
     * anything reading the file directly must use this string.
     */
    private String Coin = "CoinBazaar";
    private String Row = "Row", Column = "Column";
    /**
     * Each field holds its own key string, and keys are case-sensitive, so renaming a value makes
     * data saved under the old key unreachable.
     */
    private String CustomerID = "CustomerID", RegisterInWebsite = "RegisterInWebsite", WebUserID = "WebUserID",
            Name = "Name", TelNo = "TelNo", AgeRange = "AgeRange", countryCode = "countryCode",
            countryName = "countryName", ProvinceCode = "ProvinceCode", ProvinceName = "ProvinceName",
            CityCode = "CityCode", CityName = "CityName", RelatedID = "RelatedID", PhoneModel


            = "PhoneModel", ProfileImage = "ProfileImage",
            UserRemainedHeart = "UserRemainedHeart", GamePlayedCount = "GamePlayedCount", UserGender = "UserGender",
            UserRank = "UserRank", UserRankCity = "UserRankCity", UserRankSameAge = "UserRankSameAge", UserRankSameCity =
                    "UserRankSameCity", UserRankSameAgeCity = "UserRankSameAgeCity", UserRankCountry = "UserRankCountry",
            IsFirstSaveScore = "IsFirstSaveScore";

    private String IdentityWebUser = "IdentityWebUser";
    private String IsBgmEnable = "IsBgmEnable";
    private String IsGameSoundEnable = "IsGameSoundEnable";
    private String IsVibrateEnable = "IsVibrateEnable";
    private String IsFirstInstall = "IsFirstInstall";
    private String LastAutoUpdateTime = "LastAutoUpdateTime";
    private String LastAutoRefreshGifts = "LastAutoRefreshGifts";
    private String LastNoticeId = "LastNoticeId";
    private String LastBannerId = "LastBannerId";
    private String LastDurationToPlay = "LastDurationToPlay";
    private String LastEnterToApp = "LastEnterToApp";
    private String LastDayToLuckyWheel = "LastDayToLuckyWheel";

    private String RadarMaxSpeed = "RadarMaxSpeed";
    private String RadarMaxMemory = "RadarMaxMemory";
    private String RadarMaxAccuracy = "RadarMaxAccuracy";
    private String RadarMaxObservation = "RadarMaxObservation";
    private String RadarMaxCalculation = "RadarMaxCalculation";
    private String RadarMaxJudgement = "RadarMaxJudgement";
    private String RadarAvgSpeed = "RadarAvgSpeed";
    private String RadarAvgMemory = "RadarAvgMemory";
    private String RadarAvgAccuracy = "RadarAvgAccuracy";
    private String RadarAvgObservation = "RadarAvgObservation";
    private String RadarAvgCalculation = "RadarAvgCalculation";
    private String RadarAvgJudgement = "RadarAvgJudgement";

    private String LevelMustPlay = "LevelMustPlay";
    private String PlayedRequireLevels = "PlayedRequireLevels";
    private String DontShowMeRegisterDialog = "DontShowMeRegisterDialog";

    private String isPersianLanguage = "isPersianLanguage";
    /**
     * Differs from IsFirstInstall only in letter case, which makes it a separate entry:
     * getFirstInstall and setFirstInstall use this key, while isFirstInstall reads the other one.
     */
    private String isFirstInstall = "isFirstInstall";

    private String SeenVideoTime = "SeenVideoTime";

    /**
     * Stages the whole registration profile and commits it in one write. The Integer and Boolean
     * parameters are unboxed for putInt and putBoolean, so a null in any of them throws
     * NullPointerException before commit; puts already staged stay on the shared editor, and the
     * next commit by any setter writes them.
     */
    public void setRegister(String id, String name, int ageRange, Integer countryCode, String countryName,
                            Integer provinceCode, String provinceName, Integer cityCode, String cityName,
                            String relatedId, String phoneModel, String profileImage, Boolean gender) {
        editor.putString(CustomerID, id);

        editor.putString(Name, name);
        editor.putInt(AgeRange, ageRange);
        editor.putInt(this.countryCode, countryCode);
        editor.putString(this.countryName, countryName);
        editor.putInt(ProvinceCode, provinceCode);
        editor.putString(ProvinceName, provinceName);
        editor.putInt(CityCode, cityCode);
        editor.putString(CityName, cityName);
        // Written only when non-empty, so with null or "" the previously stored related ID is kept
        // rather than cleared; for example an earlier "abc" survives a later call that passes "".
        if (relatedId != null && !relatedId.isEmpty())
            editor.putString(RelatedID, relatedId);
        editor.putString(PhoneModel, phoneModel);
        editor.putString(ProfileImage, profileImage);
        editor.putBoolean(UserGender, gender);
        editor.commit();
    }

    /**
     * The string profile getters return null until setRegister or the matching setter has stored a
     * value.
     */
    public String getCustomerID() {
        return pref.getString(CustomerID, null);
    }

    public String getName() {
        return pref.getString(Name, null);
    }

    public String getProvinceName() {
        return pref.getString(ProvinceName, null);
    }

    public String getCityName() {
        return pref.getString(CityName, null);
    }

    public String getCountryName() {
        return pref.getString(countryName, null);
    }

    public String getRelatedID() {
        return pref.getString(RelatedID, null);
    }

    public String getPhoneModel() {
        return pref.getString(PhoneModel, null);
    }

    public String getProfileImage() {
        return pref.getString(ProfileImage, null);
    }

    public String getWebUserID() {
        return pref.getString(WebUserID, null);
    }

    public void setWebUserID(String webUserID) {
        editor.putString(WebUserID, webUserID);
        editor.commit();
    }

    public String getIdentityWebUser() {
        return pref.getString(IdentityWebUser, null);
    }

    public void setIdentityWebUser(String identityWebUser) {
        editor.putString(IdentityWebUser, identityWebUser);
        editor.commit();
    }

    public String getTelNo() {
        return pref.getString(TelNo, null);
    }

    public void setTelNo(String telNo) {
        editor.putString(TelNo, telNo);
        editor.commit();
    }

    /**
     * Unlike the profile getters, this returns an empty string rather than null when nothing is
     * stored.
     */
    public String getLastDayToLuckyWheel() {
        return pref.getString(LastDayToLuckyWheel, "");
    }

    public void setLastDayToLuckyWheel(String lastDayToLuckyWheel) {
        editor.putString(LastDayToLuckyWheel, lastDayToLuckyWheel);
        editor.commit();
    }

    /**
     * The code and age range getters return -1 when nothing has been stored yet.
     */
    public int getAgeRange() {
        return pref.getInt(AgeRange, -1);
    }

    public int getProvinceCode() {
        return pref.getInt(ProvinceCode, -1);
    }

    public int getCityCode() {
        return pref.getInt(CityCode, -1);
    }

    public int getCountryCode() {
        return pref.getInt(countryCode, -1);
    }

    /**
     * Read-modify-write: reads the balance through getCoin, adds coin and commits. A negative
     * argument lowers the balance, and a sum past Integer.MAX_VALUE wraps to a negative value, as
     * int arithmetic does. Example: balance 120, addCoin(30) stores 150.
     */
    public void addCoin(int coin) {
        editor.putInt(Coin, getCoin() + coin);
        editor.commit();
    }

    /**
     * The balance is 0 before any coin value has been stored.
     */
    public int getCoin() {
        return pref.getInt(Coin, 0);
    }

    public void setCoin(int coin) {
        editor.putInt(Coin, coin);
        editor.commit();
    }

    /**
     * Subtracts with no lower bound, so removing more than the balance stores a negative value;
     * balance 20 and removeCoin(50) stores -30. Callers that need a floor must check getCoin
     * first.
     */
    public void removeCoin(int coin) {
        editor.putInt(Coin, getCoin() - coin);
        editor.commit();
    }

    /**
     * A player with no stored value starts with 5 hearts.
     */
    public int getUserRemainedHeart() {
        return pref.getInt(UserRemainedHeart, 5);
    }

    public void setUserRemainedHeart(int userRemainedHeart) {
        editor.putInt(UserRemainedHeart, userRemainedHeart);
        editor.commit();
    }

    public int getGamePlayedCount() {
        return pref.getInt(GamePlayedCount, 0);
    }

    public void setGamePlayedCount(int gamePlayedCount) {
        editor.putInt(GamePlayedCount, gamePlayedCount);
        editor.commit();
    }

    /**
     * Ranks are stored as int. The getters return -1 when no rank is stored, and the setters unbox
     * their Integer argument, so passing null throws NullPointerException.
     */
    public Integer getUserRank() {
        return pref.getInt(UserRank, -1);
    }

    public void setUserRank(Integer userRank) {
        editor.putInt(UserRank, userRank);
        editor.commit();
    }

    public Integer getUserRankCity() {
        return pref.getInt(UserRankCity, -1);
    }

    public void setUserRankCity(Integer userRankCity) {
        editor.putInt(UserRankCity, userRankCity);
        editor.commit();
    }

    public Integer getUserRankCountry() {
        return pref.getInt(UserRankCountry, -1);
    }

    public void setUserRankCountry(Integer userRankCountry) {
        editor.putInt(UserRankCountry, userRankCountry);
        editor.commit();
    }

    public Integer getUserRankSameAge() {
        return pref.getInt(UserRankSameAge, -1);
    }

    public void setUserRankSameAge(Integer userRankSameAge) {
        editor.putInt(UserRankSameAge, userRankSameAge);
        editor.commit();
    }

    public Integer getUserRankSameCity() {
        return pref.getInt(UserRankSameCity, -1);
    }

    public void setUserRankSameCity(Integer userRankSameCity) {
        editor.putInt(UserRankSameCity, userRankSameCity);
        editor.commit();
    }

    public Integer getUserRankSameAgeCity() {
        return pref.getInt(UserRankSameAgeCity, -1);
    }

    public void setUserRankSameAgeCity(Integer userRankSameAgeCity) {
        editor.putInt(UserRankSameAgeCity, userRankSameAgeCity);
        editor.commit();
    }

    /**
     * Returns 0 when unset; the setter unboxes its argument, so a null throws.
     */
    public Integer getLastDurationToPlay() {
        return pref.getInt(LastDurationToPlay, 0);
    }

    public void setLastDurationToPlay(Integer lastDurationToPlay) {
        editor.putInt(LastDurationToPlay, lastDurationToPlay);
        editor.commit();
    }

    /**
     * Each radar max and average is a separate int entry that defaults to 0. The setters overwrite
     * without comparing, so keeping a maximum from shrinking is left to the caller.
     */
    public int getRadarMaxSpeed() {
        return pref.getInt(RadarMaxSpeed, 0);
    }

    public void setRadarMaxSpeed(int radarMaxSpeed) {
        editor.putInt(RadarMaxSpeed, radarMaxSpeed);
        editor.commit();
    }

    public int getRadarMaxMemory() {
        return pref.getInt(RadarMaxMemory, 0);
    }

    public void setRadarMaxMemory(int radarMaxMemory) {
        editor.putInt(RadarMaxMemory, radarMaxMemory);
        editor.commit();
    }

    public int getRadarMaxAccuracy() {
        return pref.getInt(RadarMaxAccuracy, 0);
    }

    public void setRadarMaxAccuracy(int radarMaxAccuracy) {
        editor.putInt(RadarMaxAccuracy, radarMaxAccuracy);
        editor.commit();
    }

    public int getRadarMaxObservation() {
        return pref.getInt(RadarMaxObservation, 0);
    }

    public void setRadarMaxObservation(int radarMaxObservation) {
        editor.putInt(RadarMaxObservation, radarMaxObservation);
        editor.commit();
    }

    public int getRadarMaxCalculation() {
        return pref.getInt(RadarMaxCalculation, 0);
    }

    public void setRadarMaxCalculation(int radarMaxCalculation) {
        editor.putInt(RadarMaxCalculation, radarMaxCalculation);
        editor.commit();
    }

    public int getRadarMaxJudgement() {
        return pref.getInt(RadarMaxJudgement, 0);
    }

    public void setRadarMaxJudgement(int radarMaxJudgement) {
        editor.putInt(RadarMaxJudgement, radarMaxJudgement);
        editor.commit();
    }

    public int getRadarAvgSpeed() {
        return pref.getInt(RadarAvgSpeed, 0);
    }

    public void setRadarAvgSpeed(int radarAvgSpeed) {
        editor.putInt(RadarAvgSpeed, radarAvgSpeed);
        editor.commit();
    }

    public int getRadarAvgMemory() {
        return pref.getInt(RadarAvgMemory, 0);
    }

    public void setRadarAvgMemory(int radarAvgMemory) {
        editor.putInt(RadarAvgMemory, radarAvgMemory);
        editor.commit();
    }

    public int getRadarAvgAccuracy() {
        return pref.getInt(RadarAvgAccuracy, 0);
    }

    public void setRadarAvgAccuracy(int radarAvgAccuracy) {
        editor.putInt(RadarAvgAccuracy, radarAvgAccuracy);
        editor.commit();
    }

    public int getRadarAvgObservation() {
        return pref.getInt(RadarAvgObservation, 0);
    }

    public void setRadarAvgObservation(int radarAvgObservation) {
        editor.putInt(RadarAvgObservation, radarAvgObservation);
        editor.commit();
    }

    public int getRadarAvgCalculation() {
        return pref.getInt(RadarAvgCalculation, 0);
    }

    public void setRadarAvgCalculation(int radarAvgCalculation) {
        editor.putInt(RadarAvgCalculation, radarAvgCalculation);
        editor.commit();
    }

    public int getRadarAvgJudgement() {
        return pref.getInt(RadarAvgJudgement, 0);
    }

    public void setRadarAvgJudgement(int radarAvgJudgement) {
        editor.putInt(RadarAvgJudgement, radarAvgJudgement);
        editor.commit();
    }

    /**
     * The long entries for IDs and times default to 0 when unset, and that is what callers see
     * before the first save.
     */
    public long getLastNoticeId() {
        return pref.getLong(LastNoticeId, 0);
    }

    public void setLastNoticeId(long lastNoticeId) {
        editor.putLong(LastNoticeId, lastNoticeId);
        editor.commit();
    }

    public long getLastBannerId() {
        return pref.getLong(LastBannerId, 0);
    }

    public void setLastBannerId(long lastBannerId) {
        editor.putLong(LastBannerId, lastBannerId);
        editor.commit();
    }

    public long getLastAutoUpdateTime() {
        return pref.getLong(LastAutoUpdateTime, 0);
    }

    public void setLastAutoUpdateTime(long lastUpdateTime) {
        editor.putLong(LastAutoUpdateTime, lastUpdateTime);
        editor.commit();
    }

    public long getLastAutoRefreshGifts() {
        return pref.getLong(LastAutoRefreshGifts, 0);
    }

    public void setLastAutoRefreshGifts(long lastAutoRefreshGifts) {
        editor.putLong(LastAutoRefreshGifts, lastAutoRefreshGifts);
        editor.commit();
    }

    public long getLastEnterToApp() {
        return pref.getLong(LastEnterToApp, 0);
    }

    public void setLastEnterToApp(long lastEnterToApp) {
        editor.putLong(LastEnterToApp, lastEnterToApp);
        editor.commit();
    }

    public Boolean getUserGender() {
        // Boolean.parseBoolean(null) is false, so the default is false, and an unset gender cannot
        // be told apart from a stored false.
        return pref.getBoolean(UserGender, Boolean.parseBoolean(null));
    }

    public boolean isRegisterWebUser() {
        // True once any WebUserID string has been stored, including an empty one, because only
        // null counts as absent.
        return !(getWebUserID() == null);
    }

    /**
     * Only ever sets the flag to true; no method in this class sets it back to false.
     */
    public void setRegisterInWebsite() {
        editor.putBoolean(RegisterInWebsite, true);
        editor.commit();
    }

    public boolean isRegisterInWebsite() {
        return pref.getBoolean(RegisterInWebsite, false);
    }

    public void setFirstSaveScore(boolean firstSaveScore) {
        editor.putBoolean(IsFirstSaveScore, firstSaveScore);
        editor.commit();
    }

    public Boolean isFirstSaveScore() {
        // Defaults to true, so a check made before any setFirstSaveScore call reports a first
        // save.
        return pref.getBoolean(IsFirstSaveScore, true);
    }

    public void setBgmEnable(boolean bgmEnable) {
        editor.putBoolean(IsBgmEnable, bgmEnable);
        editor.commit();
    }

    public Boolean isBgmEnable() {
        // Music, game sound and vibration all default to enabled until the player turns them off.
        return pref.getBoolean(IsBgmEnable, true);
    }

    public void setGameSoundEnable(boolean gameSoundEnable) {
        editor.putBoolean(IsGameSoundEnable, gameSoundEnable);
        editor.commit();
    }

    public Boolean isGameSoundEnable() {
        return pref.getBoolean(IsGameSoundEnable, true);
    }

    public void setVibrateEnable(boolean vibrateEnable) {
        editor.putBoolean(IsVibrateEnable, vibrateEnable);
        editor.commit();
    }

    public Boolean isVibrateEnable() {
        return pref.getBoolean(IsVibrateEnable, true);
    }

    /**
     * Reads the IsFirstInstall key, which no setter in this class writes, so within this class it
     * always yields its default of true.
     */
    public Boolean isFirstInstall() {
        return pref.getBoolean(IsFirstInstall, true);
    }

    public void setPlayedRequireLevels(boolean playedRequireLevels) {
        editor.putBoolean(PlayedRequireLevels, playedRequireLevels);
        editor.commit();
    }

    public Boolean isPlayedRequireLevels() {
        return pref.getBoolean(PlayedRequireLevels, false);
    }

    /**
     * The argument is stored under the DontShowMeRegisterDialog key, so passing true means the
     * dialog should be suppressed.
     */
    public void setShowMeRegisterDialog(boolean dontShowMeRegisterDialog) {
        editor.putBoolean(DontShowMeRegisterDialog, dontShowMeRegisterDialog);
        editor.commit();
    }

    public Boolean dontShowMeRegisterDialog() {
        return pref.getBoolean(DontShowMeRegisterDialog, false);
    }

    //---------levelsMustPlay-------//
    public void saveIntListPrefs(List<Integer> levels) {
        // Builds a comma-terminated list: [3, 7] is stored as "3,7," and an empty list as "". A
        // null element is written as "null", which makes readIntArrayPrefs throw
        // NumberFormatException.
        String result = "";

        for (Integer level : levels)
            result += level + ",";
        editor.putString(LevelMustPlay, result);
        editor.commit();
    }

    public List<Integer> readIntArrayPrefs() {
        String levelsPrefs = pref.getString(LevelMustPlay, "");
        // StringTokenizer skips empty tokens, so the trailing comma left by saveIntListPrefs adds
        // no element: "3,7," reads back as [3, 7], and an unset key yields an empty list.
        StringTokenizer tokenizer = new StringTokenizer(levelsPrefs, ",");
        List<Integer> intList = new ArrayList<Integer>();
        while (tokenizer.hasMoreTokens())
            intList.add(Integer.parseInt(tokenizer.nextToken()));
        return intList;
    }

    public boolean getPersianLanguage() {
        // Returns false until setPersianLanguage(true) has been committed.
        return pref.getBoolean(isPersianLanguage, false);
    }

    public void setPersianLanguage(boolean persianLanguage) {
        editor.putBoolean(isPersianLanguage, persianLanguage);
        editor.commit();
    }

    public Boolean getFirstInstall() {
        // Returns true until setFirstInstall(false) has been committed.
        return pref.getBoolean(isFirstInstall, true);
    }

    public void setFirstInstall(boolean firstInstall) {
        editor.putBoolean(isFirstInstall, firstInstall);
        editor.commit();
    }

    public String getSeenVideoTime() {
        // Kept as a string; returns an empty string when unset.
        return pref.getString(SeenVideoTime, "");
    }

    public void setSeenVideoTime(String seenVideoTime) {
        editor.putString(SeenVideoTime, seenVideoTime);
        editor.commit();
    }
}
