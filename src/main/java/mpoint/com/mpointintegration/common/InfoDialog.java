/*
 * Builds a title-less message dialog entirely in its constructor. The text is rendered as HTML, a
 * null message shows as empty, and the button label can be changed later through setButtonText.
 */
package mpoint.com.mpointintegration.common;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import mpoint.com.mpointintegration.R;

/**
 * A message (HTML allowed) with one button; the button closes the dialog, then calls the listener.
 */
public class InfoDialog extends Dialog {
    private final Button button;

    public InfoDialog(Context context, String message, final View.OnClickListener onProceed) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.info_dialog);
        // Back and outside taps are ignored, so the user can leave only through the button, which
        // is where onProceed runs.
        setCancelable(false);
        ((TextView) findViewById(R.id.tvInfoMessage)).setText(message == null ? "" : Html.fromHtml(message));
        button = (Button) findViewById(R.id.btnInfoOk);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback lets onProceed show another dialog or finish the
                // activity.
                dismiss();
                if (onProceed != null)
                    onProceed.onClick(v);
            }
        });
    }

    public void setButtonText(String text) {
        button.setText(text);
    }
}
