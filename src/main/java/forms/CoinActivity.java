/*
 * Lists fixed coin packages as buttons; tapping one starts a StoreBilling purchase for its sku.
 * The callback refreshes the balance text and marks the activity result OK so a caller can tell
 * that coins changed. An unpaid result only shows a toast.
 */
package forms;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import billing.StoreBilling;

import com.gheyas.game.R;

import elements.MessageBox;

import models.CoinBazaar;

import tools.BaseActivity;
import tools.PrefManager;

/**
 * Buys coin packages through the app store's in-app billing. Coins are added only for a purchase
 * the store reports paid.
 */
public class CoinActivity extends BaseActivity {

    /**
     * Static and fixed; the buttons appear in this order.
     */
    private static final CoinBazaar[] packages = {
            new CoinBazaar(100, 5000, "coin_100"),
            new CoinBazaar(300, 12000, "coin_300"),
            new CoinBazaar(1000, 35000, "coin_1000")};

    private final StoreBilling billing = new StoreBilling();
    private final PrefManager prefManager = new PrefManager();
    private TextView txtCoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin);
        txtCoin = findViewById(R.id.coin_txtCoin);
        LinearLayout packagesLayout = findViewById(R.id.coin_packages);
        for (CoinBazaar coinBazaar : packages) {
            Button button = new Button(this);
            button.setText(getString(R.string.coin_package, coinBazaar.getCount(), coinBazaar.getPrice()));
            // Each lambda captures its own loop variable, so every button buys its own package.
            button.setOnClickListener(v -> buy(coinBazaar));
            packagesLayout.addView(button);
        }
        // Shows the stored balance before any purchase.
        showCoin();
    }

    private void buy(CoinBazaar coinBazaar) {
        billing.purchase(this, coinBazaar.getSku(), (sku, paid) -> {
            if (paid) {
                prefManager.addCoin(coinBazaar.getCount());
                showCoin();
                // Set on every paid purchase, so a caller learns that coins were added even if the
                // user backs out afterwards.
                setResult(RESULT_OK);
                MessageBox.Toast(context, getString(R.string.coin_paid, coinBazaar.getCount()));
            } else {
                MessageBox.Toast(context, getString(R.string.coin_not_paid));
            }
        });
    }

    private void showCoin() {
        txtCoin.setText(getString(R.string.coin_your_coins, prefManager.getCoin()));
    }
}
