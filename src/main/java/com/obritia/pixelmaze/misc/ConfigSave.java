/*
 * Holds the player's settings and progress: sound and music flags, plus for each level which of
 * its ten mazes are completed and which earned a star. Progress flags only go from false to true
 * through the setters. The getters hand out the live arrays, so callers see later changes.
 */
package com.obritia.pixelmaze.misc;

public class ConfigSave {

    private boolean mSound = true;

    private boolean mMusic = true;

    private int mLevelNumber;

    private boolean[][] mCompleted;
    private boolean[][] mStar;

    public ConfigSave(int levels) {
        mLevelNumber = levels;

        // Every level has exactly ten mazes, and both grids are indexed [level][maze], zero-based.
        mCompleted = new boolean[levels][10];
        mStar = new boolean[levels][10];

        for (int i = 0; i < levels; i++) {
            for (int j = 0; j < 10; j++) {
                mCompleted[i][j] = false;
                mStar[i][j] = false;
            }
        }
    }

    /**
     * Copies the flags and grids value by value into this object's own arrays. The loop runs over
     * the source's level count, so the source must have no more levels than this object.
     */
    public void loadConfigSave(ConfigSave configSave) {
        mSound = configSave.getSound();
        mMusic = configSave.getMusic();

        for (int i = 0; i < configSave.getLevelNumber(); i++) {
            for (int j = 0; j < 10; j++) {
                mCompleted[i][j] = configSave.getCompleted()[i][j];
                mStar[i][j] = configSave.getStar()[i][j];
            }
        }
    }


    public boolean getSound() {
        return mSound;
    }

    public boolean getMusic() {
        return mMusic;
    }


    public boolean[][] getCompleted() {
        return mCompleted;
    }

    public boolean[][] getStar() {
        return mStar;
    }

    private int getLevelNumber() {
        return mLevelNumber;
    }


    public void setSound(boolean p_bSound) {
        mSound = p_bSound;
    }

    public void setMusic(boolean p_bMusic) {
        mMusic = p_bMusic;
    }

    /**
     * Indices are zero-based; values out of range throw ArrayIndexOutOfBoundsException.
     */
    public void setCompleted(int p_iLevel, int p_iMaze) {
        mCompleted[p_iLevel][p_iMaze] = true;
    }

    public void setStar(int p_iLevel, int p_iMaze) {
        mStar[p_iLevel][p_iMaze] = true;
    }
}
