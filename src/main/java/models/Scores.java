/*
 * Scores is a serializable record of one scored result: a UniqueID, a level, creation date and
 * time strings, an overall int score, correct and incorrect counts, and six double-valued
 * measures. Public Key_ constants give a string key for most fields and a tableName of "Scores",
 * so code addressing values by key can avoid literals.
 */
package models;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the JVM computes one from the class structure, so adding or
 * changing fields alters it and breaks reading of earlier serialized instances.
 */
public class Scores implements Serializable {
    public static final String tableName = "Scores";

    public static final String Key_UniqueID = "UniqueID";
    public static final String Key_LevelID = "LevelID";
    public static final String Key_CreateDate = "CreateDate";
    public static final String Key_CreateTime = "CreateTime";
    public static final String Key_Score = "Score";
    public static final String Key_Speed = "Speed";
    public static final String Key_Memory = "Memory";
    public static final String Key_Accuracy = "Accuracy";
    public static final String Key_Observation = "Observation";
    public static final String Key_Calculation = "Calculation";
    public static final String Key_Judgement = "Judgement";
    /**
     * Speed and the other measure fields are doubles and default to 0.0, while Score is an int, so
     * fractional values survive only in the measures.
     */
    private double Speed;
    private String UniqueID;
    private int Score;
    private double Memory;
    private double Accuracy;
    private double Observation;
    private double Calculation;
    private double Judgement;
    /**
     * LevelID is a boxed Integer and may be null until set.
     */
    private Integer LevelID;
    /**
     * CreateDate and CreateTime are kept as plain strings; nothing here parses or checks their
     * format.
     */
    private String CreateDate;
    private String CreateTime;
    /**
     * Incorrect and Correct have no matching Key_ constant, so code that works only through the
     * listed keys does not reach them.
     */
    private int Incorrect;
    private int Correct;

    public String getUniqueID() {
        return UniqueID;
    }

    public void setUniqueID(String uniqueID) {
        UniqueID = uniqueID;
    }

    public Integer getLevelID() {
        return LevelID;
    }

    public void setLevelID(Integer levelID) {
        LevelID = levelID;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getIncorrect() {
        return Incorrect;
    }

    public void setIncorrect(int incorrect) {
        Incorrect = incorrect;
    }

    public int getCorrect() {
        return Correct;
    }

    public void setCorrect(int correct) {
        Correct = correct;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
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
}
