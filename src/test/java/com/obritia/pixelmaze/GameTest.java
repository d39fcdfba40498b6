/*
 * Robolectric tests of GameActivity play. Each test opens a maze through MainActivity with Play's
 * helpers, moves the player with synthetic swipes, and reads the player cell, the wall grid and
 * the drawables back from views and private fields. Play.way plans routes over the activity's own
 * wall grid, so the moves follow whatever layout the maze has rather than a fixed list. Two tests
 * loop over variants on one MainActivity, so each round needs the previous GameActivity finished
 * and its result handed back with Play.back.
 */
package com.obritia.pixelmaze;

import android.app.Dialog;
import android.media.SoundPool;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obritia.pixelmaze.dialog.FinishedDialog;
import com.obritia.pixelmaze.dialog.PauseDialog;
import com.obritia.pixelmaze.fragment.LevelFragment;
import com.obritia.pixelmaze.fragment.MenuFragment;
import com.obritia.pixelmaze.misc.MazeInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.IntPredicate;

import static com.obritia.pixelmaze.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Row and column where the player stands when a maze opens, and where a restart puts it back.
     */
    private static final int[] ENTRANCE = {0, 15};

    /**
     * Scans the 31 by 31 grid row by row and returns the first matching cell, so with several
     * matches the lowest row, then the lowest column, wins; it returns null when nothing matches,
     * and callers use the result unchecked.
     */
    private static int[] find(GameActivity game, IntPredicate code) {
        int[][] walls = walls(game);
        for (int i = 0; i < 31; i++)
            for (int j = 0; j < 31; j++)
                if (code.test(walls[i][j]))
                    return new int[] {i, j};
        return null;
    }

    /**
     * Resolves drawable star_n by name through reflection, so star(taken * 4 / total) can name any
     * of the share images.
     */
    private static int star(int n) {
        return ReflectionHelpers.getStaticField(R.drawable.class, "star_" + n);
    }

    @Test
    public void swipesMoveThePlayerThroughWallsKeysDoorsAndStars() {
        // Level and maze are zero-based, so (0, 2) opens the third maze of the first level, as the
        // label check confirms.
        ActivityController<GameActivity> playing = playing(start(), 0, 2);
        GameActivity game = playing.get();
        int[][] walls = walls(game);
        assertEquals("Level 1 - Maze 3", ((TextView) game.findViewById(R.id.text_level)).getText().toString());
        assertArrayEquals(ENTRANCE, player(game));
        assertEquals(R.drawable.wall_05_1, background(game, new int[] {0, 14}));
        swipe(game, DOWN);
        // The first step moves the player from the entrance to {1, 15}, and that position must
        // survive a turn to landscape.
        assertArrayEquals(new int[] {1, 15}, player(turn(playing)));
        // Any neighbouring cell of {1, 15} with a nonzero code blocks the move, so a swipe toward
        // it must leave the player where it was.
        for (int[] direction : new int[][] {LEFT, RIGHT, DOWN})
            if (walls[1 + direction[0]][15 + direction[1]] != 0) {
                swipe(game, direction);
                assertArrayEquals(new int[] {1, 15}, player(game));
            }

        // The door is the first cell with code 121 or 122, the key the first with code 13, and the
        // star the first with code 14.
        int[] door = find(game, Play::door), key = find(game, code -> code == 13), star = find(game, code -> code == 14);
        // The route avoids the key cell, so the player arrives without the key; the last swipe of
        // the route points into the door, and it must not move the player.
        List<int[]> toDoor = way(game, at(door), code -> code == 13);
        go(game, toDoor.subList(0, toDoor.size() - 1));
        int[] before = player(game);
        swipe(game, toDoor.get(toDoor.size() - 1));
        assertArrayEquals(before, player(game));

        // Doors are avoided here, so the key is picked up before any door is passed; the key slot
        // key_01 then shows wall_13.
        go(game, way(game, at(key), Play::door));
        assertArrayEquals(key, player(game));
        assertEquals(R.drawable.wall_13, image(game.getWindow().getDecorView(), R.id.key_01));
        // With the key held, entering the door empties the key slot and turns the door cell into
        // wall_00.
        go(game, way(game, at(door), code -> false));
        assertArrayEquals(door, player(game));
        assertEquals(R.drawable.wall_00, image(game.getWindow().getDecorView(), R.id.key_01));
        assertEquals(R.drawable.wall_00, background(game, door));

        // The star image starts at star(0) and becomes star(4) once the star cell is entered.
        assertEquals(star(0), image(game.getWindow().getDecorView(), R.id.star));
        go(game, way(game, at(star), code -> false));
        assertEquals(star(4), image(game.getWindow().getDecorView(), R.id.star));
    }

    @Test
    public void leavingByTheExitRecordsTheMazeAndItsStar() {
        MainActivity main = start();
        // Both rounds share one MainActivity: the first leaves without the star, the second takes
        // it first.
        for (boolean withStar : new boolean[] {false, true}) {
            GameActivity game = play(main, 0, 0);
            swipe(game, DOWN);
            if (withStar)
                go(game, way(game, (r, c) -> walls(game)[r][c] == 14, code -> false));
            // Star cells are avoided, so the first round never takes a star; from {29, 15}, the
            // final DOWN swipe leaves the maze by the exit.
            go(game, way(game, (r, c) -> r == 29 && c == 15, code -> code == 14));
            swipe(game, DOWN);
            assertTrue(shadowOf((SoundPool) field(game, "mSoundPool")).wasResourcePlayed(R.raw.sound_win));
            // A win sets the completed mark, and sets the star mark only when the star was taken,
            // for maze 0 of level 0 in the saved progress.
            assertTrue(saved().getCompleted()[0][0]);
            assertEquals(withStar, saved().getStar()[0][0]);
            assertTrue(dialog() instanceof FinishedDialog && dialog().isShowing());
            assertEquals(star(withStar ? 4 : 0), image(dialog().getWindow().getDecorView(), R.id.image_star));

            // The first round leaves to the level screen and the second to the menu; back() then
            // carries each result to MainActivity.
            tap(withStar ? R.id.button_menu : R.id.button_level);
            back(main, game);
            assertFalse(((Dialog) field(main, "mLoadingDialog")).isShowing());
            assertTrue(withStar ? shown(main) instanceof MenuFragment : shown(main) instanceof LevelFragment);
            // From the menu, button_play must be tapped before page() can find the level page.
            if (withStar)
                tap(main.getWindow().getDecorView(), R.id.button_play);
            View page = page(main, 0);
            assertEquals(R.drawable.mark_completed_1, image(page, R.id.maze1_finished));
            // The star mark holds a drawable only in the round where the star was taken.
            assertEquals(withStar, ((ImageView) page.findViewById(R.id.maze1_star)).getDrawable() != null);
        }
    }

    @Test
    public void pauseResumesRestartsTheWholeMazeOrLeavesWithoutProgress() {
        MainActivity main = start();
        // The same pause flow runs twice, ending once by the level button and once by the menu
        // button.
        for (int exit : new int[] {R.id.button_level, R.id.button_menu}) {
            GameActivity game = play(main, 0, 2);
            // The grid as sent in the launch intent, before any move, which a restart must restore
            // exactly.
            int[][] maze = new Gson().fromJson(game.getIntent().getStringExtra("mazeInfo"), MazeInfo.class).getWallsN();
            tap(game.getWindow().getDecorView(), R.id.button_pause);
            assertTrue(dialog() instanceof PauseDialog && dialog().isShowing());
            tap(R.id.button_resume);
            assertFalse(dialog().isShowing());

            swipe(game, DOWN);
            // Taking the key and opening the door changes the grid, so the restart below has
            // something to undo.
            int[] key = find(game, code -> code == 13), door = find(game, Play::door);
            go(game, way(game, at(key), Play::door));
            go(game, way(game, at(door), code -> false));
            // Back during play opens the same PauseDialog as button_pause.
            game.onBackPressed();
            assertTrue(dialog() instanceof PauseDialog && dialog().isShowing());
            tap(R.id.button_restart);
            assertFalse(dialog().isShowing());
            assertArrayEquals(ENTRANCE, player(game));
            assertArrayEquals(maze, walls(game));
            assertEquals(R.drawable.wall_13, background(game, key));
            // A restored door shows wall_12_1 when its code is 121 and wall_12_2 otherwise.
            assertEquals(maze[door[0]][door[1]] == 121 ? R.drawable.wall_12_1 : R.drawable.wall_12_2, background(game, door));
            assertEquals(R.drawable.wall_00, image(game.getWindow().getDecorView(), R.id.key_01));
            assertEquals(star(0), image(game.getWindow().getDecorView(), R.id.star));

            // Leaving through pause must not mark the maze completed, neither in the live
            // ConfigSave nor in the saved one.
            game.onBackPressed();
            tap(exit);
            back(main, game);
            assertFalse(main.getConfigSave().getCompleted()[0][2] || saved().getCompleted()[0][2]);
            assertTrue(exit == R.id.button_menu ? shown(main) instanceof MenuFragment : shown(main) instanceof LevelFragment);
        }
    }

    @Test
    public void starImageShowsTheShareOfStarsTaken() {
        GameActivity game = play(start(), 0, 0);
        for (int total : new int[] {1, 2, 4})
            for (int taken = 0; taken <= total; taken++) {
                // A fresh MazeInfo with total as its third argument, and mStars set to taken,
                // stand in for play so every ratio can be checked directly.
                ReflectionHelpers.setField(game, "mMazeInfo", new MazeInfo(0, 0, total, null));
                ReflectionHelpers.setField(game, "mStars", taken);
                // The index is taken * 4 / total in integer division: total 2 and taken 1 give
                // star(2), total 4 and taken 3 give star(3), and total 1 and taken 1 give star(4).
                assertEquals(star(taken * 4 / total), drawn(ReflectionHelpers.callInstanceMethod(game, "getStarDrawable")));
            }
    }
}
