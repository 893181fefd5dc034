/*
 * Forms one half of a mutual keep-alive pair with GuardService. Each start command moves this
 * service to the foreground and binds to GuardService with BIND_IMPORTANT. Once connected, it
 * starts BackService if that is not running. If the connection drops, it starts GuardService and
 * binds to it again. The empty KeepAliveConnection binder it returns exists only so GuardService's
 * bind to it can succeed.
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

public class DaemonService extends Service {


    private static final int notificationId = 17;

    @Override
    public IBinder onBind(Intent intent) {
        // The stub implements nothing; returning a non-null binder is what lets GuardService's
        // connection reach onServiceConnected.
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
        // Binding happens on every start command, so repeated starts call bindService again with
        // the same connection object.
        this.bindService(new Intent(this, GuardService.class), guardConnection, Context.BIND_IMPORTANT);
        //START_STICKY 即使服务因内存不足而被系统杀死，也能自动重建。
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the binding to GuardService that is held through guardConnection.
        unbindService(guardConnection);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void startForegroundWithChannel() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "deamon_service_id");
        builder.setContentTitle("DaemonService")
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


    private ServiceConnection guardConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The running check avoids a redundant start request when BackService is already
            // alive.
            if (!ServiceUtils.isServiceRunning(getApplicationContext(), BackService.class.getName())) {
                Intent intent = new Intent(DaemonService.this, BackService.class);
                startService(intent);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A disconnect means GuardService's process went away; starting it before rebinding
            // brings it back as a started service as well as a bound one, which restores the pair.
            startService(new Intent(DaemonService.this, GuardService.class));
            bindService(new Intent(DaemonService.this, GuardService.class),
                    guardConnection, Context.BIND_IMPORTANT);
        }
    };


}
