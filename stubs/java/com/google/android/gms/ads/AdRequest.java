// Stand-in for the AdMob SDK (com.google.android.gms.ads): an ad request. Setting noFill makes
// every AdMob load (banner and interstitial) fail, so the callers' fallbacks run.
package com.google.android.gms.ads;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    /** When true, the network has no ad for any request. */
    public static boolean noFill;

    // Error code passed to onAdFailedToLoad when there is no ad.
    static final int ERROR_NO_FILL = 3;

    public static class Builder {

        // Test devices only change which ads the real network serves; nothing here depends on them.
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
