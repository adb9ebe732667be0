/*
 * Mutable code and name pair with a plain getter and setter for each and no checks; it is
 * Serializable, and its static final tableName is a fixed shared label.
 */
package models;

import java.io.Serializable;

public class Gn_Ostan implements Serializable {

    /**
     * Final, unlike the tableName fields on Country, GameCoin and InfoLevelScores, so it cannot be
     * reassigned.
     */
    public final static String tableName = "Gn_Ostan";

    private int Code;
    private String Name;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
