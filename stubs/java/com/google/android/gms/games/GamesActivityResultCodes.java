// Stand-in for Google Play Games (com.google.android.gms.games): the result a games screen gives
// when the player signed out there.
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    public static final int RESULT_RECONNECT_REQUIRED = 10001;
}
