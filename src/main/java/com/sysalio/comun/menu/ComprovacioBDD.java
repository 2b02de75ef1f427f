/*
 * Decides whether the local question database must be deleted by comparing a version file on disk
 * with the version stored in Shared, then fetches a fresh copy of that file in the background. The
 * constructor runs the whole flow: it loads BDD_VERSION and FIRST_TIME, checks the file already on
 * disk, clears FIRST_TIME and starts DownloadFile. Because the check reads the file before the
 * download replaces it, a newly published version takes effect on the next construction. On the
 * very first run a higher version is recorded, but the database is not deleted.
 */
package com.sysalio.comun.menu;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import com.sysalio.lib.helpers.Logs;
import com.sysalio.lib.helpers.Shared;
import com.sysalio.lib.java.File;
import com.sysalio.trivial.basededades.ParamsBDD;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ComprovacioBDD {

    private String URL = "http://downloads.example/APPS";
    private String FILE = "bdd.txt";
    private Activity activity;
    /**
     * Last known database version: it starts at 1, is replaced by the stored value, and
     * fillInformation raises it.
     */
    private int BDD_VERSION = 1;
    private boolean FIRST_TIME;

    public ComprovacioBDD(Activity activity) {
        this.activity = activity;
        BDD_VERSION = Shared.getData(activity, "BDD_VERSION", BDD_VERSION);
        FIRST_TIME = Shared.getData(activity, "FIRST_TIME", true);

        comprovaSiEsCorrecteLaVersio(activity.getPackageName());
        // Cleared only after the check, so that only the first construction skips deletion.
        Shared.saveData(activity, "FIRST_TIME", false);
        new DownloadFile(activity.getPackageName()).execute();
    }

    private void comprovaSiEsCorrecteLaVersio(String folder) {
        boolean deleteBDD = fillInformation(folder);
        if(!FIRST_TIME && deleteBDD) {
            deleteBDD();
        }
    }

    private boolean fillInformation(String folder) {
        boolean haveInformation = false;
        try {
            // The file lives at getPath() + package name + "/bdd.txt"; if it is missing, no newer
            // version is reported.
            File file = new File(getPath() + folder + "/", FILE);
            if (file.exists()) {
                InputStream in = new FileInputStream(file);

                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
                String str;
                while ((str = reader.readLine()) != null) {
                    // Every line is compared against the highest version found so far. A non-numeric
                    // line throws, and whether a higher version was already found is returned.
                    int version = Integer.valueOf(str);
                    // Only a strictly higher number counts. For example, with 2 stored and lines
                    // "2" and "3", the method saves 3 and returns true.
                    if (version > BDD_VERSION) {
                        haveInformation = true;
                        BDD_VERSION = version;
                        Shared.saveData(activity, "BDD_VERSION", version);
                    }
                    Logs.warn("file " + file.getAbsolutePath() + " str " + str + " have Information " + haveInformation);
                }
                reader.close();
            }
        } catch (Exception e) {
            Logs.error("Exception", e);
        }
        return haveInformation;
    }

    /**
     * Deletes the database that ParamsBDD selects for the current database language.
     */
    private void deleteBDD() {
        int intLanguage = ParamsBDD.getActualIntDBLenguage(activity);
        ParamsBDD.getCorrectDB(activity, intLanguage).deleteDataBase();
    }


    /**
     * Builds <data directory>/data/<package>/DIALOG/ on internal storage.
     */
    public String getPath() {
        return Environment.getDataDirectory() + "/data/" + activity.getPackageName() + "/DIALOG/";
    }

    public class DownloadFile extends AsyncTask<Void, Void, Boolean> {

        private String folder = "";

        public DownloadFile(String name) {
            folder = name;
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            // Any failure yields false, and onPostExecute does nothing with the result.
            try {
                return downloadFile();
            } catch (Exception e) {
            }
            return false;
        }

        public Boolean downloadFile() {
            try {

                // The old file is removed before connecting, so a failed download leaves no file
                // and the next check finds no newer version.
                File file = new File(getPath() + folder + "/", FILE);
                if (file.exists()) {
                    file.delete();
                }


                URL url = new URL(URL + "/" + folder + "/" + FILE);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                c.setDoOutput(false);
                // Waits up to 2000 ms for the connection; no read timeout is set.
                c.setConnectTimeout(2000);
                c.connect();

                //set the path where we want to save the file
                File versionFile = new File(getPath() + folder + "/", FILE);
                File versionFolder = new File(versionFile.getParent());
                versionFolder.mkdirs();//create folder

                FileOutputStream fos = new FileOutputStream(versionFile);

                InputStream is = c.getInputStream();//get inputstream using connection
                byte[] buffer = new byte[1024];
                int len1 = 0;
                // Copies the response in 1024-byte chunks until read returns no more bytes.
                while ((len1 = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len1);
                }

                fos.close();
                is.close();
                c.disconnect();
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
        }
    }

}
