/*
 * Application subclass that stores itself as a static context in attachBaseContext. In onCreate it
 * reads the network state, keeps that state current through a receiver that lasts as long as the
 * process, and then starts TapsellPlus.
 */
package tools;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import ir.tapsell.plus.TapsellPlus;

/**
 * The application class named in the manifest. It holds the application context for code that
 * has none at hand (static initialisers included) and keeps isNetworkConnected current from the
 * device's connectivity.
 */
public class BaseApplication extends Application {
    /**
     * Set once per process and never cleared; it is null only before attachBaseContext runs.
     */
    private static Context context;

    public static boolean isNetworkConnected;

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Stores the application object itself rather than base. This runs before onCreate of the
        // application and of its content providers.
        context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Read directly so the flag is right before the first connectivity broadcast arrives.
        isNetworkConnected = Common.isNetworkAvailable();
        // Registered on the application and never unregistered, so it lives as long as the
        // process.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                isNetworkConnected = Common.isNetworkAvailable();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        TapsellPlus.initialize(this, EnumManager.AdViewMode.main.getKey());
    }
}
