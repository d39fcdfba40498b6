/*
 * Runs one maze level on a 31 by 31 grid of layout cells: it builds the grid from a MazeInfo and a
 * ConfigSave passed in as JSON intent extras, moves the player sprite on swipes, and reports the
 * result back to the caller. prepareLevel copies the level's cell codes into mMazeWallsInfo,
 * paints every cell and puts the player at the entrance; the four move methods then read and
 * change that array and move the player ImageView from cell to cell. Keys, key doors and stars
 * change counters shared through addKey, subKey and addStar. Reaching the exit saves progress to
 * SharedPreferences and shows FinishedDialog; the pause and finish dialogs call back through their
 * Listener methods to restart, exit or play sounds.
 */
package com.obritia.pixelmaze;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obritia.pixelmaze.dialog.FinishedDialog;
import com.obritia.pixelmaze.dialog.PauseDialog;
import com.obritia.pixelmaze.misc.ConfigSave;
import com.obritia.pixelmaze.misc.MazeInfo;
import com.obritia.pixelmaze.misc.OnSwipeTouchListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

/**
 * Hosts the game screen and acts as the listener for both dialogs and for the pause button, so all
 * game state stays in this one object.
 */
public class GameActivity extends AppCompatActivity implements PauseDialog.Listener, FinishedDialog.Listener, View.OnClickListener{

    /**
     * Live cell codes for the current attempt, indexed [row][column]; moves overwrite collected
     * items and opened doors with 0 here, never in MazeInfo.
     */
    private int[][] mMazeWallsInfo;
    /**
     * Cell views matching mMazeWallsInfo index for index; the player sprite is a child of exactly
     * one of them at a time.
     */
    private RelativeLayout[][] mMazeWalls;
    private ImageView mPlayer, mKey1, mKey2, mKey3, mStar;
    private TextView mLevelText;
    /**
     * mPlayerX is the row (first index) and mPlayerY the column; after the first step from the
     * entrance both stay odd, because each move jumps two cells over the cell in between.
     */
    private int mPlayerX, mPlayerY, mKeys, mStars;

