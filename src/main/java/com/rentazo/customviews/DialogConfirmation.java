/*
 * Adapts the mPoint confirmation dialog to a Yes/No question. setListener maps the library's
 * sign-in and sign-up callbacks onto a BaseActivity.CustomDialogListner. onCreateView relabels the
 * two buttons after the parent has built the view.
 */
package com.rentazo.customviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rentazo.BaseActivity;
import com.rentazo.R;

import mpoint.com.mpointintegration.common.DialogMpointConfirmation;

/** Yes / No dialog on the "msg" argument; it can't be dismissed without an answer. */
public class DialogConfirmation extends DialogMpointConfirmation {

    public void setListener(final BaseActivity.CustomDialogListner listner) {
        // The positive callback (onSignInClick) becomes onYesClick, and the negative one
        // (onSignUpClick) becomes onNoClick.
        setListener(new CustomMpointDialogListner() {
            @Override
            public void onSignInClick() {
                listner.onYesClick();
            }

            @Override
            public void onSignUpClick() {
                listner.onNoClick();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent must inflate first, because the lookups below expect its layout to contain
        // btnDialogPositive and btnDialogNegative.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((Button) view.findViewById(R.id.btnDialogPositive)).setText(R.string.ui_yes);
        ((Button) view.findViewById(R.id.btnDialogNegative)).setText(R.string.ui_no);
        setCancelable(false);
        return view;
    }
}
