/*
 * Record for one level: an int id, a name, and nullable maximum and average scores, each with a
 * plain getter and setter. Static final strings give a fixed table name and a key name for each of
 * the four fields.
 */
package models;

public class Levels {

    public final static String tableName="Levels";

    /**
     * Each key equals its field's name, for example Key_MaxScore is "MaxScore"; these are final,
     * unlike the keys in InfoLevelScores.
     */
    public final static String Key_ID="ID";
    public final static String Key_Name="Name";
    public final static String Key_MaxScore="MaxScore";
    public final static String Key_AvgScore="AvgScore";


    private int ID;
    private String Name;
    /**
     * Nullable Integers, so they read as null and not 0 until set.
     */
    private Integer MaxScore;
    private Integer AvgScore;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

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
}