    /**
     * View ids for the grid, where row i, column j holds R.id.wall_i_j; onCreate resolves each id
     * once into mMazeWalls.
     */
    private final int[][] mWallsId = {
            {R.id.wall_0_0, R.id.wall_0_1, R.id.wall_0_2, R.id.wall_0_3, R.id.wall_0_4, R.id.wall_0_5, R.id.wall_0_6, R.id.wall_0_7, R.id.wall_0_8, R.id.wall_0_9, R.id.wall_0_10, R.id.wall_0_11, R.id.wall_0_12, R.id.wall_0_13, R.id.wall_0_14, R.id.wall_0_15, R.id.wall_0_16, R.id.wall_0_17, R.id.wall_0_18, R.id.wall_0_19, R.id.wall_0_20, R.id.wall_0_21, R.id.wall_0_22, R.id.wall_0_23, R.id.wall_0_24, R.id.wall_0_25, R.id.wall_0_26, R.id.wall_0_27, R.id.wall_0_28, R.id.wall_0_29, R.id.wall_0_30},
            {R.id.wall_1_0, R.id.wall_1_1, R.id.wall_1_2, R.id.wall_1_3, R.id.wall_1_4, R.id.wall_1_5, R.id.wall_1_6, R.id.wall_1_7, R.id.wall_1_8, R.id.wall_1_9, R.id.wall_1_10, R.id.wall_1_11, R.id.wall_1_12, R.id.wall_1_13, R.id.wall_1_14, R.id.wall_1_15, R.id.wall_1_16, R.id.wall_1_17, R.id.wall_1_18, R.id.wall_1_19, R.id.wall_1_20, R.id.wall_1_21, R.id.wall_1_22, R.id.wall_1_23, R.id.wall_1_24, R.id.wall_1_25, R.id.wall_1_26, R.id.wall_1_27, R.id.wall_1_28, R.id.wall_1_29, R.id.wall_1_30},
            {R.id.wall_2_0, R.id.wall_2_1, R.id.wall_2_2, R.id.wall_2_3, R.id.wall_2_4, R.id.wall_2_5, R.id.wall_2_6, R.id.wall_2_7, R.id.wall_2_8, R.id.wall_2_9, R.id.wall_2_10, R.id.wall_2_11, R.id.wall_2_12, R.id.wall_2_13, R.id.wall_2_14, R.id.wall_2_15, R.id.wall_2_16, R.id.wall_2_17, R.id.wall_2_18, R.id.wall_2_19, R.id.wall_2_20, R.id.wall_2_21, R.id.wall_2_22, R.id.wall_2_23, R.id.wall_2_24, R.id.wall_2_25, R.id.wall_2_26, R.id.wall_2_27, R.id.wall_2_28, R.id.wall_2_29, R.id.wall_2_30},
            {R.id.wall_3_0, R.id.wall_3_1, R.id.wall_3_2, R.id.wall_3_3, R.id.wall_3_4, R.id.wall_3_5, R.id.wall_3_6, R.id.wall_3_7, R.id.wall_3_8, R.id.wall_3_9, R.id.wall_3_10, R.id.wall_3_11, R.id.wall_3_12, R.id.wall_3_13, R.id.wall_3_14, R.id.wall_3_15, R.id.wall_3_16, R.id.wall_3_17, R.id.wall_3_18, R.id.wall_3_19, R.id.wall_3_20, R.id.wall_3_21, R.id.wall_3_22, R.id.wall_3_23, R.id.wall_3_24, R.id.wall_3_25, R.id.wall_3_26, R.id.wall_3_27, R.id.wall_3_28, R.id.wall_3_29, R.id.wall_3_30},
            {R.id.wall_4_0, R.id.wall_4_1, R.id.wall_4_2, R.id.wall_4_3, R.id.wall_4_4, R.id.wall_4_5, R.id.wall_4_6, R.id.wall_4_7, R.id.wall_4_8, R.id.wall_4_9, R.id.wall_4_10, R.id.wall_4_11, R.id.wall_4_12, R.id.wall_4_13, R.id.wall_4_14, R.id.wall_4_15, R.id.wall_4_16, R.id.wall_4_17, R.id.wall_4_18, R.id.wall_4_19, R.id.wall_4_20, R.id.wall_4_21, R.id.wall_4_22, R.id.wall_4_23, R.id.wall_4_24, R.id.wall_4_25, R.id.wall_4_26, R.id.wall_4_27, R.id.wall_4_28, R.id.wall_4_29, R.id.wall_4_30},
            {R.id.wall_5_0, R.id.wall_5_1, R.id.wall_5_2, R.id.wall_5_3, R.id.wall_5_4, R.id.wall_5_5, R.id.wall_5_6, R.id.wall_5_7, R.id.wall_5_8, R.id.wall_5_9, R.id.wall_5_10, R.id.wall_5_11, R.id.wall_5_12, R.id.wall_5_13, R.id.wall_5_14, R.id.wall_5_15, R.id.wall_5_16, R.id.wall_5_17, R.id.wall_5_18, R.id.wall_5_19, R.id.wall_5_20, R.id.wall_5_21, R.id.wall_5_22, R.id.wall_5_23, R.id.wall_5_24, R.id.wall_5_25, R.id.wall_5_26, R.id.wall_5_27, R.id.wall_5_28, R.id.wall_5_29, R.id.wall_5_30},
            {R.id.wall_6_0, R.id.wall_6_1, R.id.wall_6_2, R.id.wall_6_3, R.id.wall_6_4, R.id.wall_6_5, R.id.wall_6_6, R.id.wall_6_7, R.id.wall_6_8, R.id.wall_6_9, R.id.wall_6_10, R.id.wall_6_11, R.id.wall_6_12, R.id.wall_6_13, R.id.wall_6_14, R.id.wall_6_15, R.id.wall_6_16, R.id.wall_6_17, R.id.wall_6_18, R.id.wall_6_19, R.id.wall_6_20, R.id.wall_6_21, R.id.wall_6_22, R.id.wall_6_23, R.id.wall_6_24, R.id.wall_6_25, R.id.wall_6_26, R.id.wall_6_27, R.id.wall_6_28, R.id.wall_6_29, R.id.wall_6_30},
            {R.id.wall_7_0, R.id.wall_7_1, R.id.wall_7_2, R.id.wall_7_3, R.id.wall_7_4, R.id.wall_7_5, R.id.wall_7_6, R.id.wall_7_7, R.id.wall_7_8, R.id.wall_7_9, R.id.wall_7_10, R.id.wall_7_11, R.id.wall_7_12, R.id.wall_7_13, R.id.wall_7_14, R.id.wall_7_15, R.id.wall_7_16, R.id.wall_7_17, R.id.wall_7_18, R.id.wall_7_19, R.id.wall_7_20, R.id.wall_7_21, R.id.wall_7_22, R.id.wall_7_23, R.id.wall_7_24, R.id.wall_7_25, R.id.wall_7_26, R.id.wall_7_27, R.id.wall_7_28, R.id.wall_7_29, R.id.wall_7_30},
            {R.id.wall_8_0, R.id.wall_8_1, R.id.wall_8_2, R.id.wall_8_3, R.id.wall_8_4, R.id.wall_8_5, R.id.wall_8_6, R.id.wall_8_7, R.id.wall_8_8, R.id.wall_8_9, R.id.wall_8_10, R.id.wall_8_11, R.id.wall_8_12, R.id.wall_8_13, R.id.wall_8_14, R.id.wall_8_15, R.id.wall_8_16, R.id.wall_8_17, R.id.wall_8_18, R.id.wall_8_19, R.id.wall_8_20, R.id.wall_8_21, R.id.wall_8_22, R.id.wall_8_23, R.id.wall_8_24, R.id.wall_8_25, R.id.wall_8_26, R.id.wall_8_27, R.id.wall_8_28, R.id.wall_8_29, R.id.wall_8_30},
            {R.id.wall_9_0, R.id.wall_9_1, R.id.wall_9_2, R.id.wall_9_3, R.id.wall_9_4, R.id.wall_9_5, R.id.wall_9_6, R.id.wall_9_7, R.id.wall_9_8, R.id.wall_9_9, R.id.wall_9_10, R.id.wall_9_11, R.id.wall_9_12, R.id.wall_9_13, R.id.wall_9_14, R.id.wall_9_15, R.id.wall_9_16, R.id.wall_9_17, R.id.wall_9_18, R.id.wall_9_19, R.id.wall_9_20, R.id.wall_9_21, R.id.wall_9_22, R.id.wall_9_23, R.id.wall_9_24, R.id.wall_9_25, R.id.wall_9_26, R.id.wall_9_27, R.id.wall_9_28, R.id.wall_9_29, R.id.wall_9_30},
            {R.id.wall_10_0, R.id.wall_10_1, R.id.wall_10_2, R.id.wall_10_3, R.id.wall_10_4, R.id.wall_10_5, R.id.wall_10_6, R.id.wall_10_7, R.id.wall_10_8, R.id.wall_10_9, R.id.wall_10_10, R.id.wall_10_11, R.id.wall_10_12, R.id.wall_10_13, R.id.wall_10_14, R.id.wall_10_15, R.id.wall_10_16, R.id.wall_10_17, R.id.wall_10_18, R.id.wall_10_19, R.id.wall_10_20, R.id.wall_10_21, R.id.wall_10_22, R.id.wall_10_23, R.id.wall_10_24, R.id.wall_10_25, R.id.wall_10_26, R.id.wall_10_27, R.id.wall_10_28, R.id.wall_10_29, R.id.wall_10_30},
            {R.id.wall_11_0, R.id.wall_11_1, R.id.wall_11_2, R.id.wall_11_3, R.id.wall_11_4, R.id.wall_11_5, R.id.wall_11_6, R.id.wall_11_7, R.id.wall_11_8, R.id.wall_11_9, R.id.wall_11_10, R.id.wall_11_11, R.id.wall_11_12, R.id.wall_11_13, R.id.wall_11_14, R.id.wall_11_15, R.id.wall_11_16, R.id.wall_11_17, R.id.wall_11_18, R.id.wall_11_19, R.id.wall_11_20, R.id.wall_11_21, R.id.wall_11_22, R.id.wall_11_23, R.id.wall_11_24, R.id.wall_11_25, R.id.wall_11_26, R.id.wall_11_27, R.id.wall_11_28, R.id.wall_11_29, R.id.wall_11_30},
            {R.id.wall_12_0, R.id.wall_12_1, R.id.wall_12_2, R.id.wall_12_3, R.id.wall_12_4, R.id.wall_12_5, R.id.wall_12_6, R.id.wall_12_7, R.id.wall_12_8, R.id.wall_12_9, R.id.wall_12_10, R.id.wall_12_11, R.id.wall_12_12, R.id.wall_12_13, R.id.wall_12_14, R.id.wall_12_15, R.id.wall_12_16, R.id.wall_12_17, R.id.wall_12_18, R.id.wall_12_19, R.id.wall_12_20, R.id.wall_12_21, R.id.wall_12_22, R.id.wall_12_23, R.id.wall_12_24, R.id.wall_12_25, R.id.wall_12_26, R.id.wall_12_27, R.id.wall_12_28, R.id.wall_12_29, R.id.wall_12_30},
            {R.id.wall_13_0, R.id.wall_13_1, R.id.wall_13_2, R.id.wall_13_3, R.id.wall_13_4, R.id.wall_13_5, R.id.wall_13_6, R.id.wall_13_7, R.id.wall_13_8, R.id.wall_13_9, R.id.wall_13_10, R.id.wall_13_11, R.id.wall_13_12, R.id.wall_13_13, R.id.wall_13_14, R.id.wall_13_15, R.id.wall_13_16, R.id.wall_13_17, R.id.wall_13_18, R.id.wall_13_19, R.id.wall_13_20, R.id.wall_13_21, R.id.wall_13_22, R.id.wall_13_23, R.id.wall_13_24, R.id.wall_13_25, R.id.wall_13_26, R.id.wall_13_27, R.id.wall_13_28, R.id.wall_13_29, R.id.wall_13_30},
            {R.id.wall_14_0, R.id.wall_14_1, R.id.wall_14_2, R.id.wall_14_3, R.id.wall_14_4, R.id.wall_14_5, R.id.wall_14_6, R.id.wall_14_7, R.id.wall_14_8, R.id.wall_14_9, R.id.wall_14_10, R.id.wall_14_11, R.id.wall_14_12, R.id.wall_14_13, R.id.wall_14_14, R.id.wall_14_15, R.id.wall_14_16, R.id.wall_14_17, R.id.wall_14_18, R.id.wall_14_19, R.id.wall_14_20, R.id.wall_14_21, R.id.wall_14_22, R.id.wall_14_23, R.id.wall_14_24, R.id.wall_14_25, R.id.wall_14_26, R.id.wall_14_27, R.id.wall_14_28, R.id.wall_14_29, R.id.wall_14_30},
            {R.id.wall_15_0, R.id.wall_15_1, R.id.wall_15_2, R.id.wall_15_3, R.id.wall_15_4, R.id.wall_15_5, R.id.wall_15_6, R.id.wall_15_7, R.id.wall_15_8, R.id.wall_15_9, R.id.wall_15_10, R.id.wall_15_11, R.id.wall_15_12, R.id.wall_15_13, R.id.wall_15_14, R.id.wall_15_15, R.id.wall_15_16, R.id.wall_15_17, R.id.wall_15_18, R.id.wall_15_19, R.id.wall_15_20, R.id.wall_15_21, R.id.wall_15_22, R.id.wall_15_23, R.id.wall_15_24, R.id.wall_15_25, R.id.wall_15_26, R.id.wall_15_27, R.id.wall_15_28, R.id.wall_15_29, R.id.wall_15_30},
            {R.id.wall_16_0, R.id.wall_16_1, R.id.wall_16_2, R.id.wall_16_3, R.id.wall_16_4, R.id.wall_16_5, R.id.wall_16_6, R.id.wall_16_7, R.id.wall_16_8, R.id.wall_16_9, R.id.wall_16_10, R.id.wall_16_11, R.id.wall_16_12, R.id.wall_16_13, R.id.wall_16_14, R.id.wall_16_15, R.id.wall_16_16, R.id.wall_16_17, R.id.wall_16_18, R.id.wall_16_19, R.id.wall_16_20, R.id.wall_16_21, R.id.wall_16_22, R.id.wall_16_23, R.id.wall_16_24, R.id.wall_16_25, R.id.wall_16_26, R.id.wall_16_27, R.id.wall_16_28, R.id.wall_16_29, R.id.wall_16_30},
            {R.id.wall_17_0, R.id.wall_17_1, R.id.wall_17_2, R.id.wall_17_3, R.id.wall_17_4, R.id.wall_17_5, R.id.wall_17_6, R.id.wall_17_7, R.id.wall_17_8, R.id.wall_17_9, R.id.wall_17_10, R.id.wall_17_11, R.id.wall_17_12, R.id.wall_17_13, R.id.wall_17_14, R.id.wall_17_15, R.id.wall_17_16, R.id.wall_17_17, R.id.wall_17_18, R.id.wall_17_19, R.id.wall_17_20, R.id.wall_17_21, R.id.wall_17_22, R.id.wall_17_23, R.id.wall_17_24, R.id.wall_17_25, R.id.wall_17_26, R.id.wall_17_27, R.id.wall_17_28, R.id.wall_17_29, R.id.wall_17_30},
            {R.id.wall_18_0, R.id.wall_18_1, R.id.wall_18_2, R.id.wall_18_3, R.id.wall_18_4, R.id.wall_18_5, R.id.wall_18_6, R.id.wall_18_7, R.id.wall_18_8, R.id.wall_18_9, R.id.wall_18_10, R.id.wall_18_11, R.id.wall_18_12, R.id.wall_18_13, R.id.wall_18_14, R.id.wall_18_15, R.id.wall_18_16, R.id.wall_18_17, R.id.wall_18_18, R.id.wall_18_19, R.id.wall_18_20, R.id.wall_18_21, R.id.wall_18_22, R.id.wall_18_23, R.id.wall_18_24, R.id.wall_18_25, R.id.wall_18_26, R.id.wall_18_27, R.id.wall_18_28, R.id.wall_18_29, R.id.wall_18_30},
            {R.id.wall_19_0, R.id.wall_19_1, R.id.wall_19_2, R.id.wall_19_3, R.id.wall_19_4, R.id.wall_19_5, R.id.wall_19_6, R.id.wall_19_7, R.id.wall_19_8, R.id.wall_19_9, R.id.wall_19_10, R.id.wall_19_11, R.id.wall_19_12, R.id.wall_19_13, R.id.wall_19_14, R.id.wall_19_15, R.id.wall_19_16, R.id.wall_19_17, R.id.wall_19_18, R.id.wall_19_19, R.id.wall_19_20, R.id.wall_19_21, R.id.wall_19_22, R.id.wall_19_23, R.id.wall_19_24, R.id.wall_19_25, R.id.wall_19_26, R.id.wall_19_27, R.id.wall_19_28, R.id.wall_19_29, R.id.wall_19_30},
            {R.id.wall_20_0, R.id.wall_20_1, R.id.wall_20_2, R.id.wall_20_3, R.id.wall_20_4, R.id.wall_20_5, R.id.wall_20_6, R.id.wall_20_7, R.id.wall_20_8, R.id.wall_20_9, R.id.wall_20_10, R.id.wall_20_11, R.id.wall_20_12, R.id.wall_20_13, R.id.wall_20_14, R.id.wall_20_15, R.id.wall_20_16, R.id.wall_20_17, R.id.wall_20_18, R.id.wall_20_19, R.id.wall_20_20, R.id.wall_20_21, R.id.wall_20_22, R.id.wall_20_23, R.id.wall_20_24, R.id.wall_20_25, R.id.wall_20_26, R.id.wall_20_27, R.id.wall_20_28, R.id.wall_20_29, R.id.wall_20_30},
            {R.id.wall_21_0, R.id.wall_21_1, R.id.wall_21_2, R.id.wall_21_3, R.id.wall_21_4, R.id.wall_21_5, R.id.wall_21_6, R.id.wall_21_7, R.id.wall_21_8, R.id.wall_21_9, R.id.wall_21_10, R.id.wall_21_11, R.id.wall_21_12, R.id.wall_21_13, R.id.wall_21_14, R.id.wall_21_15, R.id.wall_21_16, R.id.wall_21_17, R.id.wall_21_18, R.id.wall_21_19, R.id.wall_21_20, R.id.wall_21_21, R.id.wall_21_22, R.id.wall_21_23, R.id.wall_21_24, R.id.wall_21_25, R.id.wall_21_26, R.id.wall_21_27, R.id.wall_21_28, R.id.wall_21_29, R.id.wall_21_30},
            {R.id.wall_22_0, R.id.wall_22_1, R.id.wall_22_2, R.id.wall_22_3, R.id.wall_22_4, R.id.wall_22_5, R.id.wall_22_6, R.id.wall_22_7, R.id.wall_22_8, R.id.wall_22_9, R.id.wall_22_10, R.id.wall_22_11, R.id.wall_22_12, R.id.wall_22_13, R.id.wall_22_14, R.id.wall_22_15, R.id.wall_22_16, R.id.wall_22_17, R.id.wall_22_18, R.id.wall_22_19, R.id.wall_22_20, R.id.wall_22_21, R.id.wall_22_22, R.id.wall_22_23, R.id.wall_22_24, R.id.wall_22_25, R.id.wall_22_26, R.id.wall_22_27, R.id.wall_22_28, R.id.wall_22_29, R.id.wall_22_30},
            {R.id.wall_23_0, R.id.wall_23_1, R.id.wall_23_2, R.id.wall_23_3, R.id.wall_23_4, R.id.wall_23_5, R.id.wall_23_6, R.id.wall_23_7, R.id.wall_23_8, R.id.wall_23_9, R.id.wall_23_10, R.id.wall_23_11, R.id.wall_23_12, R.id.wall_23_13, R.id.wall_23_14, R.id.wall_23_15, R.id.wall_23_16, R.id.wall_23_17, R.id.wall_23_18, R.id.wall_23_19, R.id.wall_23_20, R.id.wall_23_21, R.id.wall_23_22, R.id.wall_23_23, R.id.wall_23_24, R.id.wall_23_25, R.id.wall_23_26, R.id.wall_23_27, R.id.wall_23_28, R.id.wall_23_29, R.id.wall_23_30},
            {R.id.wall_24_0, R.id.wall_24_1, R.id.wall_24_2, R.id.wall_24_3, R.id.wall_24_4, R.id.wall_24_5, R.id.wall_24_6, R.id.wall_24_7, R.id.wall_24_8, R.id.wall_24_9, R.id.wall_24_10, R.id.wall_24_11, R.id.wall_24_12, R.id.wall_24_13, R.id.wall_24_14, R.id.wall_24_15, R.id.wall_24_16, R.id.wall_24_17, R.id.wall_24_18, R.id.wall_24_19, R.id.wall_24_20, R.id.wall_24_21, R.id.wall_24_22, R.id.wall_24_23, R.id.wall_24_24, R.id.wall_24_25, R.id.wall_24_26, R.id.wall_24_27, R.id.wall_24_28, R.id.wall_24_29, R.id.wall_24_30},
            {R.id.wall_25_0, R.id.wall_25_1, R.id.wall_25_2, R.id.wall_25_3, R.id.wall_25_4, R.id.wall_25_5, R.id.wall_25_6, R.id.wall_25_7, R.id.wall_25_8, R.id.wall_25_9, R.id.wall_25_10, R.id.wall_25_11, R.id.wall_25_12, R.id.wall_25_13, R.id.wall_25_14, R.id.wall_25_15, R.id.wall_25_16, R.id.wall_25_17, R.id.wall_25_18, R.id.wall_25_19, R.id.wall_25_20, R.id.wall_25_21, R.id.wall_25_22, R.id.wall_25_23, R.id.wall_25_24, R.id.wall_25_25, R.id.wall_25_26, R.id.wall_25_27, R.id.wall_25_28, R.id.wall_25_29, R.id.wall_25_30},
            {R.id.wall_26_0, R.id.wall_26_1, R.id.wall_26_2, R.id.wall_26_3, R.id.wall_26_4, R.id.wall_26_5, R.id.wall_26_6, R.id.wall_26_7, R.id.wall_26_8, R.id.wall_26_9, R.id.wall_26_10, R.id.wall_26_11, R.id.wall_26_12, R.id.wall_26_13, R.id.wall_26_14, R.id.wall_26_15, R.id.wall_26_16, R.id.wall_26_17, R.id.wall_26_18, R.id.wall_26_19, R.id.wall_26_20, R.id.wall_26_21, R.id.wall_26_22, R.id.wall_26_23, R.id.wall_26_24, R.id.wall_26_25, R.id.wall_26_26, R.id.wall_26_27, R.id.wall_26_28, R.id.wall_26_29, R.id.wall_26_30},
            {R.id.wall_27_0, R.id.wall_27_1, R.id.wall_27_2, R.id.wall_27_3, R.id.wall_27_4, R.id.wall_27_5, R.id.wall_27_6, R.id.wall_27_7, R.id.wall_27_8, R.id.wall_27_9, R.id.wall_27_10, R.id.wall_27_11, R.id.wall_27_12, R.id.wall_27_13, R.id.wall_27_14, R.id.wall_27_15, R.id.wall_27_16, R.id.wall_27_17, R.id.wall_27_18, R.id.wall_27_19, R.id.wall_27_20, R.id.wall_27_21, R.id.wall_27_22, R.id.wall_27_23, R.id.wall_27_24, R.id.wall_27_25, R.id.wall_27_26, R.id.wall_27_27, R.id.wall_27_28, R.id.wall_27_29, R.id.wall_27_30},
            {R.id.wall_28_0, R.id.wall_28_1, R.id.wall_28_2, R.id.wall_28_3, R.id.wall_28_4, R.id.wall_28_5, R.id.wall_28_6, R.id.wall_28_7, R.id.wall_28_8, R.id.wall_28_9, R.id.wall_28_10, R.id.wall_28_11, R.id.wall_28_12, R.id.wall_28_13, R.id.wall_28_14, R.id.wall_28_15, R.id.wall_28_16, R.id.wall_28_17, R.id.wall_28_18, R.id.wall_28_19, R.id.wall_28_20, R.id.wall_28_21, R.id.wall_28_22, R.id.wall_28_23, R.id.wall_28_24, R.id.wall_28_25, R.id.wall_28_26, R.id.wall_28_27, R.id.wall_28_28, R.id.wall_28_29, R.id.wall_28_30},
            {R.id.wall_29_0, R.id.wall_29_1, R.id.wall_29_2, R.id.wall_29_3, R.id.wall_29_4, R.id.wall_29_5, R.id.wall_29_6, R.id.wall_29_7, R.id.wall_29_8, R.id.wall_29_9, R.id.wall_29_10, R.id.wall_29_11, R.id.wall_29_12, R.id.wall_29_13, R.id.wall_29_14, R.id.wall_29_15, R.id.wall_29_16, R.id.wall_29_17, R.id.wall_29_18, R.id.wall_29_19, R.id.wall_29_20, R.id.wall_29_21, R.id.wall_29_22, R.id.wall_29_23, R.id.wall_29_24, R.id.wall_29_25, R.id.wall_29_26, R.id.wall_29_27, R.id.wall_29_28, R.id.wall_29_29, R.id.wall_29_30},
            {R.id.wall_30_0, R.id.wall_30_1, R.id.wall_30_2, R.id.wall_30_3, R.id.wall_30_4, R.id.wall_30_5, R.id.wall_30_6, R.id.wall_30_7, R.id.wall_30_8, R.id.wall_30_9, R.id.wall_30_10, R.id.wall_30_11, R.id.wall_30_12, R.id.wall_30_13, R.id.wall_30_14, R.id.wall_30_15, R.id.wall_30_16, R.id.wall_30_17, R.id.wall_30_18, R.id.wall_30_19, R.id.wall_30_20, R.id.wall_30_21, R.id.wall_30_22, R.id.wall_30_23, R.id.wall_30_24, R.id.wall_30_25, R.id.wall_30_26, R.id.wall_30_27, R.id.wall_30_28, R.id.wall_30_29, R.id.wall_30_30}
    };

