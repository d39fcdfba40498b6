/*
 * Pause menu with four buttons, each playing sound type 0. Resume only dismisses. Restart reports
 * onRestartRequested and then dismisses. The level and menu buttons dismiss first and then call
 * onExitRequested with false or true. No setCancelable call is made, so it keeps AlertDialog's
 * default cancelable behaviour.
 */
package com.obritia.pixelmaze.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.obritia.pixelmaze.R;

import java.util.Objects;

public class PauseDialog extends AlertDialog implements View.OnClickListener {

    private Listener mListener;

    @SuppressLint("InflateParams")
    public PauseDialog(Context context) {
        super(context);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();

        View inflatedView = inflater.inflate(R.layout.dialog_pause, null);

        builder.setView(inflater.inflate(R.layout.dialog_pause, null));
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //Initializing views
        int[] ids = {R.id.button_resume, R.id.button_restart, R.id.button_level, R.id.button_menu};
        // Every id must exist in the pause layout, or findViewById returns null and this call
        // throws.
        for (int id : ids)
            inflatedView.findViewById(id).setOnClickListener(this);

        setView(inflatedView);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_resume:
                mListener.playSound(0);
                dismiss();
                break;
            case R.id.button_restart:
                mListener.playSound(0);
                // The restart is reported while the dialog is still shown; the exit paths dismiss
                // before reporting.
                mListener.onRestartRequested();
                dismiss();
                break;
            case R.id.button_level:
                mListener.playSound(0);
                dismiss();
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
        void onRestartRequested();

        void onExitRequested(boolean toMenu);

        void playSound(int type);
    }

    //Setting the dialog listener
    public void setListener(Listener listener) {
        mListener = listener;
    }

}
