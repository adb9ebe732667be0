/*
 * Mutable record with a code, a name and a CodeOstan value, each with a plain getter and setter;
 * it is Serializable.
 */
package models;

import java.io.Serializable;

public class Gn_Shahr implements Serializable {
    private int Code;
    private String Name;
    /**
     * Stored as a plain int; nothing here checks it against any Gn_Ostan code, and it reads as 0
     * when unset.
     */
    private int CodeOstan;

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

    public int getCodeOstan() {
        return CodeOstan;
    }

    public void setCodeOstan(int codeOstan) {
        CodeOstan = codeOstan;
    }
}
