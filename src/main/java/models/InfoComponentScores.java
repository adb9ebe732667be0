/*
 * Holds summary statistics for six score components, speed, memory, accuracy, observation,
 * calculation and judgement, as an average and a maximum for each. Every statistic is a double
 * that starts at 0.0 and changes only through its setter; nothing here computes the values or
 * checks that an average is at most its maximum. Six constant key strings give a fixed name for
 * each component.
 */
package models;

public class InfoComponentScores {

    /**
     * Each key equals the component part of its field names, for example Key_Speed is "Speed" for
     * AvgSpeed and MaxSpeed. These keys are static final, unlike the key fields in
     * InfoLevelScores.
     */
    public static final String Key_Speed="Speed";
    public static final String Key_Memory="Memory";
    public static final String Key_Accuracy="Accuracy";
    public static final String Key_Observation="Observation";
    public static final String Key_Calculation="Calculation";
    public static final String Key_Judgement="Judgement";

    /**
     * Averages per component, all 0.0 until set.
     */
    private double AvgSpeed;
    private double AvgMemory;
    private double AvgAccuracy;
    private double AvgObservation;
    private double AvgCalculation;
    private double AvgJudgement;

    /**
     * Maxima per component, kept separately from the averages with no check between the two.
     */
    private double MaxSpeed;
    private double MaxMemory;
    private double MaxAccuracy;
    private double MaxObservation;
    private double MaxCalculation;
    private double MaxJudgement;

    /**
     * The accessors list the maxima first and then the averages, which differs from the field
     * order but changes nothing.
     */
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
}
