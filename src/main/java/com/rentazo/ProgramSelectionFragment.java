/*
 * Shows a single-choice dialog of the two programs with the current CommonController.PROGRAM_ID
 * preselected. A tap updates CommonController's static program fields, writes the choice to
 * CommonPreference, dismisses the dialog, and calls the host back only when the program actually
 * changed. The host activity must implement ProgramSelectionListener, because the cast is
 * unchecked.
 */
package com.rentazo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.rentazo.util.CommonPreference;

import mpoint.com.mpointintegration.networking.CommonController;

/**
 * Lets a CBOI member pick the card program (cboi_array: index 0 CBOI_CC, 1 CBOI_DC). Picking the
 * other program switches and saves it, marks "isProgramChanges" and tells the host activity.
 */
public class ProgramSelectionFragment extends DialogFragment {

    public interface ProgramSelectionListener {
        void onDialogPositiveClick(DialogFragment dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String[] programs = getResources().getStringArray(R.array.cboi_array);
        // Any PROGRAM_ID other than CBOI_CC preselects index 1, including a value that is neither
        // program.
        int current = CommonController.PROGRAM_ID == CommonController.CBOI_CC ? 0 : 1;
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.ui_select_program)
                .setSingleChoiceItems(programs, current, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Integer programId = which == 0 ? CommonController.CBOI_CC : CommonController.CBOI_DC;
                        // equals compares values, so the check works whether PROGRAM_ID is boxed
                        // or primitive.
                        boolean changed = !programId.equals(CommonController.PROGRAM_ID);
                        if (changed) {
                            CommonController.PROGRAM_ID = programId;
                            // The saved label is the tapped item's text followed by " Program".
                            CommonController.selectedProgramType = programs[which] + " Program";
                        }
                        CommonPreference prefs = CommonPreference.getInstance(getActivity());
                        // This is written on every tap, so picking the current program again
                        // resets the flag to false.
                        prefs.putBoolean("isProgramChanges", changed);
                        // Both values are saved even when nothing changed, read from the static
                        // fields, so the stored copy always mirrors CommonController after a tap.
                        prefs.putInt("program_id", CommonController.PROGRAM_ID);
                        prefs.putString("selected_program_name", CommonController.selectedProgramType);
                        dismiss();
                        if (changed)
                            ((ProgramSelectionListener) getActivity()).onDialogPositiveClick(ProgramSelectionFragment.this);
                    }
                })
                .create();
    }
}
