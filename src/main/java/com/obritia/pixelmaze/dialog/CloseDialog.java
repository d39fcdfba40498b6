/*
 * Confirmation dialog for leaving the app. Both buttons play the button sound through the listener
 * and dismiss; yes then calls onYesRequested. The window background is transparent, so only the
 * inflated layout is visible. setListener must be called before any click, because onClick uses
 * the listener without a null check.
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

public class CloseDialog extends AlertDialog implements View.OnClickListener {

    //Listener
    private Listener mListener;

    @SuppressLint("InflateParams")
    public CloseDialog(Context context) {
        super(context);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();

        View inflatedView = inflater.inflate(R.layout.dialog_close, null);

        builder.setView(inflater.inflate(R.layout.dialog_close, null));

        // getWindow must not be null here, otherwise requireNonNull throws at construction.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //Initializing views
        int[] ids = {R.id.button_yes, R.id.button_no};
        // Every id must exist in the inflated layout, or findViewById returns null and this call
        // throws.
        for (int id : ids)
            inflatedView.findViewById(id).setOnClickListener(this);

        setView(inflatedView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_yes:
                mListener.playButtonSound();
                dismiss();
                // The dialog is dismissed before the listener runs, so it is closed before the
                // activity leaves.
                mListener.onYesRequested();
                break;
            case R.id.button_no:
                mListener.playButtonSound();
                dismiss();
                break;
        }
    }

    //Listener interface
    public interface Listener {
        void onYesRequested();

        void playButtonSound();
    }

    //Setting the dialog listener
    public void setListener(Listener listener) {
        mListener = listener;
    }

}
