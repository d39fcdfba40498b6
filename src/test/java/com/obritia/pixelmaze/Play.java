/*
 * Shared helpers that drive the app under Robolectric as a player would, and read its state back.
 * Every action helper ends by idling the main looper, so posted work, fragment changes and dialogs
 * settle before assertions run. Navigation goes launch or start, then playing or play, which taps
 * a maze cell and builds GameActivity from the intent MainActivity started for a result; back then
 * returns the finished game's result to MainActivity. Game state comes from the 31 by 31 cell
 * views named wall_i_j and from the mMazeWallsInfo field, over which way plans swipe routes.
 */
package com.obritia.pixelmaze;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obritia.pixelmaze.misc.ConfigSave;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.IntPredicate;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app under Robolectric the way a player does: taps, swipes and back. */
final class Play {

    /**
     * Steps are {row, column}, like the cell arrays; swipe maps the row step to y and the column
     * step to x.
     */
    static final int[] UP = {-1, 0}, DOWN = {1, 0}, LEFT = {0, -1}, RIGHT = {0, 1};

    /** Starts the app from MainActivity, after the host's part: media info for MediaPlayer.create. */
    static MainActivity start() {
        return launch().get();
    }

    static ActivityController<MainActivity> launch() {
        // Registered before building, so MediaPlayer.create during setup gets media info: a
        // 3600000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return main;
    }

    /** Turns the device to landscape under a running activity; returns the activity shown then. */
    static <T extends Activity> T turn(ActivityController<T> controller) {
        // Width and height are swapped along with the orientation, so the landscape configuration
        // has consistent sizes.
        Configuration upright = controller.get().getResources().getConfiguration();
        Configuration turned = new Configuration(upright);
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = upright.screenHeightDp;
        turned.screenHeightDp = upright.screenWidthDp;
        // The controller may recreate the activity here, so the instance is read from it
        // afterwards, not kept from before.
        controller.configurationChange(turned);
        idle();
        return controller.get();
    }

    /** The fragment that MainActivity shows. */
    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The progress that the app saved last. */
    static ConfigSave saved() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Gson returns null when nothing has been saved yet.
        return new Gson().fromJson(preferences.getString("configSave", null), ConfigSave.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View root, int id) {
        // performClick runs the click listener at once; idle() then runs whatever the listener
        // posted.
        root.findViewById(id).performClick();
        idle();
    }

    static void tap(int id) {
        tap(dialog().getWindow().getDecorView(), id);
    }

    static Dialog dialog() {
        // This is the latest dialog created, even if it has been dismissed, which is why callers
        // also check isShowing.
        return ShadowDialog.getLatestDialog();
    }

    static int drawn(Drawable drawable) {
        // The resource id the shadow recorded when the drawable was loaded; image() needs an
        // ImageView that holds a drawable.
        return shadowOf(drawable).getCreatedFromResId();
    }

    static int image(View root, int id) {
        return drawn(((ImageView) root.findViewById(id)).getDrawable());
    }

    static <T> T field(Object object, String name) {
        // The generic return lets callers take a private field as whatever type they assign it to.
        return ReflectionHelpers.getField(object, name);
    }

    static int id(String name) {
        // Resolves ids built from names at run time, such as wall_3_5 or layout_maze_2.
        return ReflectionHelpers.getStaticField(R.id.class, name);
    }

