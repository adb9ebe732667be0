/*
 * Summary for one level: a level id, maximum and average scores, average and maximum values for
 * six score components, and a profile image, name and city code. The level id and the two scores
 * are nullable Integers, while the component statistics are doubles that start at 0.0. Each field
 * has a plain getter and setter with no checks. Static strings give a table name and key names for
 * the level id and the two score fields.
 */
package models;

public class InfoLevelScores {

    /**
     * Static but not final, so this table name and the three key strings below can be reassigned
     * at runtime and are shared by all instances.
     */
    public static String tableName="InfoLevelScores";

    /**
     * These keys cover only the level id and the two score columns; the component fields have no
     * key strings here.
     */
    public static String Key_LevelID="LevelID";
    public static String Key_MaxScore="MaxScore";
    public static String Key_AvgScore="AvgScore";


    /**
     * Boxed Integers that read as null until set, so unboxing an unset value into an int throws a
     * NullPointerException.
     */
    private Integer LevelID ;
    /**
     * The maximum and average scores are Integer here, while the component averages and maxima
     * below are double.
     */
    private Integer MaxScore ;
    private Integer AvgScore ;
    /**
     * Component averages, 0.0 until set.
     */
    private double AvgSpeed;
    private double AvgMemory;
    private double AvgAccuracy;
    private double AvgObservation;
    private double AvgCalculation;
    private double AvgJudgement;

    /**
     * Component maxima, 0.0 until set, with no check against the averages above.
     */
    private double MaxSpeed;
    private double MaxMemory;
    private double MaxAccuracy;
    private double MaxObservation;
    private double MaxCalculation;
    private double MaxJudgement;
    /**
     * Profile image and name are Strings and CityCode is a nullable Integer; all three are null
     * until set.
     */
    private String ProfileImage;
    private String Name;
    private Integer CityCode;


    public Integer getLevelID() {
        return LevelID;
    }

    public void setLevelID(Integer levelID) {
        LevelID = levelID;
    }

    /**
     * Returns the boxed value, which may be null.
     */
    public Integer getMaxScore() {
        return MaxScore;
    }

    public void setMaxScore(Integer maxScore) {
        MaxScore = maxScore;
    }

    public Integer getAvgScore() {
        return AvgScore;
    }

    public void setAvgScore(Integer avgScore) {
        AvgScore = avgScore;
    }

    public double getAvgSpeed() {
        return AvgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        AvgSpeed = avgSpeed;
    }

    public double getAvgMemory() {
        return AvgMemory;
    }

    public void setAvgMemory(double avgMemory) {
        AvgMemory = avgMemory;
    }

    public double getAvgAccuracy() {
        return AvgAccuracy;
    }

    public void setAvgAccuracy(double avgAccuracy) {
        AvgAccuracy = avgAccuracy;
    }

    public double getAvgObservation() {
        return AvgObservation;
    }

    public void setAvgObservation(double avgObservation) {
        AvgObservation = avgObservation;
    }

    public double getAvgCalculation() {
        return AvgCalculation;
    }

    public void setAvgCalculation(double avgCalculation) {
        AvgCalculation = avgCalculation;
    }

    public double getAvgJudgement() {
        return AvgJudgement;
    }

    public void setAvgJudgement(double avgJudgement) {
        AvgJudgement = avgJudgement;
    }

    public double getMaxSpeed() {
        return MaxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        MaxSpeed = maxSpeed;
    }

    public double getMaxMemory() {
        return MaxMemory;
    }

    public void setMaxMemory(double maxMemory) {
        MaxMemory = maxMemory;
    }

    public double getMaxAccuracy() {
        return MaxAccuracy;
    }

    public void setMaxAccuracy(double maxAccuracy) {
        MaxAccuracy = maxAccuracy;
    }

    public double getMaxObservation() {
        return MaxObservation;
    }

    public void setMaxObservation(double maxObservation) {
        MaxObservation = maxObservation;
    }

    public double getMaxCalculation() {
        return MaxCalculation;
    }

    public void setMaxCalculation(double maxCalculation) {
        MaxCalculation = maxCalculation;
    }

    public double getMaxJudgement() {
        return MaxJudgement;
    }

    public void setMaxJudgement(double maxJudgement) {
        MaxJudgement = maxJudgement;
    }

    public String getProfileImage() {
        return ProfileImage;
    }

    public void setProfileImage(String profileImage) {
        ProfileImage = profileImage;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public Integer getCityCode() {
        return CityCode;
    }

    public void setCityCode(Integer cityCode) {
        CityCode = cityCode;
    }
}
