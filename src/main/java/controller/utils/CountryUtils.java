/*
 * Reads every Country row through Bll using an empty filter.
 */
package controller.utils;

import db.Bll;

import java.util.List;

import models.Country;

public class CountryUtils {

    public static List<Country> getCountriesName() {
        return Bll.getInstance().select(Country.class, "");

    }

}
