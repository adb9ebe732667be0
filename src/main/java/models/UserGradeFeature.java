/*
 * Mutable bean of one name and two ints, all set through setters. A new instance has a null name
 * and zero for both the maximum grade and the user's value until filled in.
 */
package models;

/**
 * One row of the grade calculation: a feature's name, its maximum grade and the user's value.
 */
public class UserGradeFeature {

    private String featureName;
    private int gradeMax;
    private int userValue;

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public int getGradeMax() {
        return gradeMax;
    }

    public void setGradeMax(int gradeMax) {
        this.gradeMax = gradeMax;
    }

    public int getUserValue() {
        return userValue;
    }

    public void setUserValue(int userValue) {
        this.userValue = userValue;
    }
}
