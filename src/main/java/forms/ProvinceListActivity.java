/*
 * Builds a two-level list of provinces and their cities from ProvinceUtils. For each province it
 * keeps the Gn_Shahr list in cities and a name-only map list for SimpleExpandableListAdapter, so
 * the list's group and child positions index straight into provinces and cities. A child click
 * packs the chosen province, its full city list and the chosen city into a RegionModel and returns
 * it.
 */
package forms;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.gheyas.game.R;

import controller.utils.ProvinceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import models.Gn_Ostan;
import models.Gn_Shahr;
import models.RegionModel;

import tools.BaseActivity;

/**
 * Lists the provinces, each opening to its cities. Picking a city returns RESULT_OK with the
 * province and its city list as "RegionModel" and the city's index in that list as
 * "childPosition".
 */
public class ProvinceListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province_list);

        List<Gn_Ostan> provinces = ProvinceUtils.getProvinces();
        List<List<Gn_Shahr>> cities = new ArrayList<>();
        List<Map<String, String>> groupData = new ArrayList<>();
        List<List<Map<String, String>>> childData = new ArrayList<>();
        // One city query runs per province, all before the list is shown.
        for (Gn_Ostan province : provinces) {
            List<Gn_Shahr> shahrList = ProvinceUtils.getShahrList(province.getCode());
            cities.add(shahrList);
            // Each row map holds only the key "name", which from and to bind to text1.
            groupData.add(Collections.singletonMap("name", province.getName()));
            List<Map<String, String>> names = new ArrayList<>();
            for (Gn_Shahr shahr : shahrList)
                names.add(Collections.singletonMap("name", shahr.getName()));
            childData.add(names);
        }

        ExpandableListView listView = findViewById(R.id.provinceList_list);
        String[] from = {"name"};
        int[] to = {android.R.id.text1};
        // Groups use the platform's expandable item layout; cities use a one-line item.
        listView.setAdapter(new SimpleExpandableListAdapter(this,
                groupData, android.R.layout.simple_expandable_list_item_1, from, to,
                childData, android.R.layout.simple_list_item_1, from, to));
        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            RegionModel regionModel = new RegionModel();
            regionModel.setOstan(provinces.get(groupPosition));
            regionModel.setShahrList(cities.get(groupPosition));
            regionModel.setShahr(cities.get(groupPosition).get(childPosition));
            Intent data = new Intent();
            // Read it back with the constant RegionModel.Key_OsatanShahr, which is the extra's
            // name.
            data.putExtra(RegionModel.Key_OsatanShahr, regionModel);
            data.putExtra("childPosition", childPosition);
            setResult(RESULT_OK, data);
            // finish() comes after setResult, so the caller receives this data.
            finish();
            // Returning true marks the click as handled.
            return true;
        });
    }
}
