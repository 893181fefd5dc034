package com.sensetime.senselock;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.sensetime.loadimagelibrary.ImageLoader;
import com.sensetime.qinhaihang_vendor.commonutils.LockStore;
import com.sensetime.senselock.manager.CrashHandler;
import com.sensetime.senselock.task.WorkerThreadHelper;

public class StApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else runs. Constants.FEATURE_DIR reads getAppContext() while
        // Constants is being loaded, so Constants must not be touched before this line.
        appContext = getApplicationContext();

        // The crash handler is installed before the worker thread and library setup.
        CrashHandler.getInstance().init(appContext);

        WorkerThreadHelper.prepare();

        initLibraries();
    }

    /**
     * Null until onCreate runs. It holds the application context, not an activity, so keeping it
     * in a static field does not pin a screen.
     */
    public static Context getAppContext() {
        return appContext;
    }


    private void initLibraries() {
        LockStore.initPreferences(appContext);
        ImageLoader.initConfig();

        createNotificationChannels();
    }

    /**
     * NotificationChannel exists only from API 26, so older versions skip this entirely.
     */
    private void createNotificationChannels() {
        // Create the NotificationChannels, but only
        // on Versions >= 8.0 (Build.VERSION_CODES.O)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(
                    Constants.KEY_DAEMON_SERVICE_ID,
                    Constants.KEY_DAEMON_SERVICE_NAME,
                    NotificationManager.IMPORTANCE_LOW);
        }
    }

    /**
     * Create a notification channel
     * @param channelID unique id of the notification channel in app package
     * @param channelNAME channel name visible to users
     * @param level importance level of the notification channel
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelID, String channelNAME, int level){
        // The id has to stay the same between releases. A new id makes the system treat it as a
        // separate channel.
        NotificationChannel channel = new NotificationChannel(channelID, channelNAME, level);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }
}
