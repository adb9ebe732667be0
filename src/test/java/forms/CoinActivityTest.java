/*
 * Buys coin packages in CoinActivity through StoreBilling: an unpaid answer adds no coins and
 * shows the coin_not_paid toast, a paid product adds its coins, and tapping the same paid package
 * again adds nothing more.
 */
package forms;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import billing.StoreBilling;

import com.gheyas.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tools.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class CoinActivityTest {

    @Test
    public void coinsAreAddedOnlyForAPaidPurchase() throws Exception {
        UserSteps.freshDevice();
        CoinActivity screen = Robolectric.buildActivity(CoinActivity.class).setup().get();
        LinearLayout packages = screen.findViewById(R.id.coin_packages);

        packages.getChildAt(0).performClick();
        assertEquals("the store answers unpaid", 0, new PrefManager().getCoin());
        assertEquals(screen.getString(R.string.coin_not_paid), ShadowToast.getTextOfLatestToast());

        // Marks the product coin_300 as paid; the second package is expected to be that product,
        // worth 300 coins.
        StoreBilling.setPaid("coin_300");
        packages.getChildAt(1).performClick();
        assertEquals(300, new PrefManager().getCoin());
        // A second tap on the same paid package leaves the balance at 300, so the payment is
        // credited only once.
        packages.getChildAt(1).performClick();
        assertEquals("paid once", 300, new PrefManager().getCoin());
    }
}
