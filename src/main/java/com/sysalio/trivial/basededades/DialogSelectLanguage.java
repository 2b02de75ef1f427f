/*
 * Shows a dialog listing six languages, whose order must match getSpinnerID and getIDLanguage. A
 * worker thread computes needInstallDB through ParamsBDD and posts to handler, which rebuilds the
 * adapter so the highlight follows that value. Picking a language that needs its database hands
 * off to ParamsBDD.downloadDB, whose completion leads to finishDialog; otherwise the choice is
 * saved at once, the row highlighted, the menu button image updated, and the dialog closed after
 * 500 ms. The chosen language travels through the static ParamsBDD.newLanguage.
 */
package com.sysalio.trivial.basededades;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysalio.comun.menu.MenuActivity;
import com.sysalio.lib.helpers.Idioma;
import com.sysalio.lib.helpers.Logs;
import com.sysalio.trivial.R;

import java.util.ArrayList;
import java.util.Locale;

public class DialogSelectLanguage extends Dialog {
	public MenuActivity	menuActivity;
	public int			id;

	private int					spinnerPos;
	private ImageView			buttonToRefreshImage;
	private ArrayList<Language>	arrayLanguage;
	public boolean				needInstallDB;
	private AdapterLanguages	adapterLanguages;
	public ListView				listViewLanguage;

	/**
	 * constructor per defecte
	 * 
	 * @param menuActivity
	 */
	public DialogSelectLanguage(final MenuActivity menuActivity, int id, ImageView buttonLanguage) {
		super(menuActivity);
		// el title s'ha de posar abans del content view perque no peti!
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_select_language);
		this.menuActivity = menuActivity;
		this.id = id;
		this.buttonToRefreshImage = buttonLanguage;

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(menuActivity.getString(R.string.language));
		listViewLanguage = (ListView) findViewById(R.id.listViewLanguage);

		arrayLanguage = new ArrayList<>();

		// agregamos algunos elementos
		int flagDrawable = R.drawable.gb;
		// The US flag is used only when the default locale equals en_US exactly; any other locale
		// keeps the GB flag.
		if (Locale.US.equals(Locale.getDefault())) {
			flagDrawable = R.drawable.us;
		}
		arrayLanguage.add(new Language(menuActivity.getResources().getString(R.string.english), flagDrawable));
		arrayLanguage.add(new Language(menuActivity.getResources().getString(R.string.spanish), R.drawable.es));
		arrayLanguage.add(new Language(menuActivity.getResources().getString(R.string.french), R.drawable.fr));
		arrayLanguage.add(new Language(menuActivity.getResources().getString(R.string.italian), R.drawable.it));
		arrayLanguage.add(new Language(menuActivity.getResources().getString(R.string.portuguese), R.drawable.pt));
		arrayLanguage.add(new Language(menuActivity.getResources().getString(R.string.german), R.drawable.de));

		// needInstallDB is still false when the adapter below is first built, so the handler
		// rebuilds it once the real value is known.
		new Thread() {
			@Override
			public void run() {
				needInstallDB = ParamsBDD.needInstallDB(menuActivity);
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isFinish", true);
				msg.setData(bundle);
				DialogSelectLanguage.this.handler.sendMessage(msg);
			}
		}.start();

		spinnerPos = getSpinnerID(ParamsBDD.getActualIntDBLenguage(menuActivity));
		// creamos el adaptador o fragmento con la vista que se va a mostrar para
		// cada elemento
		adapterRefresh(menuActivity);

