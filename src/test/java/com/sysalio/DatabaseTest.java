/*
 * Drives the menu's language dialog against the local download server. Picking a language
 * downloads that language's database into the app's data folder, and the tests then check the
 * flag, the saved language and the first question of any game started. Other tests cover a
 * download that fails once the server is stopped, and the start-up check that removes the
 * installed database when the server reports a higher database version, including a version file
 * with a trailing blank line. Each dialog is opened through open, which waits for the dialog's own
 * check before any row is picked.
 */
package com.sysalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sysalio.comun.config.Config;
import com.sysalio.comun.menu.MenuActivity;
import com.sysalio.trivial.GameActivity;
import com.sysalio.trivial.R;
import com.sysalio.trivial.basededades.DialogSelectLanguage;
import com.sysalio.trivial.basededades.Language;
import com.sysalio.trivial.basededades.ParamsBDD;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DatabaseTest extends AppTestBase {

    /** Clicks the view; the dialog's own thread checks the database and then renews the list's adapter. */
    private static DialogSelectLanguage open(MenuActivity menu, int viewId) {
        menu.findViewById(viewId).performClick();
        // The clicked view must show a DialogSelectLanguage, or this cast fails with a
        // ClassCastException.
        DialogSelectLanguage dialog = (DialogSelectLanguage) ShadowDialog.getLatestDialog();
        ListAdapter first = dialog.listViewLanguage.getAdapter();
        // The adapter is renewed from the dialog's own thread, so idling the looper once is not
        // enough: this polls for up to 5 seconds of wall time (5_000_000_000 ns), idling on each
        // pass. If the adapter never changes, the loop simply ends and the dialog is returned as
        // it is, leaving the test's own asserts to fail.
        for (long end = System.nanoTime() + 5_000_000_000L; System.nanoTime() < end
                && dialog.listViewLanguage.getAdapter() == first;) {
            idle();
        }
        return dialog;
    }

    private static void pick(DialogSelectLanguage dialog, int position) {
        // Taps the row at the position; idle then delivers the download task's result, since the
        // base class runs AsyncTasks in place.
        shadowOf(dialog.listViewLanguage).performItemClick(position);
        idle();
    }

    private static File file(MenuActivity menu, int language, String ext) {
        // The database for a language number is named by ParamsBDD.getBDName under
        // ParamsBDD.getPath, with ".s3db" for the installed file and ".zip" for the archive.
        return new File(ParamsBDD.getPath(menu), ParamsBDD.getBDName(language) + ext);
    }

    private static int flag(MenuActivity menu) {
        // Gives the drawable id that the flag's background was created from, so it can be compared
        // with R.drawable.gb or R.drawable.es.
        return shadowOf(menu.findViewById(R.id.imageViewLanguage).getBackground()).getCreatedFromResId();
    }

    /** The started game's question is one of the server's for the language, mode and level 1. */
    private static void assertQuestionFrom(MenuActivity menu, String language, int mode) throws Exception {
        // startNext reads the intent the menu started last, so the caller's pick or click must
        // already have started the game.
        GameActivity game = startNext(menu, GameActivity.class).get();
        String shown = ((TextView) game.findViewById(R.id.textViewPregunta)).getText().toString();
        // Lines are tab-separated, with field 0 holding the mode, field 1 the level and field 3
        // the question text; a line starting with the mode, then "1", with the question in field
        // 3, is a level-1 question for that mode.
        List<String> questions = Files.readAllLines(Path.of("stubs/server/questions_" + language + ".txt")).stream()
                .map(l -> l.split("\t")).filter(f -> f[0].equals("" + mode) && f[1].equals("1"))
                .map(f -> f[3]).collect(Collectors.toList());
        assertTrue(shown + " in " + questions, questions.contains(shown));
    }

    @Test
    public void languageDialogDownloadsTheDatabaseAndStartsTheAskedGame() throws Exception {
        MenuActivity menu = startMenu();
        DialogSelectLanguage dialog = open(menu, R.id.buttonCiencia);
        ListAdapter list = dialog.listViewLanguage.getAdapter();
        // The six names must appear in this order; row 0 (English) installs language number 1 and
        // row 1 is Spanish.
        int[] names = { R.string.english, R.string.spanish, R.string.french, R.string.italian, R.string.portuguese,
                R.string.german };
        assertEquals(names.length, list.getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(menu.getString(names[i]), ((Language) list.getItem(i)).getName());
        }

        pick(dialog, 0);
        // Exactly one ProgressDialog is shown during the download, and it is already dismissed
        // once idle returns.
        List<Dialog> progress = ShadowDialog.getShownDialogs().stream().filter(ProgressDialog.class::isInstance)
                .collect(Collectors.toList());
        assertEquals(1, progress.size());
        assertFalse(progress.get(0).isShowing());
        assertFalse(dialog.isShowing());
        // With the ".s3db" present and the ".zip" gone, the download was unpacked and its archive
        // no longer remains.
        assertTrue(file(menu, 1, ".s3db").exists());
        assertFalse(file(menu, 1, ".zip").exists());
        assertEquals(R.drawable.gb, flag(menu));
        // Opening the dialog from buttonCiencia also records MODE_CIENCIA, so picking a language
        // both installs the database and starts that mode's game.
        assertEquals(Config.MODE_CIENCIA, Config.getMODE(menu));
        assertQuestionFrom(menu, "EN", Config.MODE_CIENCIA);

        // Opened from the flag, the dialog only switches language and starts no game; the next
        // mode button then starts a game from the Spanish questions.
        dialog = open(menu, R.id.imageViewLanguage);
        pick(dialog, 1);
        assertFalse(dialog.isShowing());
        assertEquals(R.drawable.es, flag(menu));
        assertNull(shadowOf(menu).getNextStartedActivity());
        menu.findViewById(R.id.buttonArte).performClick();
        assertQuestionFrom(menu, "ES", Config.MODE_ARTE);
    }

    @Test
    public void serverDownShowsNeedInternetAndKeepsTheDatabase() {
        MenuActivity menu = startMenu();
        installDatabase(menu, 1);
        int flag = flag(menu);
        DialogSelectLanguage dialog = open(menu, R.id.imageViewLanguage);
        // The server is stopped after the dialog has opened, so the dialog's own check has passed
        // but the download of the picked language fails.
        server.stop();
        pick(dialog, 2);
        assertEquals(menu.getString(R.string.need_internet), ShadowToast.getTextOfLatestToast());
        assertTrue(file(menu, 1, ".s3db").exists());
        // The earlier language number 1 stays saved, and its file and flag are left untouched.
        assertEquals(1, ParamsBDD.getActualIntDBLenguage(menu));
        assertEquals(flag, flag(menu));
    }

    @Test
    public void higherServerVersionRemovesTheDatabaseOnTheNextStartOnly() {
        // With the server at version 2, the next start removes the database and sets
        // isNeedToInstallDataBase. After a second install, the start after that keeps it, so the
        // removal happens only once.
        server.bddVersion = 2;
        MenuActivity menu = startMenu();
        installDatabase(menu, 1);
        menu = startMenu();
        assertFalse(file(menu, 1, ".s3db").exists());
        assertTrue(MenuActivity.isNeedToInstallDataBase);
        // With no database, a mode button opens the language dialog; open's cast already requires
        // this, and the instanceof only states it.
        assertTrue(open(menu, R.id.buttonCiencia) instanceof DialogSelectLanguage);

        installDatabase(menu, 1);
        menu = startMenu();
        assertTrue(file(menu, 1, ".s3db").exists());
        assertFalse(MenuActivity.isNeedToInstallDataBase);
    }

    @Test
    public void aBlankLineAfterAHigherVersionStillRemovesTheDatabase() throws Exception {
        MenuActivity menu = startMenu();
        installDatabase(menu, 1);
        String app = menu.getPackageName();
        // Writes the database version file in the app's data folder by hand as "2" and then a
        // blank line, so the next start must still read the higher version despite the trailing
        // empty line.
        Files.writeString(Path.of(Environment.getDataDirectory() + "/data/" + app + "/DIALOG/" + app + "/bdd.txt"), "2\n\n");
        menu = startMenu();
        assertFalse(file(menu, 1, ".s3db").exists());
    }
}
