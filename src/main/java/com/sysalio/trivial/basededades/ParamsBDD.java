/*
 * Resolves which per-language question database the app uses and where its file lives. The
 * selected language is an integer saved through Shared under TAG_DB_LANGUAGE, with
 * Idioma.getIntegerLanguage() as the fallback. getBDName turns that integer into a name such as
 * ATRAPAELMILLONES, and getPath plus the SQLite suffix give the file that isDBExistInDevice checks
 * and getCorrectDB opens. needInstallDB adds SelectsBDD.isDBComplet to the file check. The same
 * saved language also picks the flag drawable and the display name shown to the user.
 */
package com.sysalio.trivial.basededades;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.sysalio.lib.helpers.Idioma;
import com.sysalio.lib.helpers.Logs;
import com.sysalio.lib.helpers.Shared;
import com.sysalio.trivial.R;

import java.io.File;
import java.util.Locale;

public class ParamsBDD {

	/**
	 * Base of every database file name; getBDName appends a two-letter language code to it.
	 */
	public static final String NAME = "ATRAPAELMILLON";
	public static final String ZIP = ".zip";
	public static final String SQLite = ".s3db";
	public static final String TAG_DB_LANGUAGE = "LANGUAGE_BD";
	public static int newLanguage = Idioma.ENGLISH;
	
	/**
	 * Maps an Idioma constant to NAME plus an uppercase code, e.g. Idioma.SPANISH gives
	 * ATRAPAELMILLONES; the callers in this class then append SQLite to get the file name.
	 */
	public static String getBDName(int idioma){
		String realLanguage  = "";
		switch(idioma){
			case Idioma.ENGLISH:
					realLanguage  = NAME + "EN";
				break;
			case Idioma.SPANISH:
					realLanguage  = NAME + "ES";
				break;
			case Idioma.CATALAN:
					realLanguage  = NAME + "CA";
				break;
			case Idioma.FRANCES:
					realLanguage  = NAME + "FR";
				break;
			case Idioma.ITALIAN:
					realLanguage  = NAME + "IT";
				break;
			case Idioma.ALEMAN:
					realLanguage  = NAME + "DE";
				break;
			case Idioma.PORTUGUES:
					realLanguage  = NAME + "PT";
				break;
			case Idioma.HOLAND:
					realLanguage  = NAME + "NL";
				break;
		}
		Logs.info("DATABASE SELECTEC = " + realLanguage);
		return realLanguage;
	}
	
	/**
	 * Delegates to a new DownloadDataBase task built from the same three arguments and starts it
	 * with execute().
	 */
	public static void downloadDB(Activity activity, String result, DialogSelectLanguage dialog){
		new DownloadDataBase(activity, result, dialog).execute();
	}
	
	/**
	 * Only tests whether the .s3db file exists under getPath; its contents are left to
	 * SelectsBDD.isDBComplet through needInstallDB.
	 */
	public static boolean isDBExistInDevice(Activity activity, int idioma){
		File file = new File (getPath(activity), getBDName(idioma) + SQLite);
		Logs.debug(file.getAbsolutePath() + " " + file.exists());
		return file.exists();
	}

	public static boolean needInstallDB(Activity activity){
		return needInstallDB(activity, getActualIntDBLenguage(activity));
	}
	
	/**
	 * True when the file is missing or lacks the question table. Because of short-circuit
	 * evaluation, isDBComplet runs only once the file is known to exist. That method opens the
	 * database and deletes it when the table is absent.
	 */
	public static boolean needInstallDB(Activity activity, int idioma){
		return !isDBExistInDevice(activity, idioma) || !SelectsBDD.isDBComplet(activity, idioma);
	}
	
	/**
	 * Builds the app's private databases folder from the data directory, /data/, the package name
	 * and /databases/, ending with a slash so a file name can be joined directly.
	 */
	public static String getPath(Activity activity) {
		return Environment.getDataDirectory() + "/data/"+activity.getApplicationContext().getPackageName()+"/databases/";
	}

	/**
	 * Opens a helper for the currently saved language; the overload below takes the language
	 * explicitly instead of reading the saved one.
	 */
	public static DBOpenHelper getCorrectDB(Activity activity){
		return new DBOpenHelper(activity, getBDName(getActualIntDBLenguage(activity)) + SQLite);
	}
	
	public static DBOpenHelper getCorrectDB(Activity activity, int idioma){
		return new DBOpenHelper(activity, getBDName(idioma) + SQLite);
	}
	
	/**
	 * Picks a flag for the saved language. English shows the US flag only when the device default
	 * locale equals en_US, and the British flag otherwise. Any language without its own case, such
	 * as Catalan or Dutch, gets the US flag.
	 */
	public static Drawable getDrawableDBLanguage(Activity activity){
		Drawable drawable;
		switch (getActualIntDBLenguage(activity)) {
		case Idioma.ENGLISH:
			drawable = Locale.US.equals(Locale.getDefault()) ? activity.getResources().getDrawable( R.drawable.us) : 
				activity.getResources().getDrawable( R.drawable.gb);
			break;
		case Idioma.SPANISH:
			drawable = activity.getResources().getDrawable( R.drawable.es);
			break;
		case Idioma.FRANCES:
			drawable = activity.getResources().getDrawable( R.drawable.fr);
			break;
		case Idioma.ALEMAN:
			drawable = activity.getResources().getDrawable( R.drawable.de);
			break;
		case Idioma.ITALIAN:
			drawable = activity.getResources().getDrawable( R.drawable.it);
			break;
		case Idioma.PORTUGUES:
			drawable = activity.getResources().getDrawable( R.drawable.pt);
			break;
		default:
			drawable = activity.getResources().getDrawable( R.drawable.us);
			break;
		}
		return drawable;
	}
	
	/**
	 * Converts the saved language to its string code and matches it by prefix against positions in
	 * R.array.languages: 1 es, 2 ca, 3 fr, 4 it, 5 de, 6 pt, and 0 for any unmatched code. Dutch
	 * is the exception: an nl code returns R.string.nederlands, not an array entry.
	 */
	public static String getStringLanguage(Activity activity){
		String defaultLang = Idioma.getStringLanguage(ParamsBDD.getActualIntDBLenguage(activity));
		String[] languages =  activity.getResources().getStringArray(R.array.languages);
		Logs.info("defalut lang : " + defaultLang );
		String result;
	    if(defaultLang.startsWith("es")){
	    	result = languages[1];
	    } else if(defaultLang.startsWith("ca")){
	    	result = languages[2];
	    } else if(defaultLang.startsWith("de")){
	    	result = languages[5];
	    } else if(defaultLang.startsWith("fr")){
	    	result = languages[3];
	    } else if(defaultLang.startsWith("pt")){
	    	result = languages[6];
	    } else if(defaultLang.startsWith("it")){
	    	result = languages[4];
	    } else if(defaultLang.startsWith("nl")){
	    	result = activity.getResources().getString(R.string.nederlands);
	    } else{
	    	result = languages[0];
	    }
	    return result;
	}
	
	/**
	 * Saves under TAG_DB_LANGUAGE; every method here that takes no language argument reads this
	 * value back through getActualIntDBLenguage.
	 */
	public static void saveLanguage(Activity activity, int idioma){
		Shared.saveData(activity.getApplicationContext(), TAG_DB_LANGUAGE, idioma);
	}
	
	public static int getActualIntDBLenguage(Activity activity){
		return Shared.getData(activity, TAG_DB_LANGUAGE, Idioma.getIntegerLanguage());
	}

}
