/*
 * Mutable holder for one country record: an integer id, a name, two ISO code strings, a numeric
 * code and a phone code, each with a plain getter and setter and no validation. Implementing
 * Serializable lets a whole instance be written out and read back by Java serialization.
 */
package models;

import java.io.Serializable;

public class Country implements Serializable {

    /**
     * Static and not final, so this name is shared by every instance and stays assignable at
     * runtime.
     */
    public static String tableName = "Country";

    private int Id;
    private String Iso;
    private String Name;
    private String Iso3;
    /**
     * The int fields start at 0 until their setters run, so 0 here can mean either a real code or
     * a value that was never set.
     */
    private int NumCode;
    private int PhoneCode;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getIso() {
        return Iso;
    }

    public void setIso(String iso) {
        Iso = iso;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIso3() {
        return Iso3;
    }

    public void setIso3(String iso3) {
        Iso3 = iso3;
    }

    public int getNumCode() {
        return NumCode;
    }

    public void setNumCode(int numCode) {
        NumCode = numCode;
    }

    public int getPhoneCode() {
        return PhoneCode;
    }

    public void setPhoneCode(int phoneCode) {
        PhoneCode = phoneCode;
    }
}
