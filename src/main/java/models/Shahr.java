/*
 * Shahr is a plain code-and-name entry with an int link to a parent Code_Ostan; its tableName
 * constant is "Gn_Shahr".
 */
package models;

public class Shahr {
    public static final String tableName = "Gn_Shahr";
    private int Code;
    private String Name;

    /**
     * Code_Ostan is a primitive int, so an unset link reads 0 and cannot be told apart from a
     * stored 0.
     */
    private int Code_Ostan;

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

    public int getCode_Ostan() {
        return Code_Ostan;
    }

    public void setCode_Ostan(int code_Ostan) {
        Code_Ostan = code_Ostan;
    }
}
