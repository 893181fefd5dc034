/*
 * Registers a FileProvider subclass that adds no behaviour of its own.
 */
package com.sensetime.senselock.provider;

import android.support.v4.content.FileProvider;

public class PhotoProvider extends FileProvider {
    @Override
    public boolean onCreate() {
        return super.onCreate();
    }
}
