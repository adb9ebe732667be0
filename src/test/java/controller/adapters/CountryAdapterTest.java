/*
 * Checks that CountryAdapter keeps only countries whose name contains the typed text, ignoring
 * case, and that tapping a bound row ends the host activity with that Country as its result.
 * Filtering publishes its result asynchronously, so every query goes through the filter helper,
 * which blocks until the publish callback has fired before any item count is read.
 */
package controller.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gheyas.game.R;

import forms.UserSteps;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import models.Country;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountryAdapterTest {

    @Test
    public void filterKeepsNamesContainingTheTextAndTappingOneReturnsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Country> countries = new ArrayList<>();
        for (String name : new String[]{"Iran", "Iraq", "Germany"}) {
            Country country = new Country();
            country.setName(name);
            countries.add(country);
        }
        CountryAdapter adapter = new CountryAdapter(activity, countries);

        // "IR" keeps both Iran and Iraq, which shows the match ignores case, while Germany is
        // dropped; the empty text that follows restores all three.
        filter(adapter, "IR");
        assertEquals(2, adapter.getItemCount());
        filter(adapter, "");
        assertEquals(3, adapter.getItemCount());

        filter(adapter, "many");
        // After filtering on "many" only Germany is left, so position 0 binds it; a bare
        // FrameLayout is enough as the parent for inflating the row.
        CountryAdapter.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("Germany", ((TextView) row.itemView.findViewById(R.id.itemCountry_txtName)).getText().toString());
        row.itemView.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The extra must be the very instance from the input list, stored under Country.tableName.
        assertSame(countries.get(2), shadowOf(activity).getResultIntent().getSerializableExtra(Country.tableName));
        assertTrue(activity.isFinishing());
    }

    /**
     * Filters on the filter's own thread, and waits until the result reaches the main thread.
     */
    private static void filter(CountryAdapter adapter, String text) {
        // The latch counts down inside the filter's completion listener, which runs once the
        // filtered list has been published on the main thread; await polls until that happens.
        CountDownLatch published = new CountDownLatch(1);
        adapter.getFilter().filter(text, count -> published.countDown());
        UserSteps.await(() -> published.getCount() == 0);
    }
}
