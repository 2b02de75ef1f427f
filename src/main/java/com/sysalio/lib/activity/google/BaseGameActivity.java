package com.sysalio.lib.activity.google;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.sysalio.lib.activity.BasicActionBarActivity;
import com.sysalio.lib.helpers.Logs;
import com.sysalio.lib.helpers.Shared;

/**
 * Screen with Play Games sign-in: one client per screen. It connects at start when the player
 * signed in before and has not signed out; otherwise it reports onSignInFailed.
 */
public abstract class BaseGameActivity extends BasicActionBarActivity implements GoogleApiClient.ConnectionCallbacks {
	private static final String IS_SIGNED_IN = "GAMES_SIGNED_IN";
	private GoogleApiClient apiClient;
	private boolean isDebugLog = false;

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apiClient = new GoogleApiClient.Builder(this, this).build();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (Shared.getData(this, IS_SIGNED_IN, false)) {
			debugLog("connecting");
			apiClient.connect();
		} else {
			onSignInFailed();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		apiClient.disconnect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debugLog("signed in");
		onSignInSucceeded();
	}

	public void enableDebugLog(boolean enabled) {
		isDebugLog = enabled;
	}

	private void debugLog(String msg) {
		if (isDebugLog) {
			Logs.debug("BaseGameActivity: " + msg);
		}
	}

	public boolean isSignedIn() {
		return apiClient != null && apiClient.isConnected();
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	/**
	 * The sign-in button: remembers the choice, so the next start signs in by itself.
	 */
	public void beginUserInitiatedSignIn() {
		Shared.saveData(this, IS_SIGNED_IN, true);
		apiClient.connect();
	}

	public void signOut() {
		Shared.saveData(this, IS_SIGNED_IN, false);
		apiClient.disconnect();
		debugLog("signed out");
		onSignInFailed();
	}
}
