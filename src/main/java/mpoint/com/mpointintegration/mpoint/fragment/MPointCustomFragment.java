package mpoint.com.mpointintegration.mpoint.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mpoint.com.mpointintegration.R;

/**
 * Message dialog: the "msg" argument and an OK button; OK finishes the activity when "isFinish" is
 * true. Base of the app's MyDialogFragment and of the two-button dialogs.
 */
public class MPointCustomFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mpoint_custom_fragment, container, false);
        ((TextView) view.findViewById(R.id.tvDialogMessage)).setText(getArguments().getString("msg"));
        view.findViewById(R.id.btnDialogPositive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (getArguments().getBoolean("isFinish"))
                    getActivity().finish();
            }
        });
        return view;
    }
}
