package com.rentalio.services.background;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.services.R;
import com.rentalio.services.adapter.KitabooServiceAPI;

/**
 * This Service will be running continuously on the background for Syncing
 * offline changes
 */
public class UnboundedBackgroudSyncService extends Service {

    private volatile boolean stopService;
    public static final String BROADCAST_START_TIMEOUT = "com.rentalio.kitaboo.cloudreader.UnboundedBackgroudSyncService";
    private SharedPreferences _myPrefs;
    private Context _context;

    /**
     * Listens for the start and stop broadcasts and starts the sync: each time the service is
     * created (after sign-in, or again by the system) one sync loop runs until the stop broadcast.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LocalBroadcastManager.getInstance(this).registerReceiver(startAndStopResetSessionTimeoutService, new IntentFilter(BROADCAST_START_TIMEOUT));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(BROADCAST_START_TIMEOUT).putExtra("stopService", false));
    }

    /**
     * BroadcastReceiver, which will receive the broadcast to start or
     * stop the Background sync process.
     */
    public BroadcastReceiver startAndStopResetSessionTimeoutService = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            try {

                _context = context;
                Bundle b = intent.getExtras();
                stopService = b.getBoolean("stopService");

                if (stopService) {
                    stopSelf();
                } else {

                    Thread merge = new Thread(new Runnable() {
                        public void run() {
                            while (!stopService) {
                                KitabooServiceAPI.getObject().getServiceAdapter().backgroundSync(0L, UserController.getInstance(getBaseContext()).getUserVO().getUserID());

                                try {
                                    Thread.sleep(Integer.parseInt(getResources().getString(R.string.sync_scheduler_timout_limit)));
                                } catch (InterruptedException e) {

                                }
                            }
                        }
                    });

                    // Set the thread as daemon. It will die when the process
                    // will be killed.
                    merge.setDaemon(true);
                    merge.start();
                }
            } catch (Exception exe) {
                exe.printStackTrace();
            }
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        /**
         * When destroyed is being called due to termination, then in this case
         * stop the process.
         */
        stopService = true;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(startAndStopResetSessionTimeoutService);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

}
