/*
 * Builds the card-expiry dialog in onCreateDialog from two NumberPicker wheels laid side by side.
 * The month wheel runs from 1 to 12, the year wheel from the current year to twenty years later,
 * and both start at today. Pressing OK formats the two wheel values and writes them into target;
 * cancel leaves target unchanged.
 */
package com.rentazo.payment.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.rentazo.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Card expiry picker: month and year wheels; OK writes "MM/yy" into the target view.
 */
public class CustomDateSpinnerDialog extends DialogFragment {

    /**
     * Set only by the two-argument constructor. With the no-argument constructor it stays null,
     * and then OK writes nothing.
     */
    TextView target;

    // for the framework when it re-creates the dialog
    public CustomDateSpinnerDialog() {
    }

    public CustomDateSpinnerDialog(FragmentActivity activity, TextView target) {
        this.target = target;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        final int year = now.get(Calendar.YEAR);
        final NumberPicker month = new NumberPicker(getActivity());
        month.setMinValue(1);
        month.setMaxValue(12);
        // Calendar months are 0-based, so adding 1 puts the third month (Calendar value 2) at
        // wheel value 3.
        month.setValue(now.get(Calendar.MONTH) + 1);
        final NumberPicker years = new NumberPicker(getActivity());
        years.setMinValue(year);
        years.setMaxValue(year + 20);
        years.setValue(year);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setGravity(android.view.Gravity.CENTER);
        layout.addView(month);
        layout.addView(years);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.pay_expiry_title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (target != null)
                            target.setText(String.format(Locale.US, "%02d/%02d", month.getValue(), years.getValue() % 100));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
