package billing;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the app store's in-app billing (the store app and its billing service are not
 * rebuilt here). Every purchase is answered unpaid; only a test's own call to setPaid marks the
 * next purchase of that sku as paid.
 */
public class StoreBilling {

    public interface OnPurchaseFinished {
        void onPurchaseFinished(String sku, boolean paid);
    }

    private static final Set<String> paidSkus = new HashSet<>();

    /**
     * For tests only: the next purchase of sku is answered paid, once.
     */
    public static void setPaid(String sku) {
        paidSkus.add(sku);
    }

    public void purchase(Activity activity, String sku, OnPurchaseFinished listener) {
        listener.onPurchaseFinished(sku, paidSkus.remove(sku));
    }
}
