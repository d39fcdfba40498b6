/*
 * Holds the level, maze and star numbers and a walls grid for one maze, all set once in the
 * constructor and read through getters.
 */
package com.obritia.pixelmaze.misc;

public class MazeInfo {

    private int mLevelN;
    private int mMazeN;
    private int mStarN;
    private int[][] mWallsN;


    public MazeInfo(int p_iLevelN, int p_iMazeN, int p_iStarN, int[][] p_aiWallsN) {
        mLevelN = p_iLevelN;
        mMazeN = p_iMazeN;
        mStarN = p_iStarN;
        // The array is stored as passed, not copied.
        mWallsN = p_aiWallsN;
    }

    public int getLevelN() {
        return mLevelN;
    }

    public int getMazeN() {
        return mMazeN;
    }

    public int getStarN() {
        return mStarN;
    }

    public int[][] getWallsN() {
        return mWallsN;
    }
}
