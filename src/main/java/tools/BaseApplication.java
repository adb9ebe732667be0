package tools;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import ir.tapsell.plus.TapsellPlus;

/**
 * The application class named in the manifest. It holds the application context for code that
 * has none at hand (static initialisers included) and keeps isNetworkConnected current from the
 * device's connectivity.
 */
public class BaseApplication extends Application {
    private static Context context;

    public static boolean isNetworkConnected;

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        updateNetworkConnected();
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateNetworkConnected();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        TapsellPlus.initialize(this, EnumManager.AdViewMode.main.getKey());
    }

    private void updateNetworkConnected() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        isNetworkConnected = info != null && info.isConnected();
    }
}
