/*
 * Downloads a zipped language database in the background, unzips it into ParamsBDD's database
 * directory and deletes the zip, while a horizontal progress dialog consumes every key press and
 * ignores outside touches. doInBackground tries the first host and, on any exception, retries once
 * from the second; a second failure gives false. On success the dialog closes and
 * DialogSelectLanguage.finishDialog saves the language; on failure a no-internet toast is shown.
 * Util.screenOn runs before the task and Util.screenOff after it, but onPostExecute does nothing
 * when the activity is finishing.
 */
package com.sysalio.trivial.basededades;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

import com.sysalio.comun.menu.MenuActivity;
import com.sysalio.lib.activity.helpers.Util;
import com.sysalio.lib.helpers.Logs;
import com.sysalio.lib.java.File;
import com.sysalio.trivial.R;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadDataBase extends AsyncTask<Void, Void, Boolean> {
	private Activity				activity;
	private ProgressDialog			dialog;
	private String					dataBaseName;
	private DialogSelectLanguage	dialogSelectLanguage;

	public DownloadDataBase(Activity activity, String dataBaseName, DialogSelectLanguage dialogSelectLanguage) {
		this.activity = activity;
		dialog = new ProgressDialog(this.activity);
		this.dataBaseName = dataBaseName;
		this.dialogSelectLanguage = dialogSelectLanguage;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean retorno;
		try {
			retorno = downloadFile(true);
		} catch (Exception e) {
			Logs.error(e);
			try {
				retorno = downloadFile(false);
			} catch (Exception e1) {
				Logs.error(e1);
				retorno = false;
			}
		}
		return retorno;
	}

	@SuppressWarnings("resource")
	public Boolean downloadFile(boolean isDropBox) throws Exception {
		URL url = null;
		String DB_PATH = ParamsBDD.getPath(activity);
		// The previous unzipped copy is deleted before any network work, so a failed download also
		// leaves it removed.
		File dataBase = new File(DB_PATH, dataBaseName + ParamsBDD.SQLite);
		if (dataBase.exists()) {
			dataBase.delete();
		}
		String URL_PATH;
		if (isDropBox) {
			URL_PATH = "https://dl.dropboxusercontent.com/u/00000000/apps/" + activity.getPackageName() + "/BDD/";
		} else {
			URL_PATH = "http://downloads.example/APPS/" + activity.getPackageName() + "/BDD/";
		}

		// MenuActivity.provarBDD sends either host to a subdirectory under the same path.
		if (MenuActivity.provarBDD) {
			URL_PATH = URL_PATH + "proves/";
		}

		url = new URL(URL_PATH + dataBaseName + ParamsBDD.ZIP);
		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

		urlConnection.setRequestMethod("GET");
		urlConnection.setDoOutput(false);
		// Only the connect timeout is set; no read timeout is set here.
		urlConnection.setConnectTimeout(2000);// màxim 2 segons
		urlConnection.connect();

		File file = new File(DB_PATH, dataBaseName + ParamsBDD.ZIP);
		File file_parent = new File(file.getParent());
		file_parent.mkdirs();
		FileOutputStream fileOutput = new FileOutputStream(file);

		InputStream inputStream = urlConnection.getInputStream();
		int totalSize = urlConnection.getContentLength();

		int downloadedSize = 0;
		byte[] buffer = new byte[1024];
		int bufferLength = 0;
		// Kilobytes per percent, e.g. 2,048,000 bytes gives 2000 / 100 = 20, so 1 MB read shows
		// 1024 / 20 = 51. Under 100 KB, or with an unknown length of -1, this is 0; the division
		// below then throws ArithmeticException and progress stays 1.
		int valor1Percert = ((totalSize / 1024) / 100);

		while ((bufferLength = inputStream.read(buffer)) > 0) {
			fileOutput.write(buffer, 0, bufferLength);
			downloadedSize += bufferLength;
			int progress = 1;
			try {
				progress = (downloadedSize / 1024) / valor1Percert;
			} catch (Exception e) {
			}
			updateProgress(progress, 100);
		}

		fileOutput.close();
		inputStream.close();

		File f = new File(DB_PATH, dataBaseName + ParamsBDD.ZIP);
		// com.sysalio.lib.java.File.unZip extracts the archive; the zip itself is then deleted.
		f.unZip();
		f.delete();
		return true;
	}

	private void updateProgress(int downloadedSize, int totalSize) {
		dialog.setProgress(downloadedSize);
		dialog.setMax(totalSize);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPreExecute() {
		Util.screenOn(activity);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		if (Util.hasJellyBean()) {
			dialog.setProgressNumberFormat(null);
		}
		dialog.setTitle(activity.getString(R.string.language_setting));
		dialog.setCanceledOnTouchOutside(false);

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
				return true;
			}
		});

		dialog.show();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (!activity.isFinishing()) {
			if (result) {
				// onCancelled is called directly here only to dismiss the progress dialog.
				onCancelled();
				if (dialogSelectLanguage != null) {
					dialogSelectLanguage.finishDialog();
				}
			} else {
				Util.showToast(activity, R.string.need_internet);
				onCancelled();
			}
			Util.screenOff(activity);
		}

	}

	@Override
	protected void onCancelled() {
		// dialog is set to null after dismissing, so a repeat call does nothing.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}
	}
}
