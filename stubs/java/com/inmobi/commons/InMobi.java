// Stand-in for the InMobi SDK (com.inmobi.commons): the SDK entry point.
package com.inmobi.commons;

import android.app.Activity;

public class InMobi {

    // There is no network session to open here, so there is nothing to set up.
    public static void initialize(Activity activity, String appId) {
    }
}
