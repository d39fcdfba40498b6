/*
 * Shows the main menu and turns taps on its three buttons into calls on the host Listener, each
 * preceded by a button sound. The fragment does no navigation itself; the host decides where play,
 * tutorial and options lead.
 */
package com.obritia.pixelmaze.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obritia.pixelmaze.R;

public class MenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Must be set through setListener before any button is tapped, because onClick calls it
     * without a null check.
     */
    private Listener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);

        int[] buttons = {
                R.id.button_play,
                R.id.button_tutorial,
                R.id.button_options
        };

        // One listener, this fragment, serves all three buttons, and onClick tells them apart by
        // view id.
        for (int res : buttons) {
            view.findViewById(res).setOnClickListener(this);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_play: {
                mListener.playButtonSound();
                mListener.onPlayRequested();
                break;
            }
            case R.id.button_tutorial: {
                mListener.playButtonSound();
                mListener.onTutorialRequested();
                break;
            }
            case R.id.button_options: {
                mListener.playButtonSound();
                mListener.onOptionsRequested();
                break;
            }
            // Other ids are ignored, so a new button needs both an entry in the array and a case
            // here.
            default: {
                break;
            }
        }
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public interface Listener {
        void onPlayRequested();

        void onTutorialRequested();

        void onOptionsRequested();

        void playButtonSound();
    }

}
