/*
 * Reuses InfoDialog unchanged except for the button label, which is set after the parent
 * constructor has built the dialog.
 */
package com.rentazo.customviews;

import android.app.Activity;
import android.view.View;

import com.rentazo.R;

/** InfoDialog whose button reads "Sign In". */
public class InfoDialogSignIn extends InfoDialog {

    public InfoDialogSignIn(Activity activity, String message, View.OnClickListener onSignIn) {
        super(activity, message, onSignIn);
        setButtonText(activity.getString(R.string.lbl_sign_in));
    }
}
