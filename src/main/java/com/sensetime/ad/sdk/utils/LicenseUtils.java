package com.sensetime.ad.sdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LicenseUtils {
    private static final String LICENSE_ASSET_NAME = "SenseME.lic";

    /**
     * Reads the SDK's licence file from the app's assets; throws IOException when none ships.
     */
    public static String readLicenseFromAssets(Context context) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileUtils.copy(context.getAssets().open(LICENSE_ASSET_NAME), out);
        return out.toString("UTF-8");
    }
}
