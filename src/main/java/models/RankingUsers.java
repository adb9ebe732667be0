/*
 * RankingUsers holds one row of a ranking: a display name, rank, score, profile image string,
 * customer ID, country, province and city names, and a type number. Every accessor stores or
 * returns the field directly with no validation.
 */
package models;

public class RankingUsers {
    /**
     * tableName is public static but not final, so any code can reassign it, and every later
     * reader sees the new value.
     */
    public static String tableName = "RankingUsers";
    private String Name;
    /**
     * Rank and Type are boxed Integers that may be null, whereas Score is a primitive int that
     * reads 0 when unset.
     */
    private Integer Rank;
    private int Score;
    private String ProfileImage;
    /**
     * CustomerID is kept as a String rather than a number, so IDs compare by text.
     */
    private String CustomerID;
    private String CountryName;
    private String ProvinceName;
    private String CityName;
    private Integer Type;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Integer getRank() {
        return Rank;
    }

    public void setRank(Integer rank) {
        Rank = rank;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public Integer getType() {
        return Type;
    }

    public void setType(Integer type) {
        Type = type;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }
}
