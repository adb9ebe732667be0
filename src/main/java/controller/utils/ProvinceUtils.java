/*
 * Looks up province rows (Gn_Ostan), city rows (Gn_Shahr) and countries through Bll, and combines
 * them into a RegionModel. Cities link to their province through CodeOstan. getRegionModel walks
 * from a city code to its province and a fixed country, or, when the Persian-language preference
 * is off, matches the number against a country phone code.
 */
package controller.utils;

import db.Bll;

import java.util.List;

import models.Country;
import models.Gn_Ostan;
import models.Gn_Shahr;
import models.RegionModel;

import tools.PrefManager;

public class ProvinceUtils {
    public static List<Gn_Ostan> getProvinces() {
        Bll bll = Bll.getInstance();
        // Loads only Code and Name, sorted by Name.
        String[] fields = {"Code", "Name"};
        String filter = "";
        String orderBy = "Name";
        return bll.select(Gn_Ostan.class, fields, filter, orderBy);

    }

    public static Gn_Ostan getProvince(int ProvinceID) {
        return Bll.getInstance().select(Gn_Ostan.class, "select * FROM Gn_Ostan  where Code=" + ProvinceID, 0).get(0);
    }

    public static List<Gn_Shahr> getShahrList(int provinceID) {
        return Bll.getInstance().select(Gn_Shahr.class, "CodeOstan=" + provinceID, "Name");
    }

    /**
     * Takes a province code, not a city code. Returns the first city whose CodeOstan matches, or
     * null if the province has no cities.
     */
    public static Gn_Shahr getShahr(int ostanID) {
        List<Gn_Shahr> gn_shahrs = Bll.getInstance().select(Gn_Shahr.class, "CodeOstan=" + ostanID);
        if (gn_shahrs != null && gn_shahrs.size() != 0) {
            return gn_shahrs.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns "--" when no city has the given code.
     */
    public static String getCityName(int shahrId) {
        String shahrName;
        List<Gn_Shahr> shahrName_List = Bll.getInstance().select(Gn_Shahr.class, "Code=" + shahrId);
        if (shahrName_List != null && shahrName_List.size() != 0) {
            shahrName = shahrName_List.get(0).getName();
        } else {
            shahrName = "--";
        }
        return shahrName;
    }


    /**
     * With the Persian-language preference on, the argument is a city code: the method loads the
     * city, its province via CodeOstan and the Country with Id 101, and each lookup expects a row
     * to exist. Otherwise the same number is matched against Country.PhoneCode, and the province
     * and city are left as empty objects.
     */
    public static RegionModel getRegionModel(int shahrId) {
        RegionModel regionModel = new RegionModel();
        if (PrefManager.getInstance().getPersianLanguage()) {
            Country country = Bll.getInstance().select(Country.class, "Id=" + 101).get(0);
            Gn_Shahr shahr = Bll.getInstance().select(Gn_Shahr.class, "Code=" + shahrId).get(0);
            Gn_Ostan ostan = ProvinceUtils.getProvince(shahr.getCodeOstan());
            regionModel.setCountry(country);
            regionModel.setOstan(ostan);
            regionModel.setShahr(shahr);
        } else {
            regionModel.setCountry(Bll.getInstance().select(Country.class, "PhoneCode=" + shahrId).get(0));
            regionModel.setOstan(new Gn_Ostan());
            regionModel.setShahr(new Gn_Shahr());

        }
        return regionModel;
    }
}
