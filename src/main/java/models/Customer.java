/*
 * Mutable profile record for one customer: identity and contact strings, location codes with their
 * names, an age range, a gender flag, a score and an application code. Most fields are boxed or
 * String types, so each stays null until its setter is called. The exceptions are AppCode, which
 * takes the shared Settings value when the object is built, and Score, whose getter turns null
 * into 0.
 */
package models;

import tools.Settings;

public class Customer {

    private String CustomerID;
    private String Name;
    private String TelNo;
    private String Email;
    private String PhoneModel;
    private String RelatedID;
    private String ProfileImage;
    /**
     * Integer rather than int, so an unset age range reads as null and not as 0.
     */
    private Integer AgeRange;
    /**
     * Copied from Settings.AppCode when each Customer is created, so later changes to Settings do
     * not reach existing objects; setAppCode can still override it.
     */
    private int AppCode=Settings.AppCode;

    /**
     * Nullable like the province and city codes below; each code sits next to a separate name
     * field, and nothing here keeps a code and its name consistent.
     */
    private Integer countryCode;
    private String countryName;

    private Integer ProvinceCode;
    private String ProvinceName;
    private Integer CityCode;
    private String CityName;
    /**
     * Boxed Boolean with three states: true, false, or null when never set.
     */
    private Boolean Gender;
    private Integer Score;
    
    public Integer getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(Integer countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTelNo() {
        return TelNo;
    }

    public void setTelNo(String telNo) {
        TelNo = telNo;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPhoneModel() {
        return PhoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        PhoneModel = phoneModel;
    }

    public String getRelatedID() {
        return RelatedID;
    }

    public void setRelatedID(String relatedID) {
        RelatedID = relatedID;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }

    public Integer getAgeRange() {
        return AgeRange;
    }

    public void setAgeRange(Integer ageRange) {
        AgeRange = ageRange;
    }

    public int getAppCode() {
        return AppCode;
    }

    public void setAppCode(int appCode) {
        AppCode = appCode;
    }

    public Integer getProvinceCode() {
        return ProvinceCode;
    }

    public void setProvinceCode(Integer provinceCode) {
        ProvinceCode = provinceCode;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public Integer getCityCode() {
        return CityCode;
    }

    public void setCityCode(Integer cityCode) {
        CityCode = cityCode;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    /**
     * Returns the Gender field as is, so the result can be null; assigning it straight to a
     * primitive boolean would then throw a NullPointerException.
     */
    public Boolean isMan() {
        return Gender;
    }

    public void setGender(Boolean gender) {
        Gender = gender;
    }

    /**
     * Maps an unset score to 0, so callers always get an int and never a null unboxing failure;
     * for example, a new Customer returns 0 before setScore runs.
     */
    public int getScore() {
        return Score == null ? 0 : Score;
    }

    /**
     * The int argument is boxed on assignment, so after any call to this setter the stored score
     * is never null.
     */
    public void setScore(int score) {
        Score = score;
    }
}
