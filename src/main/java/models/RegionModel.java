/*
 * RegionModel groups a chosen Gn_Ostan, a Country, a list of Gn_Shahr entries and one selected
 * Gn_Shahr into a single serializable object.
 */
package models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Writing the object
 * also requires every non-null field value to be serializable, otherwise NotSerializableException
 * is thrown.
 */
public class RegionModel implements Serializable {
    public static final String Key_OsatanShahr = "RegionModel";
    private Gn_Ostan Ostan;
    private Country country;
    /**
     * ShahrList starts as an empty list, not null, but setShahrList replaces the reference as
     * given. getShahrList returns the live list, so callers' edits change this object.
     */
    private List<Gn_Shahr> ShahrList = new ArrayList<Gn_Shahr>();
    private Gn_Shahr Shahr;

    public void setCountry(Country country) {
        this.country = country;
    }

    public Country getCountry() {
        return country;
    }

    public Gn_Ostan getOstan() {
        return Ostan;
    }

    public void setOstan(Gn_Ostan ostan) {
        Ostan = ostan;
    }

    public List<Gn_Shahr> getShahrList() {
        return ShahrList;
    }

    public void setShahrList(List<Gn_Shahr> shahrList) {
        this.ShahrList = shahrList;
    }

    public Gn_Shahr getShahr() {
        return Shahr;
    }

    public void setShahr(Gn_Shahr shahr) {
        Shahr = shahr;
    }
}
