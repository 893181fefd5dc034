/*
 * Stand-in for androidx.work's Constraints (early API, not served): the network type and the
 * device-idle requirement, checked by WorkManager before each run.
 */
package androidx.work;

import android.content.Context;
import android.os.PowerManager;

/**
 * Only the network type and device idle are kept here; the real Constraints also offers charging,
 * battery-not-low and storage-not-low requirements.
 */
public final class Constraints {
    private final NetworkType requiredNetworkType;
    private final boolean requiresDeviceIdle;

    private Constraints(Builder builder) {
        requiredNetworkType = builder.requiredNetworkType;
        requiresDeviceIdle = builder.requiresDeviceIdle;
    }

    boolean hold(Context context) {
        if (requiredNetworkType != NetworkType.NOT_REQUIRED) {
            return false;
        }
        return !requiresDeviceIdle
                || ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isDeviceIdleMode();
    }

    public static final class Builder {
        private NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;
        private boolean requiresDeviceIdle;

        public Builder setRequiredNetworkType(NetworkType networkType) {
            requiredNetworkType = networkType;
            return this;
        }

        public Builder setRequiresDeviceIdle(boolean requiresDeviceIdle) {
            this.requiresDeviceIdle = requiresDeviceIdle;
            return this;
        }

        public Constraints build() {
            return new Constraints(this);
        }
    }
}