    private FinishedDialog mFinishedDialog;
    private PauseDialog mPauseDialog;

    private SoundPool mSoundPool;
    private MediaPlayer mMediaPlayer;
    /**
     * Sound ids in load order, so playSound index 0 is the button sound, 1 key, 2 star, 3 win and
     * 4 open.
     */
    private int[] mSoundsId;

    /**
     * Holds the sound and music flags and level progress; it is changed on finishing a level,
     * written to preferences and returned to the caller on exit.
     */
    private ConfigSave mConfigSave;
    private SharedPreferences mSharedPreferences;
    private MazeInfo mMazeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());

        // read maze info and config save
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Intent intent = getIntent();
        Gson gson = new Gson();
        // Both extras are read as JSON; the code below uses both objects without null checks, so
        // the starting activity must supply "mazeInfo" and "configSave".
        mMazeInfo = gson.fromJson(intent.getStringExtra("mazeInfo"), MazeInfo.class);
        mConfigSave = gson.fromJson(intent.getStringExtra("configSave"), ConfigSave.class);

        // A separate array rather than a reference to MazeInfo's walls, so that collecting items
        // during play leaves the level data intact for a restart.
        mMazeWallsInfo = new int[31][31];
        mPauseDialog = new PauseDialog(this);
        mPauseDialog.setListener(this);
        mFinishedDialog = new FinishedDialog(this);
        mFinishedDialog.setListener(this);

        // soundpool creation
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on the builder is used; at most five sounds can play at once.
            mSoundPool = new SoundPool.Builder().setMaxStreams(5).build();
        } else {
            // Older platforms use the legacy constructor with the same five-stream limit on the
            // music stream.
            mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 1);
        }

        // The order of these loads fixes the indices passed to playSound throughout the class.
        mSoundsId = new int[] {
                mSoundPool.load(getApplicationContext(), R.raw.sound_button, 1),
                mSoundPool.load(getApplicationContext(), R.raw.sound_key, 2),
                mSoundPool.load(getApplicationContext(), R.raw.sound_star, 3),
                mSoundPool.load(getApplicationContext(), R.raw.sound_win, 4),
                mSoundPool.load(getApplicationContext(), R.raw.sound_open, 5)
        };

        // Only the pause button is wired here; further clickable ids can be added to this array
        // and handled in onClick.
        int[] ids = new int[] {
                R.id.button_pause
        };
        for (int id: ids) {
            findViewById(id).setOnClickListener(this);
        }

        // The views must be looked up before prepareLevel, which paints them and adds the player
        // to one of them.
        mMazeWalls = new RelativeLayout[31][31];
        for (int i = 0; i < 31; i++) {
            for (int j = 0; j < 31; j++) {
                mMazeWalls[i][j] = findViewById(mWallsId[i][j]);
            }
        }
        mLevelText = findViewById(R.id.text_level);
        mKey1 = findViewById(R.id.key_01);
        mKey2 = findViewById(R.id.key_02);
        mKey3 = findViewById(R.id.key_03);
        mStar = findViewById(R.id.star);

        // Runs after all views and dialogs exist, since it paints cells and places the player
        // sprite.
        prepareLevel();

        // Swipes on the whole game layout drive movement; this listener is attached only after
        // prepareLevel, so mPlayer is never null when a swipe arrives.
        findViewById(R.id.layout_game).setOnTouchListener(new OnSwipeTouchListener(getApplicationContext()) {
            @Override
            public void onSwipeTop() {
                moveUp();
            }

            @Override
            public void onSwipeRight() {
                moveRight();
            }

            @Override
            public void onSwipeLeft() {
                moveLeft();
            }

            @Override
            public void onSwipeBottom() {
                moveDown();
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
        // Music is created fresh on every resume and released on every pause, so it restarts from
        // the beginning after returning to the game.
        startMusic();
    }

    @Override
    public void onPause(){
        super.onPause();
        // Releases the player built in onResume, which stops the music while the screen is not in
        // front.
        stopMusic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sound pool lives for the whole activity and is released only here.
        mSoundPool.release();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the game; it opens the pause dialog, whose listener calls decide
        // whether to exit.
        onPauseRequested();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_pause) {
            // onPauseRequested plays sound 0 before showing the dialog.
            onPauseRequested();
        }
    }

    /**
     * Resets the level to its starting state; used on first display and again on every restart
     * from a dialog.
     */
    private void prepareLevel() {
        // Level and maze numbers are stored zero-based and shown one-based, so getLevelN 0 and
        // getMazeN 2 display as level 1, maze 3.
        String levelString = getString(R.string.level) + " " + (mMazeInfo.getLevelN() + 1) + " - " + getString(R.string.maze) + " " + (mMazeInfo.getMazeN() + 1);
        mLevelText.setText(levelString);
        // Copies every code element by element so later writes of 0 for collected keys, stars and
        // doors touch only this activity's array.
        for (int i = 0; i < 31; i++) {
            for (int j = 0; j < 31; j++) {
                mMazeWallsInfo[i][j] = mMazeInfo.getWallsN()[i][j];
            }
        }
        // Repaints every cell, which also restores the pictures of items and doors removed in a
        // previous attempt.
        fillMaze();

        // On a restart the old sprite is detached from the cell recorded in mPlayerX and mPlayerY
        // before a new one is made.
        if (mPlayer != null) mMazeWalls[mPlayerX][mPlayerY].removeView(mPlayer);
        mPlayer = new ImageView(getApplicationContext());
        mPlayer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.character_down));
        // Every attempt starts at row 0, column 15, the entrance cell that moveDown handles
        // specially.
        mMazeWalls[0][15].addView(mPlayer);
        mPlayerX = 0;
        mPlayerY = 15;

        // The three key slots are cleared to the empty-cell picture, matching the count reset to
        // zero.
        mKeys = 0;
        mKey1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.wall_00));
        mKey2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.wall_00));
        mKey3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.wall_00));

        // Star progress restarts at zero and the indicator shows the empty image.
        mStars = 0;
        mStar.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.star_0));
    }

    /**
     * Paints every cell from its code through getWallDrawable; codes without a case get resource
     * 0, which clears the cell's background.
     */
    private void fillMaze(){
        for (int i = 0; i < 31; i++) {
            for (int j = 0; j < 31; j++) {
                // Row i, column j of the codes is drawn on the same row and column of views.
                mMazeWalls[i][j].setBackgroundResource(getWallDrawable(mMazeWallsInfo[i][j]));
            }
        }
    }

    // movement functions ------------------------------------------------------------------------
    private void moveDown(){
        // The sprite turns to face down on every swipe, even when no branch below moves the
        // player.
        mPlayer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.character_down));
        // From the entrance the first step goes one row, not two, to row 1, with no wall check;
        // this puts the player on the odd rows used by every later move. The cell and any
        // neighbour coded 51 or 52 are drawn as wall_05, a neighbour coded 2 or 1 as wall_07.
        if ((mPlayerX == 0) && (mPlayerY == 15)) {
            // step in from the entrance and redraw the cells around it
            mMazeWalls[mPlayerX][mPlayerY].setBackgroundResource(R.drawable.wall_05);
            // Only the screen picture of the left neighbour changes; its code in mMazeWallsInfo
            // stays as it was.
            if (mMazeWallsInfo[mPlayerX][mPlayerY - 1] == 51) {
                mMazeWalls[mPlayerX][mPlayerY - 1].setBackgroundResource(R.drawable.wall_05);
            } else if (mMazeWallsInfo[mPlayerX][mPlayerY - 1] == 2) {
                mMazeWalls[mPlayerX][mPlayerY - 1].setBackgroundResource(R.drawable.wall_07);
            }
            // Same redraw for the right neighbour, with the codes 52 and 1 checked instead.
            if (mMazeWallsInfo[mPlayerX][mPlayerY + 1] == 52) {
                mMazeWalls[mPlayerX][mPlayerY + 1].setBackgroundResource(R.drawable.wall_05);
            } else if (mMazeWallsInfo[mPlayerX][mPlayerY + 1] == 1) {
                mMazeWalls[mPlayerX][mPlayerY + 1].setBackgroundResource(R.drawable.wall_07);
            }
            // Moving a sprite always means removing it from the old cell before adding it to the
            // new one, then updating the position fields to match.
            mMazeWalls[mPlayerX][mPlayerY].removeView(mPlayer);
            mMazeWalls[mPlayerX + 1][mPlayerY].addView(mPlayer);
            mPlayerX++;
        }else if (((mPlayerX+1) == 30) && (mPlayerY == 15)){
            playSound(3);
            mMazeWalls[mPlayerX][mPlayerY].removeView(mPlayer);
            mFinishedDialog.setFinishedStar(getStarDrawable());

            // The maze is marked completed every time; its star is set only when every star was
            // collected, for example 2 of 2.
            mConfigSave.setCompleted(mMazeInfo.getLevelN(), mMazeInfo.getMazeN());
            if (mStars == mMazeInfo.getStarN()) {
                mConfigSave.setStar(mMazeInfo.getLevelN(), mMazeInfo.getMazeN());
            }
            // Progress is written to preferences before the dialog appears, so it is kept even if
            // the app is closed from the dialog.
            saveConfigSave();
            mFinishedDialog.show();
        }else if (((mPlayerX + 1) < 30) && (mMazeWallsInfo[mPlayerX + 2][mPlayerY] == 122) && (mMazeWallsInfo[mPlayerX + 1][mPlayerY] == 0)) {
            // Opening costs one key; the door cell becomes 0 and is painted empty so it stays open
            // for the rest of this attempt.
            if (mKeys > 0) {
                mMazeWalls[mPlayerX][mPlayerY].removeView(mPlayer);
                mMazeWalls[mPlayerX + 2][mPlayerY].addView(mPlayer);
                mMazeWalls[mPlayerX + 2][mPlayerY].setBackgroundResource(R.drawable.wall_00);
                mMazeWallsInfo[mPlayerX + 2][mPlayerY] = 0;
                mPlayerX += 2;
                subKey();
            }
        }else if (((mPlayerX + 1) < 30) && (mMazeWallsInfo[mPlayerX + 2][mPlayerY] == 13) && (mMazeWallsInfo[mPlayerX + 1][mPlayerY] == 0)){
            mMazeWalls[mPlayerX][mPlayerY].removeView(mPlayer);
            mMazeWalls[mPlayerX + 2][mPlayerY].addView(mPlayer);
            mMazeWalls[mPlayerX + 2][mPlayerY].setBackgroundResource(R.drawable.wall_00);
            mMazeWallsInfo[mPlayerX + 2][mPlayerY] = 0;
            mPlayerX += 2;
            addKey();
        }else if (((mPlayerX + 1) < 30) && (mMazeWallsInfo[mPlayerX + 2][mPlayerY] == 14) && (mMazeWallsInfo[mPlayerX + 1][mPlayerY] == 0)){
            mMazeWalls[mPlayerX][mPlayerY].removeView(mPlayer);
            mMazeWalls[mPlayerX + 2][mPlayerY].addView(mPlayer);
            mMazeWalls[mPlayerX + 2][mPlayerY].setBackgroundResource(R.drawable.wall_00);
            mMazeWallsInfo[mPlayerX + 2][mPlayerY] = 0;
            mPlayerX += 2;
            addStar();
        }else if (((mPlayerX + 1) < 30) && (mMazeWallsInfo[mPlayerX + 1][mPlayerY] == 0)) {
            mMazeWalls[mPlayerX][mPlayerY].removeView(mPlayer);
            mMazeWalls[mPlayerX + 2][mPlayerY].addView(mPlayer);
            mPlayerX += 2;
        }
    }
    /**
     * Mirrors the downward move rules, facing up, with no entrance or exit case.
     */
    private void moveUp(){
        mPlayer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.character_up));
        // The bound (mPlayerX - 1) > 0 needs mPlayerX of at least 2, so from row 1 no upward move
        // is possible and the entrance cannot be re-entered.
        if (((mPlayerX - 1) > 0) && (mMazeWallsInfo[mPlayerX - 2][mPlayerY] == 122) && (mMazeWallsInfo[mPlayerX - 1][mPlayerY] == 0)) {
            if (mKeys > 0){
                mMazeWalls[mPlayerX][mPlayerY].removeView(mPlayer);
                mMazeWalls[mPlayerX - 2][mPlayerY].addView(mPlayer);
                mMazeWalls[mPlayerX - 2][mPlayerY].setBackgroundResource(R.drawable.wall_00);
                mMazeWallsInfo[mPlayerX - 2][mPlayerY] = 0;
                mPlayerX -= 2;
                subKey();
            }
        }else if (((mPlayerX - 1) > 0) && (mMazeWallsInfo[mPlayerX - 2][mPlayerY] == 13) && (mMazeWallsInfo[mPlayerX - 1][mPlayerY] == 0)){
            mMazeWalls[mPlayerX][mPlayerY].removeView(mPlayer);
            mMazeWalls[mPlayerX - 2][mPlayerY].addView(mPlayer);
            mMazeWalls[mPlayerX - 2][mPlayerY].setBackgroundResource(R.drawable.wall_00);
            mMazeWallsInfo[mPlayerX - 2][mPlayerY] = 0;
            mPlayerX -= 2;
            addKey();
        }else if (((mPlayerX - 1) > 0) && (mMazeWallsInfo[mPlayerX - 2][mPlayerY] == 14) && (mMazeWallsInfo[mPlayerX - 1][mPlayerY] == 0)){
            mMazeWalls[mPlayerX][mPlayerY].removeView(mPlayer);
            mMazeWalls[mPlayerX - 2][mPlayerY].addView(mPlayer);
            mMazeWalls[mPlayerX - 2][mPlayerY].setBackgroundResource(R.drawable.wall_00);
            mMazeWallsInfo[mPlayerX - 2][mPlayerY] = 0;
            mPlayerX -= 2;
            addStar();
        }else if (((mPlayerX - 1) > 0) && (mMazeWallsInfo[mPlayerX - 1][mPlayerY] == 0)){
            mMazeWalls[mPlayerX][mPlayerY].removeView(mPlayer);
            mMazeWalls[mPlayerX - 2][mPlayerY].addView(mPlayer);
            mPlayerX -= 2;
        }
    }
    /**
     * Mirrors the vertical moves along the row; horizontal doors use code 121 where vertical ones
     * use 122.
     */
    private void moveRight(){
        mPlayer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.character_right));
        // (mPlayerY + 1) < 30 keeps an odd column at 27 or lower, so the two-cell jump never
        // passes column 29.
        if (((mPlayerY + 1) < 30) && (mMazeWallsInfo[mPlayerX][mPlayerY + 2] == 121) && (mMazeWallsInfo[mPlayerX][mPlayerY + 1] == 0)) {
            if (mKeys > 0){
                mMazeWalls[mPlayerX][mPlayerY].removeView(mPlayer);
                mMazeWalls[mPlayerX][mPlayerY + 2].addView(mPlayer);
                mMazeWalls[mPlayerX][mPlayerY + 2].setBackgroundResource(R.drawable.wall_00);
                mMazeWallsInfo[mPlayerX][mPlayerY + 2] = 0;
                mPlayerY += 2;
                subKey();
            }
        }else if (((mPlayerY + 1) < 30) && (mMazeWallsInfo[mPlayerX][mPlayerY + 2] == 13) && (mMazeWallsInfo[mPlayerX][mPlayerY + 1] == 0)){
            mMazeWalls[mPlayerX][mPlayerY].removeView(mPlayer);
            mMazeWalls[mPlayerX][mPlayerY + 2].addView(mPlayer);
            mMazeWalls[mPlayerX][mPlayerY + 2].setBackgroundResource(R.drawable.wall_00);
            mMazeWallsInfo[mPlayerX][mPlayerY + 2] = 0;
            mPlayerY += 2;
            addKey();
        }else if (((mPlayerY + 1) < 30) && (mMazeWallsInfo[mPlayerX][mPlayerY + 2] == 14) && (mMazeWallsInfo[mPlayerX][mPlayerY + 1] == 0)){
            mMazeWalls[mPlayerX][mPlayerY].removeView(mPlayer);
            mMazeWalls[mPlayerX][mPlayerY + 2].addView(mPlayer);
            mMazeWalls[mPlayerX][mPlayerY + 2].setBackgroundResource(R.drawable.wall_00);
            mMazeWallsInfo[mPlayerX][mPlayerY + 2] = 0;
            mPlayerY += 2;
            addStar();
        }else if (((mPlayerY + 1) < 30) && (mMazeWallsInfo[mPlayerX][mPlayerY + 1] == 0)) {
            mMazeWalls[mPlayerX][mPlayerY].removeView(mPlayer);
            mMazeWalls[mPlayerX][mPlayerY + 2].addView(mPlayer);
            mPlayerY += 2;
        }
    }
    /**
     * Leftward version of moveRight, with the same key, star and 121 door handling.
     */
    private void moveLeft(){
        mPlayer.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.character_left));
        // (mPlayerY - 1) > 0 needs a column of at least 2, so the leftmost odd column reached is
        // 1.
        if (((mPlayerY - 1) > 0) && (mMazeWallsInfo[mPlayerX][mPlayerY - 2] == 121) && (mMazeWallsInfo[mPlayerX][mPlayerY - 1] == 0)) {
            if (mKeys > 0){
                mMazeWalls[mPlayerX][mPlayerY].removeView(mPlayer);
                mMazeWalls[mPlayerX][mPlayerY - 2].addView(mPlayer);
                mMazeWalls[mPlayerX][mPlayerY - 2].setBackgroundResource(R.drawable.wall_00);
                mMazeWallsInfo[mPlayerX][mPlayerY - 2] = 0;
                mPlayerY -= 2;
                subKey();
            }
        }else if (((mPlayerY - 1) > 0) && (mMazeWallsInfo[mPlayerX][mPlayerY - 2] == 13) && (mMazeWallsInfo[mPlayerX][mPlayerY - 1] == 0)){
            mMazeWalls[mPlayerX][mPlayerY].removeView(mPlayer);
            mMazeWalls[mPlayerX][mPlayerY - 2].addView(mPlayer);
            mMazeWalls[mPlayerX][mPlayerY - 2].setBackgroundResource(R.drawable.wall_00);
            mMazeWallsInfo[mPlayerX][mPlayerY - 2] = 0;
            mPlayerY -= 2;
            addKey();
        }else if (((mPlayerY - 1) > 0) && (mMazeWallsInfo[mPlayerX][mPlayerY - 2] == 14) && (mMazeWallsInfo[mPlayerX][mPlayerY - 1] == 0)){
            mMazeWalls[mPlayerX][mPlayerY].removeView(mPlayer);
            mMazeWalls[mPlayerX][mPlayerY - 2].addView(mPlayer);
            mMazeWalls[mPlayerX][mPlayerY - 2].setBackgroundResource(R.drawable.wall_00);
            mMazeWallsInfo[mPlayerX][mPlayerY - 2] = 0;
            mPlayerY -= 2;
            addStar();
        }else if (((mPlayerY - 1) > 0) && (mMazeWallsInfo[mPlayerX][mPlayerY - 1] == 0)) {
            mMazeWalls[mPlayerX][mPlayerY].removeView(mPlayer);
            mMazeWalls[mPlayerX][mPlayerY - 2].addView(mPlayer);
            mPlayerY -= 2;
        }
    }

    // extra functions ---------------------------------------------------------------------------
    private void addKey(){
        // Sound index 1 plays, then the count rises and the slot matching the new count shows the
        // key picture.
        playSound(1);
        mKeys++;
        // Only three slots exist; a fourth key still raises mKeys but changes no icon.
        if (mKeys == 1) mKey1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.wall_13));
        else if (mKeys == 2) mKey2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.wall_13));
        else if (mKeys == 3) mKey3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.wall_13));
    }
    /**
     * Sound index 4 plays, then the count drops and the slot for the key just used is cleared:
     * going from 3 to 2 clears the third slot, 2 to 1 the second, 1 to 0 the first.
     */
    private void subKey(){
        playSound(4);
        mKeys--;
        if (mKeys == 2) mKey3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.wall_00));
        else if (mKeys == 1) mKey2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.wall_00));
        else if (mKeys == 0) mKey1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.wall_00));
    }
    /**
     * Sound index 2 plays and the indicator is redrawn from the new count.
     */
    private void addStar(){
        playSound(2);
        mStars++;
        mStar.setImageDrawable(getStarDrawable());
    }
    /**
     * Chooses the indicator picture from the maze's star total and the collected count. Example: a
     * total of 2 with 1 collected gives star_2, and a total of 4 with 3 collected gives star_3.
     */
    private Drawable getStarDrawable(){
        Drawable starImage = ContextCompat.getDrawable(this, R.drawable.star_0);
        // Only totals of 1, 2 and 4 have cases; any other total, or a count with no matching
        // branch, leaves star_0.
        switch (mMazeInfo.getStarN()) {
            case 1:
                if (mStars == 1) starImage = ContextCompat.getDrawable(this, R.drawable.star_4);
                break;
            case 2:
                if (mStars == 1) {
                    starImage = ContextCompat.getDrawable(this, R.drawable.star_2);
                } else if (mStars == 2) {
                    starImage = ContextCompat.getDrawable(this, R.drawable.star_4);
                }
                break;
            case 4:
                if (mStars == 1) {
                    starImage = ContextCompat.getDrawable(this, R.drawable.star_1);
                } else if (mStars == 2) {
                    starImage = ContextCompat.getDrawable(this, R.drawable.star_2);
                } else if (mStars == 3) {
                    starImage = ContextCompat.getDrawable(this, R.drawable.star_3);
                } else if (mStars == 4) {
                    starImage = ContextCompat.getDrawable(this, R.drawable.star_4);
                }
                break;
        }
        return starImage;
    }

    // listeners functions -----------------------------------------------------------------------
    @Override
    public void onExitRequested(boolean backToMenu) {
        // Hands the possibly updated ConfigSave back to the caller as JSON along with whether to
        // return to the menu.
        Intent intent = new Intent();
        Gson gson = new Gson();
        intent.putExtra("configSave", gson.toJson(mConfigSave));
        intent.putExtra("backToMenu", backToMenu);
        // The caller must check for result code 9000 to read these extras.
        setResult(9000, intent);
        finish();
    }
    @Override
    public void onRestartRequested() {
        // A restart rebuilds the level from MazeInfo, clearing keys, stars and the player
        // position.
        prepareLevel();
    }

    // sound functions -------------------------------------------------------------------
    private void onPauseRequested() {
        // Shared by the pause button and Back, so both give the same sound and dialog.
        playSound(0);
        mPauseDialog.show();
    }
    @Override
    public void playSound(int soundIndex) {
        // Plays nothing when sound is off; otherwise a single play at full volume on both
        // channels, no loop, normal rate.
        if (mConfigSave.getSound()) mSoundPool.play(mSoundsId[soundIndex], 1, 1, 0, 0, 1);
    }
    /**
     * Does nothing when music is off, leaving mMediaPlayer as it was.
     */
    public void startMusic(){
        if (mConfigSave.getMusic()) {
            // A new looping player is created on each call; stopMusic releases it, so the two must
            // stay paired through onResume and onPause.
            mMediaPlayer = MediaPlayer.create(this,R.raw.music_maze);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
        }
    }
    /**
     * Safe to call when music was never started, because of the null check.
     */
    public void stopMusic(){
        if (mMediaPlayer!=null) mMediaPlayer.release();
    }

    // memory --------------------------------------------------------------------------------------
    private void saveConfigSave() {
        // The whole ConfigSave is stored as JSON under "configSave"; apply writes it in the
        // background without blocking the game.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        Gson gson = new Gson();
        editor.putString("configSave", gson.toJson(mConfigSave));
        editor.apply();
    }

    // get the drawable of a given wall ------------------------------------------------------------
    private int getWallDrawable(int wallN){
        // wallN == 122 -> door opened with a key when moving up or down
        // wallN == 121 -> door opened with a key when moving left or right
        // wallN == 13 -> key
        // wallN == 14 -> star
        int drawableWall;
        // Maps a cell code to its drawable; codes 51, 52, 61, 62, 121 and 122 have their own
        // pictures, and there is no case for 12.
        switch (wallN) {
            case 0:
                drawableWall = R.drawable.wall_00;
                break;
            case 1:
                drawableWall = R.drawable.wall_01;
                break;
            case 2:
                drawableWall = R.drawable.wall_02;
                break;
            case 3:
                drawableWall = R.drawable.wall_03;
                break;
            case 4:
                drawableWall = R.drawable.wall_04;
                break;
            case 5:
                drawableWall = R.drawable.wall_05;
                break;
            case 6:
                drawableWall = R.drawable.wall_06;
                break;
            case 7:
                drawableWall = R.drawable.wall_07;
                break;
            case 8:
                drawableWall = R.drawable.wall_08;
                break;
            case 9:
                drawableWall = R.drawable.wall_09;
                break;
            case 10:
                drawableWall = R.drawable.wall_10;
                break;
            case 11:
                drawableWall = R.drawable.wall_11;
                break;
            case 13:
                drawableWall = R.drawable.wall_13;
                break;
            case 14:
                drawableWall = R.drawable.wall_14;
                break;
            case 51:
                drawableWall = R.drawable.wall_05_1;
                break;
            case 52:
                drawableWall = R.drawable.wall_05_2;
                break;
            case 61:
                drawableWall = R.drawable.wall_06_1;
                break;
            case 62:
                drawableWall = R.drawable.wall_06_2;
                break;
            case 121:
                drawableWall = R.drawable.wall_12_1;
                break;
            case 122:
                drawableWall = R.drawable.wall_12_2;
                break;
            // An unknown code yields 0, which setBackgroundResource in fillMaze treats as no
            // background.
            default:
                drawableWall = 0;
                break;
        }
        return drawableWall;
    }
}
