/*
 * Checks that loading a one-level ConfigSave into a two-level one copies sound, music and the
 * marks of the shared level into the existing arrays, and leaves the second level empty.
 */
package com.obritia.pixelmaze.misc;

import org.junit.Test;

import static org.junit.Assert.*;

public class ConfigSaveTest {

    @Test
    public void savedProgressLoadsIntoTheCurrentLevelCount() {
        ConfigSave saved = new ConfigSave(1);
        saved.setSound(false);
        // Maze index 9 must exist in each level's array for these calls to succeed.
        saved.setCompleted(0, 9);
        saved.setStar(0, 9);
        ConfigSave current = new ConfigSave(2);
        boolean[][] completed = current.getCompleted();

        current.loadConfigSave(saved);

        assertFalse(current.getSound());
        // Music was never turned off in the saved copy, so it stays on after loading.
        assertTrue(current.getMusic());
        // Loading fills the current arrays in place rather than swapping in the saved one-level
        // arrays, so the length stays 2.
        assertSame(completed, current.getCompleted());
        assertEquals(2, completed.length);
        assertTrue(completed[0][9] && current.getStar()[0][9]);
        assertFalse(completed[0][8] || completed[1][9] || current.getStar()[1][9]);
    }
}
