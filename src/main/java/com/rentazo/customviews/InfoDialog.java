package com.rentazo.customviews;

import android.app.Activity;
import android.view.View;

/** The mPoint InfoDialog (message, one button calling onProceed) under the app's name. */
public class InfoDialog extends mpoint.com.mpointintegration.common.InfoDialog {

    public InfoDialog(Activity activity, String message, View.OnClickListener onProceed) {
        super(activity, message, onProceed);
    }
}
