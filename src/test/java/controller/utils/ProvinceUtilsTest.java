/*
 * Reads the bundled place data through ProvinceUtils and CountryUtils: the province list, the
 * cities of one province in stored order, and the RegionModel resolved from a code. What that code
 * resolves to depends on the Persian-language flag in PrefManager, so the test sets the flag
 * before each lookup.
 */
package controller.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import models.Country;
import models.Gn_Ostan;
import models.Gn_Shahr;
import models.RegionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tools.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class ProvinceUtilsTest {

    @Test
    public void placesAreListed() {
        List<Gn_Ostan> provinces = ProvinceUtils.getProvinces();
        assertEquals(31, provinces.size());
        Gn_Ostan tehran = null;
        for (Gn_Ostan province : provinces)
            if (province.getName().equals("تهران"))
                tehran = province;

        List<String> cities = new ArrayList<>();
        // The city names are gathered in the order getShahrList returns them, and the list must
        // match exactly, order included.
        for (Gn_Shahr city : ProvinceUtils.getShahrList(tehran.getCode()))
            cities.add(city.getName());
        assertEquals(List.of("تهران", "ری"), cities);
        Gn_Shahr rey = ProvinceUtils.getShahrList(tehran.getCode()).get(1);

        // With Persian on, the city code resolves to a full region: country IR, plus the province
        // and the city found above.
        PrefManager.getInstance().setPersianLanguage(true);
        RegionModel region = ProvinceUtils.getRegionModel(rey.getCode());
        assertEquals("IR", region.getCountry().getIso());
        assertEquals("تهران", region.getOstan().getName());
        assertEquals("ری", region.getShahr().getName());

        // With Persian off, the same method resolves 49 to a country named Germany.
        PrefManager.getInstance().setPersianLanguage(false);
        assertEquals("Germany", ProvinceUtils.getRegionModel(49).getCountry().getName());

        List<Country> countries = CountryUtils.getCountriesName();
        assertTrue(countries.size() > 50);
        // Iran comes first in the country list, with ID 101.
        assertEquals(101, countries.get(0).getId());
        assertEquals("Iran", countries.get(0).getName());
    }
}
