/*
 * Tracks GDPR location and user consent in preferences and passes the consent on to the ad network
 * adapters. getGdprStatus reads the stored location and starts an asynchronous lookup when there
 * is none; for EU users it maps the stored consent value to a status. checkConsent shows the
 * consent dialog at most once per process, and only while consent is still unknown. A dialog
 * answer or updateConsent goes through applyConsent, which stores the value, updates
 * DataProvider's Android id and tells each adapter.
 */
package ir.tapsell.plus;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;

import ir.tapsell.plus.model.DefaultErrorModel;
import ir.tapsell.plus.model.GdprEnum;
import ir.tapsell.plus.model.LocationEuropean;

import ir.tapsell.plus.api.ApiCallback;
import ir.tapsell.plus.api.ApiClient;
import ir.tapsell.plus.adnetwork.applovin.AppLovinAdapter;
import ir.tapsell.plus.adnetwork.chartboost.ChartBoostAdapter;
import ir.tapsell.plus.adnetwork.facebook.FacebookAdapter;
import ir.tapsell.plus.adnetwork.tapsell.TapsellAdLoader;
import ir.tapsell.plus.adnetwork.unityads.UnityAdsAdapter;
import ir.tapsell.plus.adnetwork.vungle.VungleAdapter;

import okhttp3.Call;

public class GdprManager {
    /**
     * Static, so it lasts for the life of the process: once set, checkConsent never shows the
     * dialog again, even if no answer was recorded.
     */
    private static boolean dialogShown = false;

    static void showConsentDialog(final Activity activity, final ConsentCallback callback) {
        // Create the fragment and show it as a dialog.
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        // Removing an earlier fragment with the same tag keeps two consent dialogs from stacking.
        Fragment prev = activity.getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        ConsentDialog newFragment = new ConsentDialog();
        newFragment.show(ft, "dialog");

        // onNo stores 1 and onYes stores 2. On this path callback may be null.
        newFragment.setListener(new ConsentDialogListener() {
            @Override
            public void onNo() {
                applyConsent(activity, 1);
                if (callback != null)
                    callback.onDone();
            }

            @Override
            public void onYes() {
                applyConsent(activity, 2);
                if (callback != null)
                    callback.onDone();
            }
        });

        dialogShown = true;
    }

    static void checkConsent(final Activity activity, final ConsentCallback callback) {
        // The dialog path calls back only after the user answers, while every other status calls
        // back at once. That branch calls callback with no null check, so callers have to pass
        // one.
        if (getGdprStatus() == GdprEnum.UNKNOWN_USER_CONSENT && !dialogShown) {
            showConsentDialog(activity, callback);
        } else {
            callback.onDone();
        }
    }

    public static void updateConsent(Context context, boolean consent) {
        // true maps to 2 (approved) and false to 1 (declined).
        if (consent)
            applyConsent(context, 2);
        else
            applyConsent(context, 1);

    }

    // consent: 1 = declined, 2 = approved
    public static void applyConsent(Context context, int consent) {
        // The raw value is stored. Any value other than 2 turns consent off in the adapters, but a
        // value such as 3 later reads back as UNKNOWN_USER_CONSENT rather than USER_DECLINE.
        PreferencesManager.getInstance().putInt("PREF_GDPR_CONSENT", consent);

        // Only approval releases the Android id into userInfo. A decline takes it out again.
        if (consent == 2) {
            DataProvider.getInstance().applyAndroidId();
            UnityAdsAdapter.setGdprConsent(context, true);
            ChartBoostAdapter.setGdprConsent(context, true);
            TapsellAdLoader.setGdprConsent(true);
            AppLovinAdapter.setGdprConsent(context, true);
            VungleAdapter.setGdprConsent(true);
            FacebookAdapter.setGdprConsent(context, true);
        } else {
            // Requires DataProvider.init to have built userInfo already.
            DataProvider.getInstance().userInfo.androidId = null;
            DataProvider.getInstance().androidIdSynced = false;
            UnityAdsAdapter.setGdprConsent(context, false);
            ChartBoostAdapter.setGdprConsent(context, false);
            TapsellAdLoader.setGdprConsent(false);
            AppLovinAdapter.setGdprConsent(context, false);
            VungleAdapter.setGdprConsent(false);
            FacebookAdapter.setGdprConsent(context, false);
        }
    }

    static GdprEnum getGdprStatus() {
        final GdprEnum gdprStatus;
        String location = PreferencesManager.getInstance().getString("PREF_GDPR_LOCATION", "");
        // Until a lookup succeeds, every call returns UNKNOWN_LOCATION and starts another lookup.
        if (location == null || location.isEmpty()) {
            gdprStatus = GdprEnum.UNKNOWN_LOCATION;
            fetchLocation();
        } else if (location.equals("GDPR_OUTSIDE_EU")) {
            gdprStatus = GdprEnum.OUTSIDE_EU;
        } else {
            // Any stored location other than the outside-EU marker is treated as EU, so the stored
            // consent value decides the status.
            int consent = PreferencesManager.getInstance().getInt("PREF_GDPR_CONSENT", 0);
            switch (consent) {
                case 1:
                    gdprStatus = GdprEnum.USER_DECLINE;
                    break;
                case 2:
                    gdprStatus = GdprEnum.USER_APPROVED;
                    break;
                default:
                    gdprStatus = GdprEnum.UNKNOWN_USER_CONSENT;
                    break;
            }
        }

        return gdprStatus;
    }


    private static void fetchLocation() {
        // Failures and error replies store nothing, so the next status check asks again.
        ApiClient.getLocationEuropean(new ApiCallback<LocationEuropean, DefaultErrorModel>() {
            @Override
            public void onFailure(Call call, Throwable e) {
            }

            @Override
            public void onSuccess(Call call, LocationEuropean data) {
                onLocationReceived(data);
            }

            @Override
            public void onError(Call call, DefaultErrorModel errorModel) {
            }
        });
    }

    private static void onLocationReceived(LocationEuropean data) {
        // EU users still need consent, so only users outside the EU get the Android id applied
        // right away.
        if (data.result) {
            PreferencesManager.getInstance().putString("PREF_GDPR_LOCATION", "GDPR_EU");
        } else {
            PreferencesManager.getInstance().putString("PREF_GDPR_LOCATION", "GDPR_OUTSIDE_EU");
            DataProvider.getInstance().applyAndroidId();
        }

    }
}