		listViewLanguage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
				// List positions are 0-based while getIDLanguage takes 1-based numbers, e.g. the
				// third row (position 2) passes 3 and gives Idioma.FRANCES.
				ParamsBDD.newLanguage = getIDLanguage(position + 1);
				if (ParamsBDD.needInstallDB(menuActivity, ParamsBDD.newLanguage)) {
					ParamsBDD.downloadDB(menuActivity, ParamsBDD.getBDName(ParamsBDD.newLanguage), DialogSelectLanguage.this);
				} else {
					Logs.info("spinner pos: " + position);
					ParamsBDD.saveLanguage(menuActivity, ParamsBDD.newLanguage);
					Idioma.saveLanguageApp(menuActivity, ParamsBDD.getActualIntDBLenguage(menuActivity));
					spinnerPos = position;
					adapterRefresh(menuActivity);
					// Disabling the list blocks a second tap during the 500 ms before dismissal.
					listViewLanguage.setEnabled(false);
					setNewImageBackGround(ParamsBDD.getDrawableDBLanguage(menuActivity));
					// tanquem el dialeg amb un petit retard
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dismiss();
						}
					}, 500);
				}
			}
		});
	}

	/**
	 * Field initializers run right after super(), so handler is set before the worker thread
	 * starts; the no-argument Handler binds to the looper of the thread building the dialog, so
	 * adapterRefresh runs there.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			boolean isFinish = msg.getData().getBoolean("isFinish");
			if (isFinish) {
				adapterRefresh(menuActivity);
			}
		}
	};

	/**
	 * Maps an Idioma id to its row; English and any unmatched id give row 0. Portuguese is row 4
	 * and German row 5, matching the add order above.
	 */
	private int getSpinnerID(int id) {
		int pos = 0;
		switch (id) {
		case Idioma.SPANISH:
			// espanyol
			pos = 1;
			break;
		case Idioma.FRANCES:
			// frances
			pos = 2;
			break;
		case Idioma.ITALIAN:
			// italiano
			pos = 3;
			break;
		case Idioma.ALEMAN:
			// aleman
			pos = 5;
			break;
		case Idioma.PORTUGUES:
			// portuges
			pos = 4;
			break;
		}
		return pos;
	}

	/**
	 * Inverse of getSpinnerID on 1-based row numbers; 1 or any unmatched value gives English.
	 */
	private int getIDLanguage(int id) {
		int lang = Idioma.ENGLISH;
		switch (id) {
		case 2:
			lang = Idioma.SPANISH;
			break;
		case 3:
			lang = Idioma.FRANCES;
			break;
		case 4:
			lang = Idioma.ITALIAN;
			break;
		case 5:
			lang = Idioma.PORTUGUES;
			break;
		case 6:
			lang = Idioma.ALEMAN;
			break;
		}
		return lang;
	}

	/**
	 * Saves newLanguage, closes, updates the button image and app language, then replays a click
	 * on the menu view whose id was given to the constructor, if that view exists.
	 */
	public void finishDialog() {
		ParamsBDD.saveLanguage(menuActivity, ParamsBDD.newLanguage);
		dismiss();
		setNewImageBackGround(ParamsBDD.getDrawableDBLanguage(menuActivity));
		Idioma.saveLanguageApp(menuActivity, ParamsBDD.getActualIntDBLenguage(menuActivity));
		View v = menuActivity.findViewById(id);
		if (v != null) {
			menuActivity.onClick(v);
		}
	}

	/**
	 * A new adapter is built each time because spinnerPos and needInstallDB are copied into it
	 * when it is constructed.
	 */
	public void adapterRefresh(Activity activity) {
		adapterLanguages = new AdapterLanguages(activity, arrayLanguage, spinnerPos, needInstallDB);

		listViewLanguage.setAdapter(adapterLanguages);
		if (!needInstallDB) {
			listViewLanguage.setSelection(spinnerPos);
		}
	}

	/**
	 * canvia la imatge de fons del boto idioma
	 */
	public void setNewImageBackGround(Drawable d) {
		buttonToRefreshImage.setBackgroundDrawable(d);
		// Clears MenuActivity's static install flag on every call, both after a download and after
		// picking an installed language.
		MenuActivity.isNeedToInstallDataBase = false;
	}

}
