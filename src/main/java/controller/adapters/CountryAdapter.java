/*
 * Binds country names into item_country rows from filteredCountries, which starts as the full list
 * and is swapped out by the adapter's Filter. Filtering always scans the full countries list, so
 * widening the typed text brings back rows hidden earlier. publishResults then replaces the shown
 * list and redraws every row.
 */
package controller.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gheyas.game.R;

import java.util.ArrayList;
import java.util.List;

import models.Country;

/**
 * Lists country names, filtered by the part of a name typed. Tapping a country returns it to the
 * calling screen under the extra Country.tableName and closes the list.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.ViewHolder> implements Filterable {

    /**
     * Must be the Activity that shows the list, since a tap casts it to set the result and finish.
     */
    private Context context;
    private List<Country> countries;
    private List<Country> filteredCountries;

    public CountryAdapter(Context context, List<Country> countries) {
        this.context = context;
        this.countries = countries;
        this.filteredCountries = countries;
    }

    @Override
    public int getItemCount() {
        return filteredCountries.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName;

        ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.itemCountry_txtName);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder h, int position) {
        final Country country = filteredCountries.get(position);
        h.txtName.setText(country.getName());
        // The tapped country is captured on each bind, so a recycled row returns the country it
        // now shows.
        h.itemView.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra(Country.tableName, country);
            ((Activity) context).setResult(Activity.RESULT_OK, data);
            ((Activity) context).finish();
        });
    }

    /**
     * Keeps the countries whose name contains the text, ignoring case; an empty text keeps all.
     */
    @Override
    public Filter getFilter() {
        return filter;
    }

    private final Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // A null constraint counts as empty text, so every country matches; for the text "an",
            // both Iran and Japan match.
            String text = constraint == null ? "" : constraint.toString().toLowerCase();
            List<Country> result = new ArrayList<>();
            for (Country country : countries) {
                if (country.getName().toLowerCase().contains(text))
                    result.add(country);
            }
            FilterResults results = new FilterResults();
            results.values = result;
            results.count = result.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread; the shown list is replaced rather than filtered in place,
            // so countries itself never changes.
            filteredCountries = (List<Country>) results.values;
            notifyDataSetChanged();
        }
    };
}
