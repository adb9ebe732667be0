/*
 * Mutable record for one grade: an int code, an int thumbnail value, the grade score and a passed
 * flag, each with a plain getter and setter.
 */
package models;

public class Grade {

    private int Code;
    /**
     * Held as an int rather than a string or path, and its meaning is left to the code that reads
     * it.
     */
    private int GradeThumbnail;
    private int GradeScore;
    /**
     * Starts false; nothing in this class derives it from the grade score.
     */
    private boolean isPassed;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public int getGradeThumbnail() {
        return GradeThumbnail;
    }

    public void setGradeThumbnail(int gradeThumbnail) {
        GradeThumbnail = gradeThumbnail;
    }

    public int getGradeScore() {
        return GradeScore;
    }

    public void setGradeScore(int gradeScore) {
        GradeScore = gradeScore;
    }

    public boolean isPassed() {
        return isPassed;
    }

    public void setPassed(boolean passed) {
        isPassed = passed;
    }
}
