/*
 * Abstract base for the game's activities that applies the app language when an activity is
 * created and again when it resumes, and runs Config.transition after back presses, activity
 * starts and finishes. Sign-in success and failure both call updateUi, which swaps the sign-in and
 * sign-out bars, but only when the running activity is a MenuActivity.
 */
package com.sysalio.comun.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sysalio.comun.config.Config;
import com.sysalio.lib.activity.google.BaseGameActivity;
import com.sysalio.lib.helpers.Idioma;
import com.sysalio.lib.helpers.Logs;
import com.sysalio.trivial.R;

public abstract class MyGameActivity extends BaseGameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar is hidden before the language is set, and debug logging is turned on or off
        // to match Logs.IS_DEBUG.
        hideToolBar();
        Idioma.setLenguageApp(this);
        enableDebugLog(Logs.IS_DEBUG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The language is set again each time the activity returns to the foreground, not only
        // when it is created.
        Idioma.setLenguageApp(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Config.transition(this);
    }

    @Override
    public void startActivity(Intent i) {
        super.startActivity(i);
        Config.transition(this);
    }

    @Override
    public void finish() {
        super.finish();
        Config.transition(this);
    }


    // Finishes without the transition animation
    public void finishLateral() {
        // Calls super.finish() directly, which skips this class's own finish override and so skips
        // its Config.transition call.
        super.finish();
    }


    @Override
    public void onSignInFailed() {
        Logs.verbose("sing in FAIL " + isSignedIn() + " is sing in: " + isSignedIn());
        updateUi();
    }

    @Override
    public void onSignInSucceeded() {
        Logs.verbose("sing in Success " + isSignedIn() + " is sing in: " + isSignedIn());
        updateUi();
    }

    public void updateUi() {
        // Only a MenuActivity gets the bar swap, so for any other subclass the sign-in callbacks
        // change nothing on screen; exactly one bar is visible, with sign_out_bar shown when
        // signed in and sign_in_barr shown when signed out.
        if (this instanceof MenuActivity) {
            Logs.info("change ui: " + isSignedIn() + " is instance: " + (this instanceof MenuActivity));
            findViewById(R.id.sign_in_barr).setVisibility(isSignedIn() ? View.GONE : View.VISIBLE);
            findViewById(R.id.sign_out_bar).setVisibility(isSignedIn() ? View.VISIBLE : View.GONE);
        }
    }

}
