/*
 * Sticky foreground service that keeps a ScreenReceiver registered for screen on and off
 * broadcasts. The receiver is registered in onCreate and unregistered in onDestroy, so each
 * service instance holds exactly one. Each start command moves the service to the foreground,
 * using a channel-based builder on Android O and later and the plain Notification.Builder before
 * that. DaemonService and GuardService start it when it is not running.
 */
package com.sensetime.senselock.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.sensetime.senselock.R;
import com.sensetime.senselock.receiver.ScreenReceiver;
import com.sensetime.senselock.receiver.UserPresentReceiver;

/**
 * 后台一直运行的服务
 */
public class BackService extends Service {

    private static final String logTag = "BackService";
    /**
     * DaemonService and GuardService use the same value, 17, for their foreground notifications.
     */
    private static final int notificationId = 17;

    private BroadcastReceiver screenReceiver;
    private UserPresentReceiver userPresentReceiver;

    @Override
    public void onCreate() {
        Log.i(logTag, "onCreate: ");
        super.onCreate();
        registerScreenReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        // The channel-taking builder is annotated for API 26, so it is reached only on O and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundWithChannel();
        } else {
            startForegroundLegacy();
        }

        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again and re-registers the receiver.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.i(logTag, "onDestroy: ");
        unregisterScreenReceiver();
        super.onDestroy();
    }


    @TargetApi(Build.VERSION_CODES.O)
    public void startForegroundWithChannel() {

        // The channel id is the same one the other two services use.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "deamon_service_id");
        builder.setContentTitle("BackService")
                .setContentText("")
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .build();

        startForeground(notificationId, builder.build());

    }

    public void startForegroundLegacy() {
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("")
                .setContentText("")
                .setAutoCancel(true)
                .build();
        startForeground(notificationId, notification);
    }

    private void registerScreenReceiver() {
        screenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);

        this.registerReceiver(screenReceiver, filter);
    }

    private void unregisterScreenReceiver() {
        this.unregisterReceiver(screenReceiver);
    }
}
