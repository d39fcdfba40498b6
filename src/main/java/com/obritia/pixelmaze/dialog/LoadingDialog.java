/*
 * Non-cancelable dialog with no buttons that shows the loading layout on a transparent window; it
 * closes only when code calls dismiss, as MainActivity does once GameActivity returns.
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

public class LoadingDialog extends AlertDialog {

    @SuppressLint("InflateParams")
    public LoadingDialog(Context context) {
        super(context);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();

        View inflatedView = inflater.inflate(R.layout.dialog_loading, null);

        builder.setView(inflater.inflate(R.layout.dialog_loading, null));

        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches cannot close it, so the caller must dismiss it.
        setCancelable(false);

        setView(inflatedView);
    }

}
