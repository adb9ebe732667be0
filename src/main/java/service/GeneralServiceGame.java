/*
 * Service that registers a connectivity receiver in onCreate and removes it in onDestroy. Both the
 * receiver and each onStartCommand call askNotify once the network is up. askNotify builds an
 * identity from the stored customer id and last notice id, sends it, and posts the answer only
 * when it is newer than the stored id.
 */
package service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import api.BaseApi;
import api.SuccessListener;

import forms.MainActivity;

import models.CustomerIdentityModel;
import models.Notify;

import tools.Common;
import tools.PrefManager;

/**
 * Started by Splash. Whenever the network is up (at start and each time it comes back) it asks the
 * server for the notice after the last one seen, and hands a new one to Common.setNotify, which
 * posts it as a notification and stores it for the messages tab.
 */
public class GeneralServiceGame extends Service {

    /**
     * Set before each request and cleared in both the success and the fail listener. BaseApiTest
     * checks that listeners run on the main thread, as onReceive and onStartCommand do, so the
     * flag is only touched on that thread.
     */
    private boolean asking;

    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity broadcasts also arrive when the network goes down, so availability is
            // checked before asking.
            if (Common.isNetworkAvailable())
                askNotify();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Common.isNetworkAvailable())
            askNotify();
        // START_STICKY has the system restart the service after its process is killed; the intent
        // is then null, and this method never reads it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    /**
     * One request at a time, so a notice is not stored twice.
     */
    private void askNotify() {
        if (asking)
            return;
        asking = true;
        PrefManager prefManager = new PrefManager();
        CustomerIdentityModel identity = new CustomerIdentityModel();
        identity.setKey(Common.getApiKey());
        identity.setCustomerID(prefManager.getCustomerID());
        identity.setBanner(false);
        // The server answers with a notice after this id, and the id is read from preferences
        // again on each request.
        identity.setLastNoticeId(prefManager.getLastNoticeId());
        BaseApi.getInstance().SendNotify(identity, new SuccessListener() {
            @Override
            public <T> void onSuccess(T response) {
                asking = false;
                Notify notify = (Notify) response;
                // A null answer means there is no notice. An id that is not above the stored one
                // is ignored, so an answer already seen is not posted twice.
                if (notify != null && notify.getID() > prefManager.getLastNoticeId())
                    Common.setNotify(notify.getID(), notify.getIcon(), notify.getBigIcon(), notify.getTitle(),
                            notify.getBody(), MainActivity.class, notify.getUrl(), "Notice");
            }
        }, message -> asking = false);
    }
}
