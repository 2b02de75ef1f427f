/*
 * Converts between integer language constants and two-letter language codes, saves the user's
 * choice in shared data and applies it to an activity's resources. saveLanguageApp stores a choice
 * and then calls setLenguageApp. That method reads the stored value, falling back to the constant
 * for the device's default locale, and passes it to changeLanguage. changeLanguage sets both the
 * JVM-wide default Locale and the activity's resource configuration.
 */
package com.sysalio.lib.helpers;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.Locale;

public class Idioma {
	/**
	 * ENGLISH_US and ENGLISH both map to "en", so the two differ only in the number stored.
	 */
	public static final int ENGLISH_US	= 0;
	public static final int ENGLISH		= 1;
	public static final int SPANISH		= 2;
	public static final int CATALAN		= 3;
	public static final int FRANCES		= 4;
	public static final int ITALIAN		= 5;
	public static final int ALEMAN		= 6;	
	public static final int PORTUGUES	= 7;	
	public static final int HOLAND		= 8;	
	
	public static final String DEFAULT_LANGUAGE = "en";
	
	public static final String TAG_LANGUAGE_APP = "LANGUAGE_APP";
	
	public static final String COD_SPANSIH		= "es";
	public static final String COD_CATALAN		= "ca";
	public static final String COD_ENGLISH		= "en";
	public static final String COD_ENGLISH_US	= "en";
	public static final String COD_FRANCES		= "fr";
	public static final String COD_ITALIAN		= "it";
	public static final String COD_ALEMAN		= "de";
	public static final String COD_PORTUGUES	= "pt";
	public static final String COD_HOLAND		= "nl";
	
	
	/**
	 * The new Configuration holds only the chosen locale. Setting Locale's default also changes
	 * what getLenguage returns afterwards.
	 */
	public static void changeLanguage(Activity activity, int idioma) {
		 Configuration conf= new Configuration();
		 Locale appLoc = new Locale( getStringLanguage(idioma));
		 Locale.setDefault(appLoc);
		 conf.locale= appLoc;
		 activity.getResources().updateConfiguration(conf, activity.getResources().getDisplayMetrics());
	}

	/**
	 * Saves under TAG_LANGUAGE_APP with the application context, then applies the choice at once.
	 */
	public static void saveLanguageApp(Activity activity, int idioma) {
		 Shared.saveData(activity.getApplicationContext(), TAG_LANGUAGE_APP, idioma );
		 setLenguageApp(activity);
	}
	
	public static void setLenguageApp(Activity activity){
		int idioma = getActualIntLenguage(activity);
		changeLanguage( activity, idioma);
	}

	/**
	 * When nothing is saved, this uses the device language, e.g. a default locale with language
	 * "fr" gives FRANCES.
	 */
	public static int getActualIntLenguage(Activity activity) {
		return Shared.getData(activity, TAG_LANGUAGE_APP, getIntegerLanguage( getLenguage()));
	}
	
	
	/**
	 * Returns only the language part, lowercased, e.g. "pt" for a pt_BR locale.
	 */
	public static String getLenguage() {
		return Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault());
	}

	/**
	 * A number with no case keeps the default locale's language, e.g. 42 on a German-default
	 * device returns "de".
	 */
	public static String getStringLanguage(int idioma){
		String codIdioma=Locale.getDefault().getLanguage();
		switch ( idioma ) {
		case ENGLISH_US:	codIdioma = COD_ENGLISH_US;	break;
		case ENGLISH:		codIdioma = COD_ENGLISH;	break;
		case SPANISH:		codIdioma = COD_SPANSIH;	break;
		case CATALAN:		codIdioma = COD_CATALAN;	break;
		case FRANCES:		codIdioma = COD_FRANCES;	break;
		case ITALIAN:		codIdioma = COD_ITALIAN;	break;
		case ALEMAN:		codIdioma = COD_ALEMAN;		break;
		case PORTUGUES:		codIdioma = COD_PORTUGUES;	break;
		case HOLAND:		codIdioma = COD_HOLAND;		break;
		default:	break;
		}
		return codIdioma;
	}

	public static int getIntegerLanguage() {
		final String idioma = getLenguage();
		return getIntegerLanguage(idioma);
	}

	/**
	 * Matches by prefix on the lowercased input, so "es" and "es-ES" both give SPANISH. Anything
	 * unmatched gives ENGLISH, never ENGLISH_US; a null argument throws NullPointerException.
	 */
	public static int getIntegerLanguage(final String idioma) {
		final String idi = idioma.toLowerCase(Locale.getDefault());
		int lang;
				
		if ( idi.startsWith(Idioma.COD_SPANSIH) ) 			lang = Idioma.SPANISH;
		else if ( idi.startsWith(Idioma.COD_CATALAN) ) 		lang = Idioma.CATALAN;
		else if ( idi.startsWith(Idioma.COD_ALEMAN) )		lang = Idioma.ALEMAN;
		else if ( idi.startsWith(Idioma.COD_FRANCES) )		lang = Idioma.FRANCES;
		else if ( idi.startsWith(Idioma.COD_PORTUGUES) )	lang = Idioma.PORTUGUES;
		else if ( idi.startsWith(Idioma.COD_ITALIAN) )		lang = Idioma.ITALIAN;
		else if ( idi.startsWith(Idioma.COD_HOLAND) )		lang = Idioma.HOLAND;
		else												lang = Idioma.ENGLISH; /* default language */		
		return lang;
	} 

}
