/*
 * Mutable description of one level: an id, int values for its name and guide image, guide text, a
 * nullable thumbnail, nullable maximum, average and last scores, and an enabled flag. Each field
 * has a plain getter and setter with no checks. It is Serializable, so a whole instance can be
 * written out and read back by Java serialization.
 */
package models;

import java.io.Serializable;

public class LevelProperty implements Serializable {

    private int ID;

    /**
     * NameId and ImageGuide are ints, while the guide text is a String, so the name and image are
     * held as numeric values rather than text.
     */
    private int NameId;

    private int ImageGuide;

    private String TextGuide;

    /**
     * Nullable Integer, unlike the int ImageGuide above, so an unset thumbnail reads as null and
     * not 0.
     */
    private Integer Thumbnail;

    /**
     * All three scores are nullable Integers; unboxing one that was never set into an int throws a
     * NullPointerException.
     */
    private Integer MaxScore;

    private Integer AvgScore;

    private Integer LastScore;

    /**
     * False by default until setEnable is called.
     */
    private boolean isEnable;


    /**
     * Returns the boxed thumbnail, which may be null.
     */
    public Integer getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(Integer thumbnail) {
        Thumbnail = thumbnail;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getNameId() {
        return NameId;
    }

    public void setNameId(int nameId) {
        NameId = nameId;
    }

    public int getImageGuide() {
        return ImageGuide;
    }

    public void setImageGuide(int imageGuide) {
        ImageGuide = imageGuide;
    }

    public String getTextGuide() {
        return TextGuide;
    }

    public void setTextGuide(String textGuide) {
        TextGuide = textGuide;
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

    public Integer getLastScore() {
        return LastScore;
    }

    public void setLastScore(Integer lastScore) {
        LastScore = lastScore;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }
}
