/*
 * Mirror of DaemonService, forming the other half of the keep-alive pair. On each start command it
 * moves to the foreground, binds to DaemonService with BIND_IMPORTANT, and returns START_STICKY so
 * the system recreates it after a kill. A successful connection starts BackService if that is not
 * running. A lost connection starts DaemonService again and rebinds, so either service can revive
 * the other.
 */
package com.sensetime.senselock.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.sensetime.qinhaihang_vendor.commonutils.ServiceUtils;
import com.sensetime.senselock.R;
import com.sensetime.senselock.aidl.KeepAliveConnection;

public class GuardService extends Service {

    private static final int notificationId = 17;

    public GuardService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // An empty stub is enough, because DaemonService only needs the bind to complete.
        return new KeepAliveConnection.Stub() {
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundWithChannel();
        } else {
            startForegroundLegacy();
        }

        // Every start command issues this bind again with the same daemonConnection object.
        this.bindService(new Intent(this, DaemonService.class), daemonConnection, Context.BIND_IMPORTANT);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the binding to DaemonService held through daemonConnection.
        unbindService(daemonConnection);
    }


    @TargetApi(Build.VERSION_CODES.O)
    public void startForegroundWithChannel() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "deamon_service_id");//前台启动时需要startForeground
        builder.setContentTitle("GuardService")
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


    private ServiceConnection daemonConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Both halves of the pair run this same check, so BackService is started by whichever
            // connection completes first.
            if (!ServiceUtils.isServiceRunning(getApplicationContext(), BackService.class.getName())) {
                Intent intent = new Intent(GuardService.this, BackService.class);
                startService(intent);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // onServiceDisconnected fires when DaemonService's process dies; starting it, then
            // rebinding with the same connection, recreates it and reconnects this pair.
            startService(new Intent(GuardService.this, DaemonService.class));
            bindService(new Intent(GuardService.this, DaemonService.class),
                    daemonConnection, Context.BIND_IMPORTANT);
        }
    };
}
