/*
 * Opens a prebuilt SQLite file found at ParamsBDD.getPath plus the given name instead of building
 * a schema, so onCreate and onUpgrade are empty. getDB reopens the file on every call; when
 * opening fails the exception is only logged, so getDB returns the handle kept from before, or
 * null if there is none. close releases the last opened handle, and deleteDataBase removes the
 * database only when the file exists at that path.
 */
package com.sysalio.trivial.basededades;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.sysalio.lib.helpers.Logs;

import java.io.File;

public class DBOpenHelper extends SQLiteOpenHelper {
	private String				DB_NAME;
	private final String		DB_PATH;
	private final Activity		activity;
	private SQLiteDatabase		myDataBase;

	public DBOpenHelper(Activity activity, String bdname) {
		super(activity, bdname, null, 1);
		this.activity = activity;
		this.DB_NAME = bdname;
		DB_PATH = ParamsBDD.getPath(activity);
	}

	public boolean isExist() {
		// DB_PATH is joined without a separator, so it must end with one.
		File dbFile = new File(DB_PATH + DB_NAME);
		Logs.verbose(dbFile + "   " + dbFile.exists());
		return dbFile.exists();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * open the data base
	 */
	public void openDataBase() {
		try {
			// NO_LOCALIZED_COLLATORS lets the file open without the android_metadata locale table;
			// with no other flag it opens read-write.
			myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (SQLiteException sqle) {
			Logs.error(sqle.getMessage());
		}
	}

	public SQLiteDatabase getDB() {
		openDataBase();
		return myDataBase;
	}

	/**
	 * Cierra la base de datos
	 */
	@Override
	public synchronized void close() {
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	/**
	 * borra la base de datos si existe
	 */
	public void deleteDataBase() {
		if (isExist()) {
			if (activity.deleteDatabase(DB_NAME)) {
				Logs.info("database Eraser");
			}
		}
	}

}
