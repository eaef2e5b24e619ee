/*
 * Turns the base message dialog into a two-choice prompt. The parent's view supplies the message
 * text and the positive button; this class relabels both buttons, makes the second one visible and
 * sends each tap to the listener given through setListener. Each handler dismisses first and calls
 * back second, so the listener runs with the dialog already closed and may open the next screen or
 * dialog.
 */
package mpoint.com.mpointintegration.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import mpoint.com.mpointintegration.R;
import mpoint.com.mpointintegration.mpoint.fragment.MPointCustomFragment;

/**
 * Two-button dialog on the "msg" argument: Sign In and Sign Up. Each closes the dialog, then calls
 * the listener. The app's DialogConfirmation reuses it as Yes / No.
 */
public class DialogMpointConfirmation extends MPointCustomFragment {
    /**
     * May stay null, in which case either button only closes the dialog.
     */
    private CustomMpointDialogListner listener;

    public interface CustomMpointDialogListner {
        void onSignInClick();

        void onSignUpClick();
    }

    public void setListener(CustomMpointDialogListner listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Button positive = (Button) view.findViewById(R.id.btnDialogPositive);
        Button negative = (Button) view.findViewById(R.id.btnDialogNegative);
        positive.setText(R.string.lbl_sign_in);
        negative.setText(R.string.lbl_sign_up);
        negative.setVisibility(View.VISIBLE);
        // Replaces the handler the parent put on this button, so the parent's isFinish handling
        // does not run in this dialog.
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onSignInClick();
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onSignUpClick();
            }
        });
        return view;
    }
}
