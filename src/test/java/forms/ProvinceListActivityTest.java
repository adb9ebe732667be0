/*
 * Opens ProvinceListActivity, expands the first province and picks its second city, then checks
 * the result extras. The expected province and city come from ProvinceUtils, so the test follows
 * whatever data that class holds. The result must carry a RegionModel for the province and the
 * child index of the picked city.
 */
package forms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.gheyas.game.R;

import controller.utils.ProvinceUtils;

import models.Gn_Ostan;
import models.Gn_Shahr;
import models.RegionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProvinceListActivityTest {

    @Test
    public void pickingACityReturnsTheRegionAndTheCityIndex() {
        ProvinceListActivity screen = Robolectric.buildActivity(ProvinceListActivity.class).setup().get();
        ExpandableListView list = screen.findViewById(R.id.provinceList_list);
        Gn_Ostan province = ProvinceUtils.getProvinces().get(0);
        // Index 1 needs the first province to have at least two cities; otherwise get throws.
        Gn_Shahr city = ProvinceUtils.getShahrList(province.getCode()).get(1);

        // Expanding is required so the cities take flat positions; collapsed, position 2 would be
        // another province.
        list.expandGroup(0);
        // Flat positions: the province is 0, its first city 1, its second 2.
        list.performItemClick(null, 2, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent data = shadowOf(screen).getResultIntent();
        RegionModel region = (RegionModel) data.getSerializableExtra("RegionModel");
        // The default of -1 makes a missing extra fail the comparison with 1.
        int childPosition = data.getIntExtra("childPosition", -1);
        assertEquals(1, childPosition);
        assertEquals(province.getCode(), region.getOstan().getCode());
        // The city is looked up in the returned region by the returned index, so the region and
        // the index must agree with each other.
        assertEquals(city.getCode(), region.getShahrList().get(childPosition).getCode());
    }
}
