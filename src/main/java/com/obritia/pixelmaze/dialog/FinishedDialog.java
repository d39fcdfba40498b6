/*
 * End-of-maze dialog that cannot be cancelled, so the player has to pick the level list or the
 * menu. Both buttons play sound type 0, dismiss, and then report the choice through
 * onExitRequested, with false for the level list and true for the menu. The star image is set from
 * outside through setFinishedStar. A listener must be set before the first click.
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

public class FinishedDialog extends AlertDialog implements View.OnClickListener {

    private Listener mListener;

    private ImageView mStar;

    @SuppressLint("InflateParams")
    public FinishedDialog(Context context) {
        super(context);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();

        View inflatedView = inflater.inflate(R.layout.dialog_finished, null);

        builder.setView(inflater.inflate(R.layout.dialog_finished, null));
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Back presses and outside touches do not close it; only the two buttons do.
        setCancelable(false);

        //Initializing views
        mStar = inflatedView.findViewById(R.id.image_star);

        int[] ids = {R.id.button_level, R.id.button_menu};
        for (int id : ids)
            inflatedView.findViewById(id).setOnClickListener(this);

        setView(inflatedView);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_level:
                // The meaning of type 0 is decided by the listener's playSound.
                mListener.playSound(0);
                dismiss();
                // Dismissed before reporting, so the dialog is closed before the listener leaves
                // the maze.
                mListener.onExitRequested(false);
                break;
            case R.id.button_menu:
                mListener.playSound(0);
                dismiss();
                mListener.onExitRequested(true);
                break;
        }
    }

    //Listener interface
    public interface Listener {
        void onExitRequested(boolean toMenu);

        void playSound(int type);
    }

    //Setting the dialog listener
    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setFinishedStar(Drawable drawable) {
        mStar.setImageDrawable(drawable);
    }

}
