/*
 * Tests the main menu: its start state, the tutorial dialog, the sound and music toggles and how
 * they persist to a fresh start, and the confirmation that back asks for. Music is observed
 * through the shadow state of MainActivity's private mMediaPlayer, and button sounds through the
 * shadow SoundPool's record of played resources.
 */
package com.obritia.pixelmaze;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.View;

import com.obritia.pixelmaze.dialog.CloseDialog;
import com.obritia.pixelmaze.dialog.OptionsDialog;
import com.obritia.pixelmaze.dialog.TutorialDialog;
import com.obritia.pixelmaze.fragment.MenuFragment;
import com.obritia.pixelmaze.misc.ConfigSave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import static com.obritia.pixelmaze.Play.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Only usable while mMediaPlayer is set: after a start with music off the field is null, and
     * shadowOf would fail on it.
     */
    private static ShadowMediaPlayer.State music(MainActivity main) {
        return shadowOf((MediaPlayer) field(main, "mMediaPlayer")).getState();
    }

    @Test
    public void startShowsTheMenuAndSavesFreshProgress() {
        MainActivity main = start();
        assertTrue(shown(main) instanceof MenuFragment);
        assertTrue(main.findViewById(R.id.button_play).isShown());
        ConfigSave saved = saved();
        // Fresh progress covers two levels and starts with both sound and music on, and the music
        // is already playing.
        assertEquals(2, saved.getCompleted().length);
        assertTrue(saved.getSound() && saved.getMusic());
        assertEquals(ShadowMediaPlayer.State.STARTED, music(main));
    }

    @Test
    public void tutorialOpensAndCloses() {
        MainActivity main = start();
        tap(main.getWindow().getDecorView(), R.id.button_tutorial);
        assertTrue(dialog() instanceof TutorialDialog && dialog().isShowing());
        tap(R.id.button_close);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void optionsFlipSoundAndMusicAndHoldOnTheNextStart() {
        MainActivity main = start();
        View menu = main.getWindow().getDecorView();
        SoundPool sounds = field(main, "mSoundPool");
        tap(menu, R.id.button_options);
        assertTrue(dialog() instanceof OptionsDialog);
        // Opening options plays sound_button while sound is still on.
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.sound_button));

        tap(R.id.button_sounds);
        tap(R.id.button_music);
        // Each toggle saves at once, before the dialog closes.
        assertFalse(saved().getSound() || saved().getMusic());
        View options = dialog().getWindow().getDecorView();
        assertEquals(R.drawable.icon_sound_off, image(options, R.id.image_sounds));
        assertEquals(R.drawable.icon_music_off, image(options, R.id.image_music));
        // Turning music off takes the player to END, so it is released rather than paused.
        assertEquals(ShadowMediaPlayer.State.END, music(main));
        tap(R.id.button_close);
        // Clearing the record means the next check sees only the tutorial tap, which must be
        // silent now that sound is off.
        shadowOf(sounds).clearPlayed();
        tap(menu, R.id.button_tutorial);
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.sound_button));

        MainActivity again = start();
        // A new MainActivity reads the saved settings; with music off it creates no player at all.
        assertNull(field(again, "mMediaPlayer"));
        tap(again.getWindow().getDecorView(), R.id.button_options);
        options = dialog().getWindow().getDecorView();
        assertEquals(R.drawable.icon_sound_off, image(options, R.id.image_sounds));
        // Turning music back on creates and starts a player and saves the setting.
        tap(R.id.button_music);
        assertEquals(R.drawable.icon_music_on, image(options, R.id.image_music));
        assertEquals(ShadowMediaPlayer.State.STARTED, music(again));
        assertTrue(saved().getMusic());
    }

    @Test
    public void backOnTheMenuAsksBeforeLeaving() {
        MainActivity main = start();
        // Back on the menu opens CloseDialog; "no" dismisses it and keeps the activity, while
        // "yes" finishes it.
        main.onBackPressed();
        assertTrue(dialog() instanceof CloseDialog && dialog().isShowing());
        tap(R.id.button_no);
        assertFalse(dialog().isShowing() || main.isFinishing());
        main.onBackPressed();
        tap(R.id.button_yes);
        assertTrue(main.isFinishing());
    }
}
