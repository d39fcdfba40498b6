/*
 * Options dialog with close, sounds and music buttons. It keeps no settings itself: each toggle is
 * forwarded to the listener, which flips the setting and calls setSounds or setMusic to update the
 * icon. Close plays the button sound and dismisses. A listener must be set before the first click.
 */
package com.obritia.pixelmaze.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obritia.pixelmaze.R;

import java.util.Objects;

public class OptionsDialog extends AlertDialog implements View.OnClickListener {

    //Listener
    private Listener mListener;

    //Views
    private ImageView mSoundsImage;
    private ImageView mMusicImage;

    @SuppressLint("InflateParams")
    public OptionsDialog(Context context) {
        super(context);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();

        View inflatedView = inflater.inflate(R.layout.dialog_options, null);

        builder.setView(inflater.inflate(R.layout.dialog_options, null));
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //Initializing views
        int[] ids = {R.id.button_close, R.id.button_sounds, R.id.button_music};
        for (int id : ids)
            inflatedView.findViewById(id).setOnClickListener(this);

        // The icons are kept so the listener can swap them through setSounds and setMusic.
        mSoundsImage = inflatedView.findViewById(R.id.image_sounds);
        mMusicImage = inflatedView.findViewById(R.id.image_music);

        setView(inflatedView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_close:
                mListener.playButtonSound();
                dismiss();
                break;
            case R.id.button_sounds:
                // The toggle runs before the click sound, so turning sound on plays the click and
                // turning it off stays silent.
                mListener.onChangeSounds();
                mListener.playButtonSound();
                break;
            case R.id.button_music:
                // Here the sound plays first; the music toggle does not change the sound flag, so
                // the click follows the current setting.
                mListener.playButtonSound();
                mListener.onChangeMusic();
                break;
        }
    }

    //Listener interface
    public interface Listener {
        void onChangeSounds();

        void onChangeMusic();

        void playButtonSound();
    }

    //Setting the dialog listener
    public void setListener(Listener listener) {
        mListener = listener;
    }

    //Setting the icon for sounds
    public void setSounds(Drawable drawable) {
        mSoundsImage.setImageDrawable(drawable);
    }

    //Setting the icon for music
    public void setMusic(Drawable drawable) {
        mMusicImage.setImageDrawable(drawable);
    }

}
