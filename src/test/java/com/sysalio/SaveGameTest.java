/*
 * Writes two levels through SaveGame, reads them back, merges them with a second save, and
 * round-trips the merge through JSON.
 */
package com.sysalio;

import static org.junit.Assert.assertEquals;

import com.sysalio.comun.menu.MenuActivity;
import com.sysalio.trivial.SaveGame;

import org.junit.Test;

public class SaveGameTest extends AppTestBase {

    @Test
    public void savedLevelsReadBackAndAUnionKeepsTheBestOfBoth() {
        MenuActivity menu = startMenu();
        SaveGame save = new SaveGame(menu);
        save.setLevelInformation(1, 1, 100, 60);
        save.setLevelInformation(1, 2, 50, 40);
        save.save();

        SaveGame read = new SaveGame(menu);
        assertEquals(150, read.getAllPoints());
        assertEquals(50, read.getLevelPoints(1, 2));

        SaveGame other = new SaveGame(menu);
        // A new SaveGame reads the saved levels, so zero clears them and other holds only the two
        // levels set next.
        other.zero();
        other.setLevelInformation(1, 1, 200, 90);
        other.setLevelInformation(2, 1, 30, 20);
        read.setLevelInformation(1, 2, 70, 50);
        // For each level the union keeps the higher points: (1,1) takes 200 over 100, (1,2) keeps
        // the updated 70, and (2,1) comes from other with 30, so the total is 300.
        SaveGame union = read.unionWith(other);
        assertEquals(200, union.getLevelPoints(1, 1));
        assertEquals(70, union.getLevelPoints(1, 2));
        assertEquals(30, union.getLevelPoints(2, 1));
        assertEquals(300, union.getAllPoints());

        SaveGame copy = new SaveGame(menu);
        copy.loadFromJson(union.toString());
        assertEquals(300, copy.getAllPoints());
        // The percentage 90 comes from other's level (1,1), which won the merge.
        assertEquals(90, copy.getLevelTantxCent(1, 1));
        assertEquals(30, copy.getLevelPoints(2, 1));
    }
}
