/*
 * One score entry for a single level: the customer and web user ids, the level id, an integer
 * score, six double-valued component measures and a unique id string. Each field has a plain
 * getter and setter with no checks, and unset numbers read as 0. It is Serializable, so a whole
 * entry can be written out and read back with Java serialization.
 */
package models;

import java.io.Serializable;

public class GameScore implements Serializable {

    private String CustomerID;
    /**
     * The level id and score are ints with no range check, so a negative or zero value is stored
     * as given.
     */
    private int LevelID;
    private int Score;
    /**
     * Both ids are Strings, unlike the long web user ids in GameCoin.
     */
    private String WebUserID;
    /**
     * These six component doubles use the same names as the Key_ constants and the Avg and Max
     * fields in InfoComponentScores.
     */
    private double Speed;
    private double Memory;
    private double Accuracy;
    private double Observation;
    private double Calculation;
    private double Judgement;
    /**
     * Stored as given, and nothing in this class generates or checks it for uniqueness.
     */
    private String UniqueID;

    /**
     * The setter comes before its getter here, but that order has no effect on behaviour.
     */
    public void setCustomerID(String customerID) {
        CustomerID = customerID;
    }

    public int getLevelID() {
        return LevelID;
    }

    public void setLevelID(int levelID) {
        LevelID = levelID;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public String getWebUserID() {
        return WebUserID;
    }

    public void setWebUserID(String webUserID) {
        WebUserID = webUserID;
    }

    public String getCustomerID() {
        return CustomerID;
    }

    public double getSpeed() {
        return Speed;
    }

    public void setSpeed(double speed) {
        Speed = speed;
    }

    public double getMemory() {
        return Memory;
    }

    public void setMemory(double memory) {
        Memory = memory;
    }

    public double getAccuracy() {
        return Accuracy;
    }

    public void setAccuracy(double accuracy) {
        Accuracy = accuracy;
    }

    public double getObservation() {
        return Observation;
    }

    public void setObservation(double observation) {
        Observation = observation;
    }

    public double getCalculation() {
        return Calculation;
    }

    public void setCalculation(double calculation) {
        Calculation = calculation;
    }

    public double getJudgement() {
        return Judgement;
    }

    public void setJudgement(double judgement) {
        Judgement = judgement;
    }

    public String getUniqueID() {
        return UniqueID;
    }

    public void setUniqueID(String uniqueID) {
        UniqueID = uniqueID;
    }
}
