/*
 * Account data for the server: credentials, profile and optional security question and answer.
 * signUpOk and signInOk fill it from PrefManager, or with nulls and -1 codes, and it is wrapped in
 * a WebUserModel. Only some fields have getters.
 */
package models;

public class WebUser {
    private Long ID;
    private String Name;
    private String UserName;
    private String Password;
    private String TelNo;
    private String ParentCode;
    private String CustomerID;
    private int CityCode;
    private int CountryCode;
    private String SecurityQuestion;
    private String SecurityAnswer;

    /**
     * Sets every field except ID, which stays null until setID is called.
     */
    public WebUser(String name, String userName, String password, String telNo, String parentCode, String customerID, int cityCode, int countryCode, String securityQuestion, String securityAnswer) {
        Name = name;
        UserName = userName;
        Password = password;
        TelNo = telNo;
        ParentCode = parentCode;
        CustomerID = customerID;
        CityCode = cityCode;
        CountryCode = countryCode;
        SecurityQuestion = securityQuestion;
        SecurityAnswer = securityAnswer;
    }

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public String getTelNo() {
        return TelNo;
    }

    public int getCityCode() {
        return CityCode;
    }

    public void setCityCode(int cityCode) {
        CityCode = cityCode;
    }

    public int getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(int countryCode) {
        CountryCode = countryCode;
    }

    public String getSecurityQuestion() {
        return SecurityQuestion;
    }

    public void setSecurityQuestion(String securityQuestion) {
        SecurityQuestion = securityQuestion;
    }

    public String getSecurityAnswer() {
        return SecurityAnswer;
    }

    public void setSecurityAnswer(String securityAnswer) {
        SecurityAnswer = securityAnswer;
    }
}
