/*
 * Tests the level screen and its handoff to GameActivity. Progress written to the default
 * SharedPreferences under "configSave" before launch decides the marks on each level page. Tapping
 * a maze cell starts GameActivity for a result, with the maze and the progress sent as JSON
 * extras. A result whose code is not 9000 must leave the progress, the dialog and the screen as
 * they were.
 */
package com.obritia.pixelmaze;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obritia.pixelmaze.dialog.LoadingDialog;
import com.obritia.pixelmaze.fragment.LevelFragment;
import com.obritia.pixelmaze.fragment.MenuFragment;
import com.obritia.pixelmaze.misc.ConfigSave;
import com.obritia.pixelmaze.misc.MazeInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.obritia.pixelmaze.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    @Test
    public void levelScreenShowsEachLevelWithItsSavedMarks() {
        // Two levels, which is why the tab layout must show two tabs; the progress is written
        // before launch so MainActivity loads it at start.
        ConfigSave progress = new ConfigSave(2);
        // Zero-based: maze index 1 of level 0 is the maze2 cell on the first page.
        progress.setCompleted(0, 1);
        progress.setCompleted(1, 0);
        progress.setStar(1, 0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("configSave", new Gson().toJson(progress)).commit();
        ActivityController<MainActivity> app = launch();
        MainActivity main = app.get();
        tap(main.getWindow().getDecorView(), R.id.button_play);
        assertTrue(shown(main) instanceof LevelFragment);
        // Turning the device must keep the level screen rather than fall back to the menu.
        assertTrue(shown(turn(app)) instanceof LevelFragment);
        assertEquals(2, ((TabLayout) main.findViewById(R.id.tab_layout)).getTabCount());

        View first = page(main, 0);
        assertEquals(R.drawable.mark_completed_1, image(first, R.id.maze2_finished));
        assertNull(((ImageView) first.findViewById(R.id.maze2_star)).getDrawable());
        assertNull(((ImageView) first.findViewById(R.id.maze1_finished)).getDrawable());
        View second = page(main, 1);
        // page(main, 1) selects the second tab, so the pager's current item follows it.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("Level 2", ((TextView) second.findViewById(R.id.text_level)).getText().toString());
        assertEquals(R.drawable.mark_completed_1, image(second, R.id.maze1_finished));
        assertEquals(R.drawable.mark_star_1, image(second, R.id.maze1_star));

        tap(main.getWindow().getDecorView(), R.id.layout_back);
        assertTrue(shown(main) instanceof MenuFragment);
        tap(main.getWindow().getDecorView(), R.id.button_play);
        // Back on the level screen returns to the menu without the close dialog that back on the
        // menu itself opens.
        main.onBackPressed();
        idle();
        assertTrue(shown(main) instanceof MenuFragment);
        assertFalse(dialog() != null && dialog().isShowing());
    }

    @Test
    public void choosingAMazeStartsItsGameBehindTheLoadingDialog() {
        MainActivity main = start();
        tap(main.getWindow().getDecorView(), R.id.button_play);
        // The third maze cell on the second page arrives in the intent as level 1, maze 2, both
        // zero-based.
        tap(page(main, 1), R.id.layout_maze_3);
        assertTrue(dialog() instanceof LoadingDialog && dialog().isShowing());
        // MainActivity starts the game for a result; Robolectric only records the intent, which
        // this line reads.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        MazeInfo maze = new Gson().fromJson(intent.getStringExtra("mazeInfo"), MazeInfo.class);
        assertEquals(1, maze.getLevelN());
        assertEquals(2, maze.getMazeN());
        // Row 30 exists and has 31 cells, matching the 31 by 31 grid that the game tests scan.
        assertEquals(31, maze.getWallsN()[30].length);
        assertEquals(2, new Gson().fromJson(intent.getStringExtra("configSave"), ConfigSave.class).getCompleted().length);
    }

    @Test
    public void onlyResultCode9000IsHandled() {
        MainActivity main = start();
        GameActivity game = play(main, 0, 0);
        ConfigSave progress = main.getConfigSave();
        // A RESULT_CANCELED result that even asks for the menu must change nothing: the loading
        // dialog stays up, the same ConfigSave object stays, and the level screen stays shown.
        shadowOf(main).receiveResult(game.getIntent(), Activity.RESULT_CANCELED, new Intent().putExtra("backToMenu", true));
        idle();
        assertTrue(dialog() instanceof LoadingDialog && dialog().isShowing());
        assertSame(progress, main.getConfigSave());
        assertTrue(shown(main) instanceof LevelFragment);
    }
}
