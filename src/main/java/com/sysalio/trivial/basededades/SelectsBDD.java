/*
 * Reads quiz questions from the per-language SQLite database opened through ParamsBDD. isDBComplet
 * checks that the atrapaelmillon table exists and deletes the database when it does not.
 * fillPregunta picks one random row that matches the player's difficulty and an optional theme,
 * and builds a Pregunta from it. The question text and the correct answer pass through decrypt,
 * while the other answers and the theme are read as stored. A failure while loading a question
 * deletes the database and sets MenuActivity.isNeedToInstallDataBase.
 */
package com.sysalio.trivial.basededades;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.sysalio.comun.config.Config;
import com.sysalio.comun.menu.MenuActivity;
import com.sysalio.lib.helpers.Logs;
import com.sysalio.trivial.Pregunta;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import org.acra.ACRA;

public class SelectsBDD {

	
	private static String TAULA_ATRAPA = "atrapaelmillon";
	private static String PREGUNTA = "pregunta";
	private static String TEMA = "tema";
	
	private static final String SEKRIT = "YOUR_DB_PASSWORD";
    private static final String UTF8 = "utf-8";


	/**
	 * Opens the database for the given language and looks the table name up in sqlite_master; a
	 * query error is logged and counts as incomplete. Cursor and connection are closed before the
	 * helper's deleteDataBase runs. A false result therefore calls deleteDataBase, and a true one
	 * just closes the helper.
	 */
	public static boolean isDBComplet(Activity activity, int idioma){
		DBOpenHelper bd =  ParamsBDD.getCorrectDB(activity, idioma);
		boolean resultat = false;
		Cursor c = null;
		SQLiteDatabase db = bd.getDB();
		try{
 			c = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + TAULA_ATRAPA +"'", null);
 			resultat = c.moveToFirst();
		}
		catch(Exception e){
			Logs.error("error", e);
		}
		if(c != null){
			c.close();
		}
		db.close();
		if(!resultat){
			bd.deleteDataBase();
		}
		else{
			bd.close();
		}
		return resultat;
	}
	
	/**
	 * Returns null when no row matches or when any step throws.
	 */
	public static Pregunta fillPregunta(Activity activity, int temaSelect){
		Pregunta pregunta = null;
		try{
	    	DBOpenHelper bd = ParamsBDD.getCorrectDB(activity);
			SQLiteDatabase db = bd.getDB();
			int nivell = Config.getNivellActual(activity);
			// Difficulty follows the current level: below 5 gives 1, 5 to 9 gives 2, and 10 and up
			// gives 3. For example, level 7 queries dificultat = 2.
			int dificultat = 1;
			if(nivell >= 10){
				dificultat = 3;
			}
			else if(nivell >= 5){
				dificultat = 2;
			}
			String where = " where dificultat = " + dificultat + " AND nrespostes >= 4 AND tema != ''";
			// Themes 1 to 10 restrict tematrivial; any other value, such as 0, leaves the theme
			// open.
			if(temaSelect >= 1 && temaSelect <= 10){
				where += " AND tematrivial = " + temaSelect;
			}
			String select = "select * from " + TAULA_ATRAPA + where + " ORDER BY RANDOM()" + " LIMIT 1" + ";";
			Logs.error(select);
			Cursor c =  db.rawQuery(select, null);
			// Answer columns 3 to 6 are read by position, and only column 3 is decrypted. That
			// value stays first in the array handed to Pregunta.
			if(c.moveToFirst()){
				String respostes[] = 
					{ 
						getRespostaBona(c, 3) , 
						getResposta(c, 4) , 
						getResposta(c, 5) , 
						getResposta(c, 6) , 
					};
				Logs.verbose("difucltat " + c.getInt(1) + " pregunta " + getPregunta(c) + " tema " + getTema(c));
				pregunta = new Pregunta(getPregunta(c),  getTema(c), respostes );
			}
			c.close();
			db.close();
			bd.close();
			// Clears the ERROR DB report field after a successful load, so later reports do not
			// carry an earlier error.
			ACRA.getErrorReporter().putCustomData("ERROR DB", "");
		}
		catch(Exception e){
			enviarError(activity, e);
		}
		return pregunta;
	}
	
	/**
	 * Reached for any exception in fillPregunta, including the RuntimeException thrown by decrypt.
	 * If the file exists, it is deleted and MenuActivity.isNeedToInstallDataBase is set to true;
	 * the exception text is always stored in the ERROR DB report field.
	 */
	private static void enviarError(Activity activity, Exception e){
		Logs.error(e);
		DBOpenHelper bd = ParamsBDD.getCorrectDB(activity);
		if(bd.isExist()){
			bd.deleteDataBase();
			MenuActivity.isNeedToInstallDataBase = true;
		}
		ACRA.getErrorReporter().putCustomData("ERROR DB", e.toString());
	}
	
	private static String getPregunta(Cursor c){
		return decrypt(c.getString(c.getColumnIndex(PREGUNTA)));
	}
	
	private static String getTema(Cursor c){
		return c.getString(c.getColumnIndex(TEMA));
	}
	
	private static String getRespostaBona(Cursor c , int colum){
		return decrypt(c.getString(colum ));
	}
	
	private static String getResposta(Cursor c , int colum ){
		return c.getString(colum );
	}

	/**
	 * Base64-decodes the stored text and decrypts it with PBEWithMD5AndDES. The key is derived
	 * from SEKRIT with an 8-byte salt and 20 iterations, and both must match those used when the
	 * rows were encrypted. On failure the raw message goes into the ERROR DECRYPT report field and
	 * a RuntimeException is thrown, which aborts the whole question load.
	 */
	private static String decrypt(String message) {
        byte[] salt = new byte[8];
        Cipher pbeCipher;
        try {
               final int iterationcount = 20;
               SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
               SecretKey key = keyFactory.generateSecret(new PBEKeySpec(SEKRIT.toCharArray()));
               pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
               pbeCipher.init(Cipher.DECRYPT_MODE, key, new PBEParameterSpec(salt, iterationcount));
               // A null column becomes an empty input instead of being passed to Base64.decode.
               byte[] bytes = message!= null ? Base64.decode(message, Base64.DEFAULT) : new byte[] {};

               String messageDecrypt  = new String(pbeCipher.doFinal(bytes), UTF8);
               return messageDecrypt;
        } catch (Exception e) {
               Logs.info(message + "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
               ACRA.getErrorReporter().putCustomData("ERROR DECRYPT", message);
               throw new RuntimeException(e);
        }
 }
}
