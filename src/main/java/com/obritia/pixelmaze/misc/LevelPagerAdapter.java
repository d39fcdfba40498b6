/*
 * Supplies one page per level to a ViewPager, each page showing the level title and ten maze tiles
 * with completed and star marks. Progress comes from two [level][maze] boolean grids, passed at
 * construction or through setCompleted and setStar. The Listener provides strings and receives the
 * maze the player taps. Pages are built fresh in instantiateItem and removed in destroyItem.
 * Because getItemPosition answers POSITION_NONE, notifyDataSetChanged rebuilds every live page so
 * new marks appear.
 */
package com.obritia.pixelmaze.misc;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obritia.pixelmaze.R;

public class LevelPagerAdapter extends PagerAdapter {

    private Listener mListener;

    /**
     * Page count; both grids need a row for each position from 0 to this value minus one.
     */
    private int mLevelNumber;

    /**
     * Kept by reference, so changes made to the same arrays elsewhere show up the next time a page
     * is built.
     */
    private boolean[][] mCompleted;
    private boolean[][] mStar;


    /**
     * setListener must be called before the first page is instantiated, because instantiateItem
     * reads strings through the listener.
     */
    public LevelPagerAdapter(int levels, boolean[][] completed, boolean[][] star) {
        mLevelNumber = levels;

        mCompleted = completed;
        mStar = star;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        // attachToRoot is false because the adapter adds the page to the container itself, which
        // happens at the end with addView.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.tab_level, container, false);

        TextView tvLevel = layout.findViewById(R.id.text_level);

        int[] layouts = {
                R.id.layout_maze_1,
                R.id.layout_maze_2,
                R.id.layout_maze_3,
                R.id.layout_maze_4,
                R.id.layout_maze_5,
                R.id.layout_maze_6,
                R.id.layout_maze_7,
                R.id.layout_maze_8,
                R.id.layout_maze_9,
                R.id.layout_maze_10
        };

        // Each tile gets its own listener bound to this page's position, and that listener maps
        // the tile id to a maze index.
        for (int res : layouts) {
            layout.findViewById(res).setOnClickListener(onClickListener(position));
        }


        ImageView maze1Completed = layout.findViewById(R.id.maze1_finished);
        ImageView maze1Star = layout.findViewById(R.id.maze1_star);

        ImageView maze2Completed = layout.findViewById(R.id.maze2_finished);
        ImageView maze2Star = layout.findViewById(R.id.maze2_star);

        ImageView maze3Completed = layout.findViewById(R.id.maze3_finished);
        ImageView maze3Star = layout.findViewById(R.id.maze3_star);

        ImageView maze4Completed = layout.findViewById(R.id.maze4_finished);
        ImageView maze4Star = layout.findViewById(R.id.maze4_star);

        ImageView maze5Completed = layout.findViewById(R.id.maze5_finished);
        ImageView maze5Star = layout.findViewById(R.id.maze5_star);

        ImageView maze6Completed = layout.findViewById(R.id.maze6_finished);
        ImageView maze6Star = layout.findViewById(R.id.maze6_star);

        ImageView maze7Completed = layout.findViewById(R.id.maze7_finished);
        ImageView maze7Star = layout.findViewById(R.id.maze7_star);

        ImageView maze8Completed = layout.findViewById(R.id.maze8_finished);
        ImageView maze8Star = layout.findViewById(R.id.maze8_star);

        ImageView maze9Completed = layout.findViewById(R.id.maze9_finished);
        ImageView maze9Star = layout.findViewById(R.id.maze9_star);

        ImageView maze10Completed = layout.findViewById(R.id.maze10_finished);
        ImageView maze10Star = layout.findViewById(R.id.maze10_star);


        // A mark is drawn only when its flag is true; otherwise the image keeps whatever the
        // tab_level layout gives it. Column 0 is maze 1 and column 9 is maze 10.
        if (mCompleted[position][0])
            maze1Completed.setImageDrawable(ContextCompat.getDrawable(container.getContext(), R.drawable.mark_completed_1));
        if (mStar[position][0])
            maze1Star.setImageDrawable(ContextCompat.getDrawable(container.getContext(), R.drawable.mark_star_1));

        if (mCompleted[position][1])
            maze2Completed.setImageDrawable(ContextCompat.getDrawable(container.getContext(), R.drawable.mark_completed_1));
        if (mStar[position][1])
            maze2Star.setImageDrawable(ContextCompat.getDrawable(container.getContext(), R.drawable.mark_star_1));

        if (mCompleted[position][2])
            maze3Completed.setImageDrawable(ContextCompat.getDrawable(container.getContext(), R.drawable.mark_completed_1));
        if (mStar[position][2])
            maze3Star.setImageDrawable(ContextCompat.getDrawable(container.getContext(), R.drawable.mark_star_1));

        if (mCompleted[position][3])
            maze4Completed.setImageDrawable(ContextCompat.getDrawable(container.getContext(), R.drawable.mark_completed_1));
        if (mStar[position][3])
            maze4Star.setImageDrawable(ContextCompat.getDrawable(container.getContext(), R.drawable.mark_star_1));

        if (mCompleted[position][4])
            maze5Completed.setImageDrawable(ContextCompat.getDrawable(container.getContext(), R.drawable.mark_completed_1));
        if (mStar[position][4])
            maze5Star.setImageDrawable(ContextCompat.getDrawable(container.getContext(), R.drawable.mark_star_1));

        if (mCompleted[position][5])
            maze6Completed.setImageDrawable(ContextCompat.getDrawable(container.getContext(), R.drawable.mark_completed_1));
        if (mStar[position][5])
            maze6Star.setImageDrawable(ContextCompat.getDrawable(container.getContext(), R.drawable.mark_star_1));

        if (mCompleted[position][6])
            maze7Completed.setImageDrawable(ContextCompat.getDrawable(container.getContext(), R.drawable.mark_completed_1));
        if (mStar[position][6])
            maze7Star.setImageDrawable(ContextCompat.getDrawable(container.getContext(), R.drawable.mark_star_1));

        if (mCompleted[position][7])
            maze8Completed.setImageDrawable(ContextCompat.getDrawable(container.getContext(), R.drawable.mark_completed_1));
        if (mStar[position][7])
            maze8Star.setImageDrawable(ContextCompat.getDrawable(container.getContext(), R.drawable.mark_star_1));

        if (mCompleted[position][8])
            maze9Completed.setImageDrawable(ContextCompat.getDrawable(container.getContext(), R.drawable.mark_completed_1));
        if (mStar[position][8])
            maze9Star.setImageDrawable(ContextCompat.getDrawable(container.getContext(), R.drawable.mark_star_1));

        if (mCompleted[position][9])
            maze10Completed.setImageDrawable(ContextCompat.getDrawable(container.getContext(), R.drawable.mark_completed_1));
        if (mStar[position][9])
            maze10Star.setImageDrawable(ContextCompat.getDrawable(container.getContext(), R.drawable.mark_star_1));


        // Page 0 is titled with the level string followed by " 1".
        String sLevel = mListener.getString(R.string.level) + " " + (position + 1);
        tvLevel.setText(sLevel);

        // The inflated layout is both added and returned, so it also serves as the page key that
        // isViewFromObject compares.
        container.addView(layout);
        return layout;
    }

