/*
 * Hosts the menu and level-selection fragments in one container, owns the app's dialogs, and acts
 * as listener for both fragments, the level pager and the close, options and tutorial dialogs, so
 * their button presses all route back here. At startup it reads every level pack from the assets
 * "levels" folder, then restores the progress object from default shared preferences as JSON,
 * sized to the number of packs loaded. Starting a maze serializes the chosen maze and the progress
 * to JSON extras for GameActivity. When that activity returns result code 9000, the progress is
 * read back and pushed into the level tabs. The sound and music flags live in that progress
 * object, so button sounds and menu music check it each time.
 */
package com.obritia.pixelmaze;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.obritia.pixelmaze.dialog.CloseDialog;
import com.obritia.pixelmaze.dialog.LoadingDialog;
import com.obritia.pixelmaze.dialog.OptionsDialog;
import com.obritia.pixelmaze.dialog.TutorialDialog;
import com.obritia.pixelmaze.fragment.LevelFragment;
import com.obritia.pixelmaze.fragment.MenuFragment;
import com.obritia.pixelmaze.misc.ConfigSave;
import com.obritia.pixelmaze.misc.LevelPagerAdapter;
import com.obritia.pixelmaze.misc.MazeInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class MainActivity extends AppCompatActivity implements MenuFragment.Listener, LevelFragment.Listener, LevelPagerAdapter.Listener, TutorialDialog.Listener, OptionsDialog.Listener, CloseDialog.Listener {

    /**
     * Tracks which fragment is shown, because fragment switches use no back stack; onBackPressed
     * relies on it to choose between returning to the menu and asking to close.
     */
    private boolean mOnLevelFragment;
    /**
     * One inner list per asset file in "levels". The outer index is the position passed to
     * onMazeRequested, the inner index is the maze, and the outer size is the level count.
     */
    private List<List<MazeInfo>> mLevelsList;
    /**
     * Progress plus the sound and music flags; replaced wholesale by the copy GameActivity
     * returns.
     */
    private ConfigSave mConfigSave;

    /**
     * Created only while music is enabled and the activity is resumed; released on pause.
     */
    private MediaPlayer mMediaPlayer;
    private SoundPool mSoundPool;
    /**
     * Id returned by SoundPool.load for the button sound; playButtonSound needs it.
     */
    private int mSoundId;

    private SharedPreferences mSharedPreferences;

    private MenuFragment mMenuFragment;
    private LevelFragment mLevelFragment;

    private CloseDialog mCloseDialog;
    private LoadingDialog mLoadingDialog;
    private OptionsDialog mOptionsDialog;
    private TutorialDialog mTutorialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //AdMob init
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //Loading levels from assets
        mLevelsList = new ArrayList<>();
        // Must run before loadConfigSave, which sizes a new ConfigSave with mLevelsList.size().
        loadLevels();

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        loadConfigSave();

        // SoundPool.Builder needs API 21; older devices use the legacy constructor on the music
        // stream. Both allow 5 simultaneous streams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //Checking SDK version
            mSoundPool = new SoundPool.Builder().setMaxStreams(5).build();
        } else {
            mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 1);
        }

        mSoundId = mSoundPool.load(this, R.raw.sound_button, 1);

        //Views initialization
        mMenuFragment = new MenuFragment();
        mMenuFragment.setListener(this);

        mLevelFragment = new LevelFragment();
        mLevelFragment.setListener(this);

        mCloseDialog = new CloseDialog(this);
        mCloseDialog.setListener(this);

        mOptionsDialog = new OptionsDialog(this);
        mOptionsDialog.setListener(this);

        // Icons are set here only for disabled settings; onChangeSounds and onChangeMusic set both
        // states later.
        if (!mConfigSave.getSound())
            mOptionsDialog.setSounds(ContextCompat.getDrawable(this, R.drawable.icon_sound_off));
        if (!mConfigSave.getMusic())
            mOptionsDialog.setMusic(ContextCompat.getDrawable(this, R.drawable.icon_music_off));

        mTutorialDialog = new TutorialDialog(this);
        mTutorialDialog.setListener(this);

        mLoadingDialog = new LoadingDialog(this);

        mOnLevelFragment = false;
        // The first fragment is added rather than replaced because the container starts empty;
        // later switches go through switchToFragment.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mMenuFragment).commit();
    }

    @Override
    public void onBackPressed() {
        // From the level list, back returns to the menu. From the menu it opens the confirmation
        // dialog, whose yes button ends in onYesRequested.
        if (mOnLevelFragment)
            onBackRequested();
        else
            mCloseDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Music follows the foreground: a new player is created on every resume, so the track
        // restarts from the beginning each time.
        startMusic();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pool is released with the activity, so no button sound may be played after this.
        mSoundPool.release();
    }

    //Response after the player ends a maze
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 9000 is handled; its data carries the backToMenu flag and the
        // configSave JSON.
        if (resultCode == 9000) {
            //Returning from the GameActivity session
            mLoadingDialog.dismiss();

            Gson gson = new Gson();

            boolean backToMenu = data.getBooleanExtra("backToMenu", false); //If the user chose to return to menu
            // Replaces the activity's progress with the copy edited in GameActivity. It is not
            // written to shared preferences here, only on the next saveConfigSave call.
            mConfigSave = gson.fromJson(data.getStringExtra("configSave"), ConfigSave.class);

            mLevelFragment.updateTabs(mConfigSave.getCompleted(), mConfigSave.getStar()); //Updating level tabs

            // When backToMenu is false, the level fragment stays visible with its refreshed tabs.
            if (backToMenu) {
                mOnLevelFragment = false;
                switchToFragment(mMenuFragment);
            }
        }
    }

    private void switchToFragment(Fragment fragment) {
        // Replace discards the current fragment without a back stack entry, so callers must keep
        // mOnLevelFragment in step.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public void playButtonSound() {
        // Full volume on both channels, priority 0, no loop, normal rate.
        if (mConfigSave.getSound())
            mSoundPool.play(mSoundId, 1, 1, 0, 0, 1);
    }

    //Starting the background music
    public void startMusic() {
        if (mConfigSave.getMusic()) {
            // A fresh player is built and started for each call, looping until stopMusic releases
            // it.
            mMediaPlayer = MediaPlayer.create(this, R.raw.music_menu);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
        }
    }

    //Stops the background music
    public void stopMusic() {
        // The player is released rather than paused, so startMusic must create a new one.
        if (mMediaPlayer != null)
            mMediaPlayer.release();
    }

    @Override
    public void onYesRequested() {
        // Skips this class's override and runs the default back behaviour, which leaves the
        // activity.
        super.onBackPressed();
    }

    @Override
    public void onPlayRequested() {
        switchToFragment(mLevelFragment);
        mOnLevelFragment = true;
    }

    @Override
    public void onTutorialRequested() {
        mTutorialDialog.show();
    }

    @Override
    public void onOptionsRequested() {
        mOptionsDialog.show();
    }

    @Override
    public void onChangeSounds() {
        // The toggle is saved at once, then the icon is updated to the new state.
        mConfigSave.setSound(!mConfigSave.getSound());
        saveConfigSave();
        if (mConfigSave.getSound())
            mOptionsDialog.setSounds(ContextCompat.getDrawable(this, R.drawable.icon_sound_on));
        else
            mOptionsDialog.setSounds(ContextCompat.getDrawable(this, R.drawable.icon_sound_off));
    }

    @Override
    public void onChangeMusic() {
        mConfigSave.setMusic(!mConfigSave.getMusic());
        saveConfigSave();
        // Turning music on starts the menu track immediately; turning it off releases the player.
        if (mConfigSave.getMusic()) {
            mOptionsDialog.setMusic(ContextCompat.getDrawable(this, R.drawable.icon_music_on));
            startMusic();
        } else {
            mOptionsDialog.setMusic(ContextCompat.getDrawable(this, R.drawable.icon_music_off));
            stopMusic();
        }
    }

    @Override
    public int getLevelNumber() {
        // Number of level packs, which is the number of asset files that loaded.
        return mLevelsList.size();
    }

    @Override
    public void onBackRequested() {
        switchToFragment(mMenuFragment);
        mOnLevelFragment = false;
    }

    @Override
    public void setPagerListener(LevelPagerAdapter pager) {
        // Wires maze clicks on the pager to onMazeRequested.
        pager.setListener(this);
    }

    @Override
    public void onMazeRequested(int position, int index) {

        // The loading dialog stays up until onActivityResult dismisses it on result code 9000.
        mLoadingDialog.show();
        Intent i = new Intent(this, GameActivity.class);
        Gson gson = new Gson();

        // position selects the pack and index the maze; for example, (1, 3) sends the fourth maze
        // of the second pack in mLevelsList.
        String mazeInfoString = gson.toJson(mLevelsList.get(position).get(index));
        String configSaveString = gson.toJson(mConfigSave);

        i.putExtra("mazeInfo", mazeInfoString);
        i.putExtra("configSave", configSaveString);

        // Request code 1; onActivityResult checks only the result code.
        startActivityForResult(i, 1);
    }

    @Override
    public ConfigSave getConfigSave() {
        return mConfigSave;
    }

    private void loadLevels() {
        try {
            // Each file in assets/levels is read whole as UTF-8 and becomes one pack.
            String[] levels = getAssets().list("levels");
            for (String level : levels) {
                String levelJSON;
                try (InputStream levelStream = getAssets().open("levels/" + level)) {
                    levelJSON = IOUtils.toString(levelStream, StandardCharsets.UTF_8.name());
                }

                List<MazeInfo> mazesInfo = new ArrayList<>();
                Gson gson = new Gson();

                // The empty list only supplies the class passed to Gson; the parsed list replaces
                // it.
                mazesInfo = gson.fromJson(levelJSON, mazesInfo.getClass());

                mLevelsList.add(mazesInfo);
            }

        } catch (IOException e) {
            // A failed list or read ends the loop; packs already added stay, and the level count
            // is whatever loaded.
            e.printStackTrace();
        }
    }

    private void loadConfigSave() {
        Gson gson = new Gson();

        // The "no_data" default marks a first run with nothing stored.
        String configSaveString = mSharedPreferences.getString("configSave", "no_data");
        if (configSaveString.equals("no_data")) {
            // On a first run a fresh save sized to the pack count is written immediately.
            mConfigSave = new ConfigSave(mLevelsList.size());
            saveConfigSave();
        } else {
            ConfigSave configSave = gson.fromJson(configSaveString, ConfigSave.class);
            // Stored values are copied into a fresh object sized for the current pack count rather
            // than used directly.
            mConfigSave = new ConfigSave(mLevelsList.size());
            mConfigSave.loadConfigSave(configSave);
        }
    }

    private void saveConfigSave() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        Gson gson = new Gson();

        editor.putString("configSave", gson.toJson(mConfigSave));
        // apply queues the write asynchronously instead of blocking the UI thread.
        editor.apply();
    }

}