    /** The page of the level screen that shows the level, counted from 0. */
    static View page(MainActivity main, int level) {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(level).select();
        idle();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The pager's children are not in page order and only loaded pages are present, so the
        // page is matched by its label: level 1 needs a text ending in " 2", as in "Level 2".
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.text_level)).getText().toString().endsWith(" " + (level + 1)))
                return page;
        }
        throw new AssertionError("no page for level " + level);
    }

    /** Opens the level screen if the menu shows, and taps a maze cell; returns the maze as GameActivity runs it. */
    static GameActivity play(MainActivity main, int level, int maze) {
        return playing(main, level, maze).get();
    }

    static ActivityController<GameActivity> playing(MainActivity main, int level, int maze) {
        // button_play exists only while the menu shows, so the level screen opens only when
        // needed.
        if (main.findViewById(R.id.button_play) != null)
            tap(main.getWindow().getDecorView(), R.id.button_play);
        tap(page(main, level), id("layout_maze_" + (maze + 1)));
        // The intent MainActivity passed to startActivityForResult; Robolectric does not launch
        // it, so the game activity is built and set up from it here.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup();
        idle();
        return game;
    }

    /** Hands the result of a finished GameActivity back to MainActivity. */
    static void back(MainActivity main, GameActivity game) {
        // A Java assert, checked only when the JVM runs with assertions enabled.
        assert game.isFinishing();
        // The original intent lets MainActivity's shadow match the result to its request.
        shadowOf(main).receiveResult(game.getIntent(), shadowOf(game).getResultCode(), shadowOf(game).getResultIntent());
        idle();
    }

    static void swipe(GameActivity game, int[] direction) {
        View view = game.findViewById(R.id.layout_game);
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i <= 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Five events 15 ms apart, starting at (150, 150) and moving 75 px per step, make 300
            // px in 60 ms; DOWN, for example, keeps x at 150 and moves y through 150, 225, 300,
            // 375 and 450.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 15 * i, action, 150 + direction[1] * 75 * i, 150 + direction[0] * 75 * i, 0));
        }
        idle();
    }

    /** The cell that holds the player, as {row, column}. */
    static int[] player(GameActivity game) {
        // The player's cell is the first cell view, in row-major order, that has a child view;
        // null if none has one.
        for (int i = 0; i < 31; i++)
            for (int j = 0; j < 31; j++)
                if (((ViewGroup) game.findViewById(id("wall_" + i + "_" + j))).getChildCount() > 0)
                    return new int[] {i, j};
        return null;
    }

    static int background(GameActivity game, int[] cell) {
        return drawn(game.findViewById(id("wall_" + cell[0] + "_" + cell[1])).getBackground());
    }

    static int[][] walls(GameActivity game) {
        // The activity's own array reference, so the values read reflect the maze as it is now.
        return field(game, "mMazeWallsInfo");
    }

    /**
     * The swipes of the shortest way from the player's room to the first room that goal accepts,
     * entering no room whose code avoid accepts.
     */
    static List<int[]> way(GameActivity game, BiPredicate<Integer, Integer> goal, IntPredicate avoid) {
        // Breadth-first search over rooms two cells apart, so the first goal reached lies on a
        // route with the fewest swipes.
        int[][] walls = walls(game);
        int[] start = player(game);
        Map<Integer, Integer> previous = new HashMap<>();
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        // A cell is encoded as row * 31 + column; the start maps to -1, which ends the walk back.
        queue.add(start[0] * 31 + start[1]);
        previous.put(start[0] * 31 + start[1], -1);
        while (!queue.isEmpty()) {
            int room = queue.poll(), row = room / 31, column = room % 31;
            // The goal is tested when a room is dequeued, so a start that already meets the goal
            // yields an empty list.
            if (goal.test(row, column)) {
                List<int[]> swipes = new ArrayList<>();
                for (int at = room; previous.get(at) >= 0; at = previous.get(at)) {
                    int from = previous.get(at);
                    // Rooms are two cells apart, so the sign of the difference gives the swipe:
                    // from 46 (1, 15) to 108 (3, 15) the row rises by 2 and gives DOWN {1, 0}.
                    swipes.add(0, new int[] {Integer.signum(at / 31 - from / 31), Integer.signum(at % 31 - from % 31)});
                }
                return swipes;
            }
            for (int[] d : new int[][] {UP, DOWN, LEFT, RIGHT}) {
                // 62 is two rows of 31, so this is the room two cells away in direction d.
                int next = room + 62 * d[0] + 2 * d[1];
                // The target row and column must stay within 1 to 29, which also stops columns
                // wrapping into the next row. The cell between the rooms must be 0, and a goal
                // room is taken even when avoid accepts its code, so a door can be the goal while
                // other doors are avoided.
                if (row + 2 * d[0] > 0 && row + 2 * d[0] < 30 && column + 2 * d[1] > 0 && column + 2 * d[1] < 30
                        && walls[row + d[0]][column + d[1]] == 0 && !previous.containsKey(next)
                        && (goal.test(next / 31, next % 31) || !avoid.test(walls[next / 31][next % 31]))) {
                    previous.put(next, room);
                    queue.add(next);
                }
            }
        }
        // Every reachable room was tried without meeting the goal.
        throw new AssertionError("no way");
    }

    static BiPredicate<Integer, Integer> at(int[] cell) {
        return (row, column) -> row == cell[0] && column == cell[1];
    }

    static boolean door(int code) {
        return code == 121 || code == 122;
    }

    static void go(GameActivity game, List<int[]> swipes) {
        for (int[] swipe : swipes)
            swipe(game, swipe);
    }
}