    /**
     * Returns a fresh listener that closes over the page position and reports zero-based level and
     * maze indices. For example, tapping layout_maze_4 on page 2 calls onMazeRequested(2, 3).
     */
    private View.OnClickListener onClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View p_oView) {
                switch (p_oView.getId()) {
                    case R.id.layout_maze_1: {
                        mListener.onMazeRequested(position, 0);
                        break;
                    }
                    case R.id.layout_maze_2: {
                        mListener.onMazeRequested(position, 1);
                        break;
                    }
                    case R.id.layout_maze_3: {
                        mListener.onMazeRequested(position, 2);
                        break;
                    }
                    case R.id.layout_maze_4: {
                        mListener.onMazeRequested(position, 3);
                        break;
                    }
                    case R.id.layout_maze_5: {
                        mListener.onMazeRequested(position, 4);
                        break;
                    }
                    case R.id.layout_maze_6: {
                        mListener.onMazeRequested(position, 5);
                        break;
                    }
                    case R.id.layout_maze_7: {
                        mListener.onMazeRequested(position, 6);
                        break;
                    }
                    case R.id.layout_maze_8: {
                        mListener.onMazeRequested(position, 7);
                        break;
                    }
                    case R.id.layout_maze_9: {
                        mListener.onMazeRequested(position, 8);
                        break;
                    }
                    case R.id.layout_maze_10: {
                        mListener.onMazeRequested(position, 9);
                        break;
                    }
                    // Ids outside the ten tile layouts are ignored.
                    default: {
                        break;
                    }
                }
            }
        };
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key object is the page view itself, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mLevelNumber;
    }

    @Override
    public boolean isViewFromObject(@NonNull View p_oView, @NonNull Object p_oObject) {
        // An identity check, matching the view returned from instantiateItem.
        return p_oView == p_oObject;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Tells the pager that no existing page keeps its place, so after notifyDataSetChanged
        // each page is destroyed and built again from the current grids.
        return PagerAdapter.POSITION_NONE;
    }


    /**
     * Affects only pages built afterwards; call notifyDataSetChanged to refresh the pages already
     * shown.
     */
    public void setCompleted(boolean[][] completed) {
        mCompleted = completed;
    }

    public void setStar(boolean[][] star) {
        mStar = star;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Implemented by the host: getString resolves resource ids for page titles, and
     * onMazeRequested receives zero-based indices.
     */
    public interface Listener {
        String getString(int resId);

        void onMazeRequested(int levelNumber, int mazeNumber);
    }

}
