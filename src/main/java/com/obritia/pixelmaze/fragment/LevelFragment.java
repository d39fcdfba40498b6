/*
 * Builds the level-selection screen: one numbered tab per level above a ViewPager whose pages come
 * from LevelPagerAdapter, plus a back control. The level count, saved progress and button sound
 * all come from the Listener. That listener must be set with setListener before the view is
 * created, because onCreateView reads it straight away. Tabs and pages stay in step both ways:
 * swiping pages moves the tab selection, and selecting a tab moves the pager. Once the view
 * exists, updateTabs pushes new progress into the adapter.
 */
package com.obritia.pixelmaze.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obritia.pixelmaze.R;
import com.obritia.pixelmaze.misc.ConfigSave;
import com.obritia.pixelmaze.misc.LevelPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LevelFragment extends Fragment implements View.OnClickListener {

    /**
     * Created in onCreateView, so updateTabs only works after the view has been built.
     */
    private LevelPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;

    private Listener mListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_level, container, false);

        int[] back = {R.id.layout_back};
        for (int res : back) {
            view.findViewById(res).setOnClickListener(this);
        }

        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.view_pager);


        //Create the tabs with numbers
        List<TabLayout.Tab> tabs = new ArrayList<>();
        for (int i = 0; i < mListener.getLevelNumber(); i++) {
            TabLayout.Tab newTab = tabLayout.newTab();
            String level = String.valueOf(i + 1);
            newTab.setText(level);
            // The content description carries the 1-based level number, which onTabSelected parses
            // back into a page index.
            newTab.setContentDescription(level);
            tabs.add(newTab);
        }

        for (TabLayout.Tab tab : tabs) {
            tabLayout.addTab(tab);
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //Create and set the pager adapter
        mPagerAdapter = new LevelPagerAdapter(mListener.getLevelNumber(), mListener.getConfigSave().getCompleted(), mListener.getConfigSave().getStar());
        // This runs before setAdapter, so whatever the host does with the adapter happens before
        // the pager first builds its pages.
        mListener.setPagerListener(mPagerAdapter);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab p_oTab) {
                mListener.playButtonSound();
                String sNumber = (String) Objects.requireNonNull(p_oTab.getContentDescription());
                // Converts the 1-based label to a 0-based page index: the tab described as "3"
                // shows page 2.
                mViewPager.setCurrentItem(Integer.valueOf(sNumber) - 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab p_oTab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab p_oTab) {

            }

        });
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back: {
                mListener.playButtonSound();
                mListener.onBackRequested();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Swaps in new progress arrays and notifies the adapter. Because its getItemPosition answers
     * POSITION_NONE, the pager rebuilds each live page and redraws the marks.
     */
    public void updateTabs(boolean[][] completed, boolean[][] star) {
        mPagerAdapter.setCompleted(completed);
        mPagerAdapter.setStar(star);
        mPagerAdapter.notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onBackRequested();

        void setPagerListener(LevelPagerAdapter pagerAdapter);

        int getLevelNumber();

        void playButtonSound();

        ConfigSave getConfigSave();
    }
}
