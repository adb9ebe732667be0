/*
 * Shows the country list in a RecyclerView and narrows it as the user types in the search toolbar.
 * onCreate inflates the layout, wires the adapter and toolbar, attaches the back and text
 * listeners, then sets the toolbar title. Each text change goes to the adapter's filter, and the
 * toolbar's back button closes the activity.
 */
package forms;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gheyas.game.R;

import controller.adapters.CountryAdapter;
import controller.utils.CountryUtils;

import elements.SearchToolbarView;

import java.util.ArrayList;
import java.util.List;

import models.Country;

import tools.BaseActivity;

public class CountryRecyclerActivity extends BaseActivity {

    private List<Country> countrySamples = new ArrayList<>();

    private CountryAdapter countryAdapter;
    private RecyclerView countryRecycler;
    SearchToolbarView searchToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_recycler);
        // initView must run first, because the listener and title methods below use searchToolbar,
        // which stays null until it is looked up there.
        initView();
        backListener();
        textChangeListener();
        titleset();
    }

    void initView() {
        countryRecycler = findViewById(R.id.recycler_countryRecycler);
        // The adapter receives the names from CountryUtils and does the filtering requested in
        // afterTextChanged.
        countryAdapter = new CountryAdapter(context, CountryUtils.getCountriesName());
        countryRecycler.setLayoutManager(new LinearLayoutManager(countryRecycler.getContext()));
        countryRecycler.setAdapter(countryAdapter);
        searchToolbar = findViewById(R.id.region_country_expandable_searchBar);
    }

    void backListener(){
        searchToolbar.setOnBackListener(new SearchToolbarView.OnBackClickListener() {
            @Override
            public void OnBackClick(View view) {
                finish();
            }
        });
    }

    void textChangeListener(){
        searchToolbar.setOnTextChangeListener(new SearchToolbarView.OnTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs once per edit with the full current query string, not only the
                // changed characters.
                countryAdapter.getFilter().filter(s.toString());
            }
        });
    }

    private void titleset(){
        searchToolbar.setText(getString(R.string.select_country));
    }
}
