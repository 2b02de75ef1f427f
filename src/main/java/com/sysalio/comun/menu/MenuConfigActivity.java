/*
 * Edits two settings: the seek bar position is converted from the stored speech rate when the
 * screen opens and back again on Save, and the checkbox mirrors whether speech is on. Nothing is
 * stored before Save, so leaving with back keeps the old values.
 */
package com.sysalio.comun.menu;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.sysalio.comun.ads.AdMobParams;
import com.sysalio.comun.config.Config;
import com.sysalio.lib.activity.BasicActionBarActivity;
import com.sysalio.trivial.R;
import com.sysalio.trivial.TextToSpeechSysalio;

/**
 * Settings: the speech rate and whether the question is spoken. Save keeps them and answers
 * RESULT_OK, so the game reloads them.
 */
public class MenuConfigActivity extends BasicActionBarActivity {
	/** The seek bar's 0 is a rate of 0.5; each step adds 0.1. */
	private static final int MIN_VELOCITAT = 5;

	private SeekBar seekBarVelocitat;
	private CheckBox checkBoxSo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_config);
		actionBar(getString(R.string.settings), true);
		initVariables();
		clickListener();
		Config.addReportVariables(this);
		AdMobParams.showSmallConfig(this);
	}

	@Override
	public void initVariables() {
		seekBarVelocitat = (SeekBar) findViewById(R.id.seekBarVelocitat);
		checkBoxSo = (CheckBox) findViewById(R.id.checkBoxSo);
		// Rate to position: a stored 1.0 gives round(1.0 * 10) - 5 = 5; rounding keeps a float
		// such as 0.79999 on 8 - 5 = 3 instead of dropping to 2.
		seekBarVelocitat.setProgress(Math.round(Config.getVelocitat(this) * 10) - MIN_VELOCITAT);
		checkBoxSo.setChecked(TextToSpeechSysalio.isSO(this));
	}

	@Override
	public void clickListener() {
		buttonClickEffect(findViewById(R.id.buttonGuardar));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonGuardar) {
			// Position back to rate: 5 gives (5 + 5) / 10f = 1.0; the f suffix keeps the division
			// from being integer division.
			Config.setVelocitat(this, (seekBarVelocitat.getProgress() + MIN_VELOCITAT) / 10f);
			TextToSpeechSysalio.setSo(this, checkBoxSo.isChecked());
			setResult(RESULT_OK);
			finish();
		}
	}
}
