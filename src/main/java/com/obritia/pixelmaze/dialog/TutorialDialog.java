/*
 * Tutorial dialog that shows its layout on a transparent window and has a single close button,
 * which plays the button sound through the listener and dismisses.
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

public class TutorialDialog extends AlertDialog implements View.OnClickListener {

    private Listener mListener;

    @SuppressLint("InflateParams")
    public TutorialDialog(Context context) {
        super(context);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();

        View inflatedView = inflater.inflate(R.layout.dialog_tutorial, null);

        builder.setView(inflater.inflate(R.layout.dialog_tutorial, null));
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //Initializing views
        int[] ids = {R.id.button_close};
        for (int id : ids)
            inflatedView.findViewById(id).setOnClickListener(this);

        setView(inflatedView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_close:
                // The listener must not be null here, because onClick calls it without a check.
                mListener.playButtonSound();
                dismiss();
                break;
        }
    }

    //Listener interface
    public interface Listener {
        void playButtonSound();
    }

    //Setting the dialog listener
    public void setListener(Listener listener) {
        mListener = listener;
    }

}
