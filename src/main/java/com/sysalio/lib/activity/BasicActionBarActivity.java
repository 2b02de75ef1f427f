package com.sysalio.lib.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.sysalio.lib.R;
import com.sysalio.lib.activity.helpers.Util;

/**
 * Base screen with an action bar. Layouts send their clicks to onClick through
 * android:onClick="onClick".
 */
public abstract class BasicActionBarActivity extends Activity implements View.OnClickListener {
	private static final int BACK_INTERVAL = 2000;
	private boolean isDoubleBackToClose = false;
	private boolean isBackPressedOnce = false;

	public abstract void initVariables();

	public abstract void clickListener();

	@Override
	public abstract void onClick(View v);

	/**
	 * Sets the title; with homeAsUp the bar shows the up arrow, which goes back.
	 */
	public void actionBar(String title, boolean homeAsUp) {
		ActionBar bar = getActionBar();
		bar.setTitle(title);
		bar.setDisplayHomeAsUpEnabled(homeAsUp);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Hides the status bar, so the screen runs full screen. The action bar stays as it is.
	 */
	public void hideToolBar() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public ActionBar getActionbar() {
		return getActionBar();
	}

	/**
	 * From now on the first back press only shows a toast; a second one within two seconds goes
	 * back.
	 */
	public void doubleBackPressToClose() {
		isDoubleBackToClose = true;
	}

	@Override
	public void onBackPressed() {
		if (isDoubleBackToClose && !isBackPressedOnce) {
			isBackPressedOnce = true;
			showToast(R.string.press_back_again);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					isBackPressedOnce = false;
				}
			}, BACK_INTERVAL);
			return;
		}
		super.onBackPressed();
	}

	public void showToast(int idString) {
		Util.showToast(this, idString);
	}

	public void buttonClickEffect(View view) {
		Util.buttonClickEffect(view);
	}
}
