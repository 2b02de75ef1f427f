package com.sysalio.comun.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sysalio.comun.ads.AdMobParams;
import com.sysalio.comun.ads.FullAds;
import com.sysalio.comun.config.Config;
import com.sysalio.comun.menu.dialogs.AppProVersion;
import com.sysalio.lib.activity.dialog.DialogPrivacy;
import com.sysalio.lib.admob.AdMob;
import com.sysalio.lib.admob.AdsParams;
import com.sysalio.trivial.R;
import com.sysalio.trivial.basededades.DialogSelectLanguage;
import com.sysalio.trivial.basededades.ParamsBDD;
import com.sysalio.trivial.earnCoins.CoinsHelper;

/**
 * The launcher: one button for each game mode, the question database's language and the Play
 * Games sign-in.
 */
public class MenuActivity extends MyGameActivity {

	/** The question database is missing or broken: a mode click asks for the download first. */
	public static boolean isNeedToInstallDataBase;
	/** Downloads the database from the server's test folder. */
	public static boolean provarBDD = false;

	private static final int[] BUTTONS_MODE = { R.id.buttonCiencia, R.id.buttonArte, R.id.buttonEntretenimiento,
			R.id.buttonHistoria, R.id.buttonDeporte, R.id.buttonGeografia, R.id.buttonNormal, R.id.buttonEntrena };
	private static final int[] MODES = { Config.MODE_CIENCIA, Config.MODE_ARTE, Config.MODE_ENTRETENIMIENTO,
			Config.MODE_HISTORIA, Config.MODE_DEPORTE, Config.MODE_GEOGRAFIA, Config.MODE_NORMAL, Config.MODE_ENTRENA };

	private ImageView buttonLanguage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		initVariables();
		clickListener();
		Config.addReportVariables(this);

		DialogPrivacy.show(this);
		// The version check may remove the database, so it runs before the database is checked.
		new ComprovacioBDD(this);
		isNeedToInstallDataBase = ParamsBDD.needInstallDB(this);
		AppProVersion.app_launched(this);
		if (CoinsHelper.isDaylyReward(this)) {
			CoinsHelper.upCoins(this, CoinsHelper.getDaylyCoins(this));
		}

		AdMobParams.showSmallMain(this);
		AdsParams adsParams = new AdsParams();
		adsParams.MY_ADMOB_FULL_ID = AdMobParams.MY_ADMOB_FULL_MAIN_ID;
		new FullAds(this, adsParams, AdMob.isAdmob(this)).showFullSplash();
	}

	@Override
	public void initVariables() {
		buttonLanguage = (ImageView) findViewById(R.id.imageViewLanguage);
		buttonLanguage.setBackgroundDrawable(ParamsBDD.getDrawableDBLanguage(this));
	}

	@Override
	public void clickListener() {
		for (int id : BUTTONS_MODE) {
			buttonClickEffect(findViewById(id));
		}
		buttonClickEffect(buttonLanguage);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.imageViewLanguage) {
			// NO_ID names no view, so after a download no game starts.
			new DialogSelectLanguage(this, View.NO_ID, buttonLanguage).show();
		} else if (id == R.id.button_sign_in) {
			beginUserInitiatedSignIn();
		} else if (id == R.id.button_sign_out) {
			signOut();
		} else {
			for (int i = 0; i < BUTTONS_MODE.length; i++) {
				if (BUTTONS_MODE[i] == id) {
					startMode(id, MODES[i]);
				}
			}
		}
	}

	private void startMode(int id, int mode) {
		if (isNeedToInstallDataBase) {
			// After the download the dialog clicks this view again, and the game starts.
			new DialogSelectLanguage(this, id, buttonLanguage).show();
		} else {
			Config.startGame(this, true, mode);
		}
	}
}
