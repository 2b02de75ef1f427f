/*
 * Checks that a mode button on the menu first opens the language dialog while no database is
 * installed. Once one is installed and the menu's flag is cleared, the same button starts
 * GameActivity with that mode saved in Config.
 */
package com.sysalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sysalio.comun.config.Config;
import com.sysalio.comun.menu.MenuActivity;
import com.sysalio.trivial.GameActivity;
import com.sysalio.trivial.R;
import com.sysalio.trivial.basededades.DialogSelectLanguage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MenuTest extends AppTestBase {

    @Test
    public void modeClickWithoutDatabaseOpensLanguageDialogAndWithOneStartsTheGame() {
        MenuActivity menu = startMenu();
        menu.findViewById(R.id.buttonHistoria).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogSelectLanguage);

        installDatabase(menu, 1);
        // The static flag is cleared as well before the second click, so that the click goes on to
        // start the game.
        MenuActivity.isNeedToInstallDataBase = false;
        menu.findViewById(R.id.buttonHistoria).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Config.MODE_HISTORIA, Config.getMODE(menu));
    }
}
